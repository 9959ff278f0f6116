// Stand-in for Minecraft's MobEffectInstance (class_1293): an effect on an entity.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private final boolean showIcon;

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        // Keeps only the effect and showIcon; the game keeps every argument.
        this.effect = effect;
        this.showIcon = showIcon;
    }

    /** getEffect */
    public class_1291 method_5579() {
        return effect;
    }

    /** showIcon */
    public boolean method_5591() {
        return showIcon;
    }
}
