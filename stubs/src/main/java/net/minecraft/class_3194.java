// Stand-in for Minecraft's FullChunkStatus (class_3194): how far a loaded chunk is ticked.
package net.minecraft;

public enum class_3194 {
    /** INACCESSIBLE */
    field_13876,
    /** FULL */
    field_13875,
    /** BLOCK_TICKING */
    field_13877,
    /** ENTITY_TICKING */
    field_13879;
}
