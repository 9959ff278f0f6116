/*
 * Runs at the head of class_312.method_1602 and offers each screen drag, together with the
 * shadowed field_1780, to FabricEventHandlerManager before the original code sees it.
 */
package journeymap.common.mixin.client;

import journeymap.client.event.FabricEventHandlerManager;

import net.minecraft.class_312;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerMixin {
    @Shadow
    private int field_1780;

    @Inject(method = "method_1602", at = @At("HEAD"), cancellable = true)
    private void captureScreenMouseDrag(class_437 screen, double mouseX, double mouseY, double deltaX, double deltaY, CallbackInfo ci) {
        boolean handled = FabricEventHandlerManager.getInstance().onScreenMouseDraggedEvent(screen, mouseX, mouseY, deltaX, deltaY, field_1780);
        // A true result cancels the original method, so that drag goes no further than the
        // manager.
        if (handled) ci.cancel();
    }
}
