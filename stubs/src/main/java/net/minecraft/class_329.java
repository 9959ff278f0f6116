// Stand-in for Minecraft's Gui (class_329): the HUD, with its chat, effect icons and the F3 overlay.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.main.MixinHooks;

import java.util.ArrayList;
import java.util.List;

public class class_329 {
    private final class_338 chat = new class_338();
    private class_340 debugOverlay;

    private class_332 lastFrame;
    private int tickCount;

    /** Stand-in helper: the game's Gui.tick of an unpaused game, once a client tick; the HUD's ticks go up. */
    public void tick() {
        tickCount++;
    }

    /** getGuiTicks */
    public int method_1738() {
        return tickCount;
    }

    /** getChat */
    public class_338 method_1743() {
        return chat;
    }

    /** Stand-in helper: what the last rendered frame drew, or null. */
    public class_332 lastFrame() {
        return lastFrame;
    }

    /** render: effect icons and (with renderDebug) the F3 overlay, then Fabric's HUD callback. */
    public void method_1753(class_332 graphics, float partialTick) {
        lastFrame = graphics;
        MixinHooks.fire(this, "method_1753", "HEAD", new Object[]{graphics, partialTick});
        class_310 mc = class_310.method_1551();
        method_1765(graphics);
        if (mc.field_1690.field_1866) {
            if (debugOverlay == null) debugOverlay = new class_340(mc);
            debugOverlay.method_1846(graphics);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(graphics, partialTick);
    }

    /** renderEffects: one 24x24 icon a shown effect in the top right rows (beneficial, then harmful below). */
    protected void method_1765(class_332 graphics) {
        if (MixinHooks.fire(this, "method_1765", "HEAD", new Object[]{graphics}).isCancelled()) {
            return;
        }
        class_310 mc = class_310.method_1551();
        int beneficial = 0;
        int harmful = 0;
        // Effects are taken in list order and only the 18x18 icon is recorded, where the game
        // sorts them and draws a background behind each.
        for (class_1293 instance : new ArrayList<>(mc.field_1724.method_6026())) {
            class_1291 effect = instance.method_5579();
            int x = graphics.method_51421();
            int y = 1;
            if (effect.method_5573()) {
                x -= 25 * ++beneficial;
            } else {
                x -= 25 * ++harmful;
                y += 26;
            }
            Object[] locals = MixinHooks.modify(this, "method_1765", "INVOKE:method_5591", beneficial, harmful, x, y, effect);
            beneficial = (int) locals[0];
            harmful = (int) locals[1];
            x = (int) locals[2];
            y = (int) locals[3];
            if (instance.method_5591()) {
                graphics.method_25293(new class_2960("minecraft", "mob_effect/" + effect.name()), x + 3, y + 3, 18, 18, 0, 0, 18, 18, 18, 18);
            }
        }
        MixinHooks.fire(this, "method_1765", "RETURN", new Object[]{graphics});
    }
}
