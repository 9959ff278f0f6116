/*
 * Exposes the class_2960 that class_922's method_24302 holds as a local, by capturing it inside
 * that method and storing it in ETFTextureLocation. getETFTextureLocation calls method_24302 once
 * if nothing is stored yet, then returns the stored value.
 */
package journeymap.common.mixin.client;

import journeymap.client.render.draw.LivingEntityRendererETFTextureGetter;

import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_5617;
import net.minecraft.class_583;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M>, LivingEntityRendererETFTextureGetter<T> {
    /**
     * One field for every entity this renderer handles. Every method_24302 call overwrites it, so
     * getETFTextureLocation returns the value from the most recent call, which may belong to a
     * different entity than its argument.
     */
    private class_2960 ETFTextureLocation;

    protected LivingEntityRendererMixin(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 getETFTextureLocation(T livingEntity) {
        if (ETFTextureLocation == null)
            method_24302(livingEntity, true, false, false);

        return ETFTextureLocation;
    }

    /**
     * Shadow stub: calls go to the target's own method_24302, so this null body is never used.
     */
    @Shadow
    protected class_1921 method_24302(T livingEntity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return null;
    }

    /**
     * Injected at the first IFEQ jump in method_24302 to capture the class_2960 local there. With
     * CAPTURE_FAILSOFT, a local layout mismatch makes Mixin skip this hook, and the field then
     * stays null.
     */
    @Inject(method = "method_24302", at = @At(value = "JUMP", ordinal = 0, opcode = Opcodes.IFEQ), locals = LocalCapture.CAPTURE_FAILSOFT)
    private void journeymap_getRenderType(T livingEntity, boolean bodyVisible, boolean translucent, boolean glowing, CallbackInfoReturnable<class_1921> cir, class_2960 resourceLocation) {
        ETFTextureLocation = resourceLocation;
    }
}
