// Stand-in for Minecraft's BlockAndTintGetter (class_1920) with the BlockGetter and LevelHeightAccessor parts it brings.
// The stand-in traces no rays: clips hit nothing.
package net.minecraft;

/**
 * getLightEmission is always 0 here; the game's reads the block state's emission.
 */
public interface class_1920 extends class_1922 {
    /** getBlockEntity */
    class_2586 method_8321(class_2338 pos);

    /** getFluidState */
    class_3610 method_8316(class_2338 pos);

    /** getShade */
    float method_24852(class_2350 direction, boolean shade);

    /** getLightEngine */
    class_3568 method_22336();

    /** getBlockTint */
    int method_23752(class_2338 pos, class_6539 resolver);

    /** getHeight */
    int method_31605();

    /** getMinBuildHeight */
    int method_31607();

    /** getMaxBuildHeight */
    default int method_31600() { return method_31607() + method_31605(); }

    /** getLightEmission */
    default int method_8317(class_2338 pos) { return 0; }

    /** getMaxLightLevel */
    default int method_8315() { return 15; }

    /** clip */
    default class_3965 method_17742(class_3959 context) { return null; }

    /** clipWithInteractionOverride */
    default class_3965 method_17745(class_243 start, class_243 end, class_2338 pos, class_265 shape, class_2680 state) { return null; }

    /** getBrightness */
    default int method_8314(class_1944 layer, class_2338 pos) { return method_22336().getBrightness(layer, pos); }

    /** getRawBrightness */
    default int method_22335(class_2338 pos, int amount) {
        return Math.max(method_8314(class_1944.field_9284, pos) - amount, method_8314(class_1944.field_9282, pos));
    }

    /** canSeeSky */
    default boolean method_8311(class_2338 pos) { return method_8314(class_1944.field_9284, pos) >= method_8315(); }
}
