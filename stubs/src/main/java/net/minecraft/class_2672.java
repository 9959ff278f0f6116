// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket (class_2672): a chunk sent to a client (no contents here).
package net.minecraft;

public class class_2672 {
}
