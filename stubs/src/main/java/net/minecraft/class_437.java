// Stand-in for Minecraft's Screen (class_437): a full screen with widgets; init on open, input dispatch to the
// children, Tab focus, Escape closing, and re-arranging when shown again.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.mixin.client.ScreenAccessor;

import net.minecraft.client.main.MixinHooks;

public abstract class class_437 extends class_362 implements class_4068, ScreenAccessor {
    private static boolean controlDown;
    private static boolean shiftDown;

    /** title */
    protected final class_2561 field_22785;
    private final List<class_364> children = new ArrayList<>();
    /** renderables */
    private final List<class_4068> field_33816 = new ArrayList<>();
    /** minecraft */
    protected class_310 field_22787;
    /** font */
    protected class_327 field_22793;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** initialized */
    private boolean field_42156;
    private List<class_5481> deferredTooltip;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return this.field_22785;
    }

    /** init(Minecraft, width, height): builds the widgets the first time, re-arranges them after. */
    public final void method_25423(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.fireBeforeInit(minecraft, this, width, height);
        if (!this.field_42156) {
            this.method_25426();
        } else {
            this.method_48640();
        }
        this.field_42156 = true;
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.fireAfterInit(minecraft, this, width, height);
    }

    /** init */
    protected void method_25426() {
    }

    /** rebuildWidgets */
    protected void method_41843() {
        this.method_37067();
        this.method_25395(null);
        this.method_25426();
    }

    /** repositionElements */
    protected void method_48640() {
        this.method_41843();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (class_4068 renderable : List.copyOf(this.field_33816)) {
            renderable.method_25394(graphics, mouseX, mouseY, partialTick);
        }
        if (this.deferredTooltip != null && this.field_22787 != null && this.field_22787.field_1755 == this) {
            graphics.method_51447(this.field_22793, this.deferredTooltip, mouseX, mouseY);
            this.deferredTooltip = null;
        }
    }

    /** setTooltipForNextRenderPass: drawn after the screen's widgets (the mod may cancel it). */
    public void method_47942(List<class_5481> tooltip, class_8000 positioner, boolean focused) {
        if (!MixinHooks.fire(this, "method_47942", "HEAD", new Object[]{tooltip, positioner, focused}).isCancelled()) {
            // The positioner and focused arguments are ignored: each call replaces the pending
            // tooltip, which is drawn at the mouse, whereas the real screen keeps an earlier
            // tooltip unless focused is true and places it with the positioner.
            this.deferredTooltip = tooltip;
        }
    }

    /** renderBackground */
    public void method_25420(class_332 graphics) {
        // Always the gradient; the real screen draws its dirt background when no level is loaded.
        graphics.method_25296(0, 0, this.field_22789, this.field_22790, -1072689136, -804253680);
    }

    /** tick */
    public void method_25393() {
    }

    /** removed */
    public void method_25432() {
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** onClose */
    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    /** isPauseScreen */
    public boolean method_25421() {
        return true;
    }

    @Override
    public List<? extends class_364> method_25396() {
        return this.children;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.method_25422()) {
            this.method_25419();
            return true;
        }
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 258) {
            this.focusNext(!method_25442());
            return true;
        }
        return false;
    }

    /**
     * Tab cycles only through the active, visible widgets among the direct children; the real
     * screen's focus-path navigation, arrow keys and nested containers are absent.
     */
    private void focusNext(boolean forward) {
        List<class_339> focusable = new ArrayList<>();
        for (class_364 child : this.method_25396()) {
            if (child instanceof class_339 widget && widget.field_22763 && widget.field_22764) {
                focusable.add(widget);
            }
        }
        if (focusable.isEmpty()) {
            return;
        }
        int current = focusable.indexOf(this.method_25336());
        int next = current < 0 ? (forward ? 0 : focusable.size() - 1) : Math.floorMod(current + (forward ? 1 : -1), focusable.size());
        this.method_25395(focusable.get(next));
    }

    /** addRenderableWidget */
    protected <T extends class_364 & class_4068> T method_37063(T widget) {
        this.field_33816.add(widget);
        return this.method_25429(widget);
    }

    /** addWidget */
    protected <T extends class_364> T method_25429(T listener) {
        this.children.add(listener);
        return listener;
    }

    /** removeWidget */
    protected void method_37066(class_364 listener) {
        if (listener instanceof class_4068 renderable) {
            this.field_33816.remove(renderable);
        }
        this.children.remove(listener);
        if (this.method_25336() == listener) {
            this.method_25395(null);
        }
    }

    /** clearWidgets */
    protected void method_37067() {
        this.field_33816.clear();
        this.children.clear();
    }

    /** setInitialFocus */
    protected void method_48265(class_364 listener) {
        this.method_25395(listener);
    }

    @Override
    public class_8030 method_48202() {
        return new class_8030(0, 0, this.field_22789, this.field_22790);
    }

    /** hasControlDown */
    public static boolean method_25441() {
        // Reads flags set through setModifiers, not the live keyboard state the real screen polls.
        return controlDown;
    }

    /** hasShiftDown */
    public static boolean method_25442() {
        return shiftDown;
    }

    /** Stand-in helper: the modifier keys held, as the stand-in game's input sets them. */
    public static void setModifiers(boolean control, boolean shift) {
        controlDown = control;
        shiftDown = shift;
    }

    @Override
    public void setInitialized(boolean value) {
        this.field_42156 = value;
    }

    @Override
    public List<class_4068> getScreenRenderables() {
        return this.field_33816;
    }
}
