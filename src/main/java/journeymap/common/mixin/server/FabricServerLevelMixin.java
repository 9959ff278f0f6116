/*
 * At the head of class_3218.method_18771, each class_3222 passed in is forwarded to
 * FabricServerEvents.onEntityJoinWorldEvent. The injection is not cancellable, so the original
 * method then always runs.
 */
package journeymap.common.mixin.server;

import journeymap.common.event.FabricServerEvents;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public class FabricServerLevelMixin {
    @Inject(at = @At("HEAD"),
            method = "method_18771(Lnet/minecraft/class_3222;)V"
    )
    public void addPlayer(class_3222 entity, CallbackInfo ci){
        FabricServerEvents.getInstance().onEntityJoinWorldEvent(entity);
    }
}
