// Stand-in for Controlify's RadialIcons: the icon id of an item shown in the radial menu.
package dev.isxander.controlify.bindings;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class RadialIcons {
    private RadialIcons() {
    }

    public static class_2960 getItem(class_1792 item) {
        return new class_2960("controlify", "item/" + item.id().method_12832());
    }
}
