// Stand-in for Minecraft's ClipContext (class_3959).
package net.minecraft;

public class class_3959 {
}
