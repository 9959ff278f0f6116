/*
 * Injects at the start of method_17241 of class_3898 and passes the chunkPos argument, together
 * with the shadowed field_17214 level, to FabricEventHandlerManager.onChunkUpdate. The hook only
 * observes: it never cancels the target or changes its arguments.
 */
package journeymap.common.mixin.client;

import journeymap.client.event.FabricEventHandlerManager;

import net.minecraft.class_1923;
import net.minecraft.class_2672;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3898;

import org.apache.commons.lang3.mutable.MutableObject;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3898.class)
public class ChunkMapMixin {
    @Shadow
    @Final
    class_3218 field_17214;

    @Inject(method = "method_17241", at = @At("HEAD"))
    public void updateChunkTracking(class_3222 serverPlayer, class_1923 chunkPos, MutableObject<class_2672> mutableObject, boolean wasLoaded, boolean load, CallbackInfo ci) {
        // Reference comparison: the event fires only when the player's method_37908 result is the
        // very same object as this instance's field_17214, so calls for a player in another level
        // are skipped.
        if (serverPlayer.method_37908() == field_17214)
            FabricEventHandlerManager.getInstance().onChunkUpdate(field_17214, chunkPos);
    }
}
