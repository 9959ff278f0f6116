// Stand-in for Minecraft's ClientboundLevelChunkPacketData (class_6603), with its block-entity output (class_6605).
package net.minecraft;

public class class_6603 {
    public interface class_6605 {
    }
}
