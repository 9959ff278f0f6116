/*
 * After class_310's method_1481 finishes with a class_638, regenerates ColorManager's default
 * palette. This happens only once JourneymapClient reports it is initialized, so calls made before
 * that do nothing.
 */
package journeymap.common.mixin.client;

import journeymap.client.JourneymapClient;
import journeymap.client.cartography.color.ColorManager;

import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftMixin {
    @Inject(method = "method_1481(Lnet/minecraft/class_638;)V", at = @At("TAIL"))
    private void journeymap_onGameLoadFinishedMixin(class_638 level, CallbackInfo ci) {
        if (JourneymapClient.getInstance().isInitialized()) {
            ColorManager.INSTANCE.regenerateDefaultPalette();
        }
    }
}
