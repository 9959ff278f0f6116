// Stand-in for Minecraft's Options (class_315).
package net.minecraft;

public class class_315 {
    /** hideGui */
    public boolean field_1866;
}
