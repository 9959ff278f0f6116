// Stand-in for Minecraft's ClientboundLoginPacket (class_2678): only its hashed seed.
package net.minecraft;

public record class_2678(long comp_96) {
}
