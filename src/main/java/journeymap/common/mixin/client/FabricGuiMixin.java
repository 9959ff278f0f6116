/*
 * Places the HudOverlayHandler overlay within class_329's rendering according to the active
 * minimap's hudRenderLayer. First draws it at the start of method_1753, BeforeEffects at the start
 * of method_1765, and AfterEffects at the end of method_1765. Waypoint decorations are drawn at
 * the start of every method_1753 call. The shouldPop field carries preOverlay's result from the
 * HEAD hook of method_1765 to its RETURN hook, so postOverlay runs only after a preOverlay that
 * returned true.
 */
package journeymap.common.mixin.client;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.HudOverlayHandler;
import journeymap.client.ui.minimap.MinimapHudRenderLayer;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_329.class, priority = 1500)
public class FabricGuiMixin
{
    private boolean shouldPop = false;

    /**
     * The layer is read on every call, so a change to hudRenderLayer takes effect at the next hook
     * call.
     */
    private MinimapHudRenderLayer getLayer()
    {
        return
            JourneymapClient.getInstance()
                .getActiveMiniMapProperties().hudRenderLayer.get();
    }

    @Inject(method = "method_1753(Lnet/minecraft/class_332;F)V", at = @At("HEAD"))
    public void renderPre(class_332 graphics, float partialTicks, CallbackInfo ci)
    {
        HudOverlayHandler.getInstance().renderWaypointDecos(graphics);

        if (getLayer() == MinimapHudRenderLayer.First)
        {
            HudOverlayHandler.getInstance().onRenderOverlay(graphics);
        }
    }

    @Inject(method = "method_1765(Lnet/minecraft/class_332;)V", at = @At("HEAD"), cancellable = true)
    public void renderEffectPre(class_332 graphics, CallbackInfo ci)
    {
        if (getLayer() == MinimapHudRenderLayer.BeforeEffects)
        {
            HudOverlayHandler.getInstance().onRenderOverlay(graphics);
        }

        // With hideEffectIcons on, the target is cancelled at HEAD and the RETURN hook does not
        // run, so the AfterEffects overlay is drawn here instead. With layer BeforeEffects, the
        // overlay is drawn once above and then the target is cancelled.
        if (JourneymapClient.getInstance().getActiveMiniMapProperties().hideEffectIcons.get())
        {
            shouldPop = false;
            if (getLayer() == MinimapHudRenderLayer.AfterEffects)
            {
                HudOverlayHandler.getInstance().onRenderOverlay(graphics);
            }
            ci.cancel();
        }
        else
        {
            // The result decides whether renderEffectPost calls postOverlay to pair with this
            // preOverlay.
            shouldPop = HudOverlayHandler.getInstance().preOverlay(graphics);
        }
    }

    @Inject(method = "method_1765(Lnet/minecraft/class_332;)V", at = @At("RETURN"))
    public void renderEffectPost(class_332 graphics, CallbackInfo callbackInfo)
    {
        if (shouldPop)
        {
            HudOverlayHandler.getInstance().postOverlay(graphics);
            shouldPop = false;
        }

        if (getLayer() == MinimapHudRenderLayer.AfterEffects)
        {
            HudOverlayHandler.getInstance().onRenderOverlay(graphics);
        }
    }
}
