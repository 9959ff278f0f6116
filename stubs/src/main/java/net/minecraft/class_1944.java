// Stand-in for Minecraft's LightLayer (class_1944).
package net.minecraft;

public enum class_1944 {
    /** SKY */
    field_9284,
    /** BLOCK */
    field_9282
}
