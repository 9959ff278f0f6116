// Stand-in for Minecraft's Abilities (class_1656): a player's game-mode abilities.
package net.minecraft;

public class class_1656 {
    /** instabuild (creative mode) */
    public boolean field_7477;
}
