// Stand-in for Minecraft's FullChunkStatus (class_3194): how far a loaded chunk is ticked.
package net.minecraft;

public enum class_3194 {
    INACCESSIBLE, FULL, BLOCK_TICKING, ENTITY_TICKING;
}
