/*
 * Moves the place where class_329's method_1765 draws each effect. Just before each call to
 * method_5591 on class_1293, four int locals are recorded: ordinals 0 and 1 go into startX and
 * startY, and ordinals 2 and 3 go into x and y. The first class_1291 local is then passed with
 * these four to Effect.effectProcessor. The returned array replaces ordinals 2 and 3 with vals[0]
 * and vals[1]; a result of {10, 30} makes the effect use 10 and 30 whatever method_1765 computed.
 */
package journeymap.common.mixin.client;

import journeymap.client.ui.minimap.Effect;

import net.minecraft.class_1291;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = class_329.class, priority = 1500)
public class GuiMixin {
    /**
     * Set only in getMobEffect. replaceK and replaceL read it, so they depend on getMobEffect
     * having filled it at this same injection point for the current effect.
     */
    private int[] vals;

    private int startX;
    private int startY;
    private int x;
    private int y;

    @ModifyVariable(
            method = "method_1765",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1293;method_5591()Z",
                    shift = At.Shift.BEFORE),
            ordinal = 0
    )
    private int getI(int i) {
        // These four modifiers only record the local and return it unchanged.
        startX = i;
        return i;
    }

    @ModifyVariable(
            method = "method_1765",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1293;method_5591()Z",
                    shift = At.Shift.BEFORE),
            ordinal = 1
    )
    private int getJ(int j) {
        startY = j;
        return j;
    }

    @ModifyVariable(
            method = "method_1765",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1293;method_5591()Z",
                    shift = At.Shift.BEFORE),
            ordinal = 2
    )
    private int getK(int k) {
        x = k;
        return k;
    }

    @ModifyVariable(
            method = "method_1765",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1293;method_5591()Z",
                    shift = At.Shift.BEFORE),
            ordinal = 3
    )
    private int getL(int l) {
        y = l;
        return l;
    }

    @ModifyVariable(
        method = "method_1765",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/class_1293;method_5591()Z",
                 shift = At.Shift.BEFORE),
        ordinal = 0
    )
    private class_1291 getMobEffect(class_1291 mobEffect) {
            // x and y here are the ordinal 2 and 3 values recorded for this effect before they are
            // replaced.
            vals = Effect.effectProcessor(x, y, startX, startY, mobEffect);
        return mobEffect;
    }

    @ModifyVariable(
        method = "method_1765",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1293;method_5591()Z",
            shift = At.Shift.BEFORE),
        ordinal = 2
    )
    private int replaceK(int k) {
        return vals[0];
    }

    @ModifyVariable(
        method = "method_1765",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1293;method_5591()Z",
            shift = At.Shift.BEFORE),
        ordinal = 3
    )
    private int replaceL(int l) {
            return vals[1];
    }
}
