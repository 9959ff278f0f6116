// Stand-in for Minecraft's FullChunkStatus (class_3194): how far a loaded chunk is ticked.
package net.minecraft;

public enum class_3194 {
    /** INACCESSIBLE */
    field_44850,
    /** FULL */
    field_44851,
    /** BLOCK_TICKING */
    field_44852,
    /** ENTITY_TICKING */
    field_44853;
}
