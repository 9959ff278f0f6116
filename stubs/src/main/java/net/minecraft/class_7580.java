// Stand-in for Minecraft's RealmsServerList (class_7580): the Realms servers the player has seen.
package net.minecraft;

public class class_7580 {
}
