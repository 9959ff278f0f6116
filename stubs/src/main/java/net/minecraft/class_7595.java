// Stand-in for Minecraft's ChatTrustLevel (class_7595).
package net.minecraft;

public enum class_7595 {
    /** SECURE */
    field_39780;

    /** createTag: a secure message carries no tag. */
    public class_7591 method_44741(class_7471 message) {
        return null;
    }
}
