/*
 * Injects at the head of class_437.method_47942 and cancels the call while
 * LayeredScreen.isRenderingBackgroundLayer() is true. Outside that state the original method runs
 * unchanged.
 */
package journeymap.common.mixin.client;

import java.util.List;

import journeymap.api.v2.client.ui.component.LayeredScreen;

import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_8000;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips setting a screen tooltip while a background layer is being rendered.
 */
@Mixin(class_437.class)
public class ScreenTooltipMixin {
    /**
     * The full descriptor pins the injection to the overload taking a List, a class_8000 and a
     * boolean, so other overloads with the same name are untouched.
     */
    @Inject(method = "method_47942(Ljava/util/List;Lnet/minecraft/class_8000;Z)V", at = @At("HEAD"), cancellable = true)
    private void cancelBackgroundLayerTooltip(List<class_5481> tooltip, class_8000 positioner, boolean focused, CallbackInfo ci) {
        if (LayeredScreen.isRenderingBackgroundLayer()) {
            ci.cancel();
        }
    }
}
