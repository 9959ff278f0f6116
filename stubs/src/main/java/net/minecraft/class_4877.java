// Stand-in for Minecraft's RealmsServer (class_4877): one Realms server.
package net.minecraft;

public class class_4877 {
}
