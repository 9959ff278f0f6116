// Stand-in for Minecraft's LevelLightEngine (class_3568): the flat worlds are open to the sky with no light blocks.
package net.minecraft;

public class class_3568 {
    public static final class_3568 OPEN_SKY = new class_3568();

    /** Stand-in helper: light of a layer at a position. */
    public int getBrightness(class_1944 layer, class_2338 pos) {
        // Ignores pos, unlike the game's light engine.
        return layer == class_1944.field_9284 ? 15 : 0;
    }
}
