/*
 * Adds two hooks on class_340. The first passes the list of strings captured in method_1847 to
 * FabricEventHandlerManager.onRenderOverlayDebug just before that same list object goes to
 * method_51745, so any entries the handler adds are in what gets drawn. The second calls
 * HudOverlayHandler.onRenderOverlay at the start of method_1846.
 */
package journeymap.common.mixin.client;

import java.util.List;

import journeymap.client.event.FabricEventHandlerManager;
import journeymap.client.event.handlers.HudOverlayHandler;

import net.minecraft.class_332;
import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_340.class)
public class DebugScreenOverlayMixin {
    @Inject(method = "method_1847(Lnet/minecraft/class_332;)V", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_340;method_51745(Lnet/minecraft/class_332;Ljava/util/List;Z)V",
            shift = At.Shift.BEFORE),
            locals = LocalCapture.CAPTURE_FAILSOFT
    )
    protected void drawGameInformation(class_332 guiGraphics, CallbackInfo ci, List<String> list) {
        // With CAPTURE_FAILSOFT, if the local list cannot be captured, Mixin skips this injection
        // instead of failing, and the debug handler then never runs.
        FabricEventHandlerManager.getInstance().onRenderOverlayDebug(list);
    }

    @Inject(at = @At("HEAD"), method = "Lnet/minecraft/class_340;method_1846(Lnet/minecraft/class_332;)V")
    protected void debugOverlayRendererMixin(class_332 guiGraphics, CallbackInfo ci) {
        HudOverlayHandler.getInstance().onRenderOverlay(guiGraphics);
    }
}
