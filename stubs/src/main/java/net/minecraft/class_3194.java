// Stand-in for Minecraft's FullChunkStatus (class_3194): how far a loaded chunk is ticked.
package net.minecraft;

public enum class_3194 {
    /** INACCESSIBLE */
    field_19334,
    /** FULL */
    field_44855,
    /** BLOCK_TICKING */
    field_44856,
    /** ENTITY_TICKING */
    field_13877;
}
