// Stand-in for Minecraft's DebugScreenOverlay (class_340): the F3 text at the top left.
package net.minecraft;

import net.minecraft.client.main.MixinHooks;

import java.util.ArrayList;
import java.util.List;

public class class_340 {
    private final class_310 minecraft;

    public class_340(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** render */
    public void method_1846(class_332 graphics) {
        MixinHooks.fire(this, "method_1846", "HEAD", new Object[]{graphics});
        method_1847(graphics);
    }

    /** drawGameInformation: the game's lines, then drawn. */
    protected void method_1847(class_332 graphics) {
        List<String> list = new ArrayList<>();
        list.add("Minecraft 1.20.1 (stand-in)");
        class_2338 pos = minecraft.field_1724.method_24515();
        list.add("Block: " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
        list.add("Dimension: " + minecraft.field_1687.method_27983().method_29177());
        MixinHooks.fire(this, "method_1847", "INVOKE:method_51745", new Object[]{graphics}, list);
        method_51745(graphics, list, true);
    }

    /** renderLines */
    private void method_51745(class_332 graphics, List<String> lines, boolean left) {
        // The left flag is ignored and no backdrop is filled. Minecraft puts a box behind each
        // line and right-aligns when left is false.
        for (int i = 0; i < lines.size(); i++) {
            if (!lines.get(i).isEmpty()) graphics.method_51433(minecraft.field_1772, lines.get(i), 2, 2 + minecraft.field_1772.field_2000 * i, 0xE0E0E0, false);
        }
    }
}
