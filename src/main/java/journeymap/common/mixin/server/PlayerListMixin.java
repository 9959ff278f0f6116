/*
 * Forwards three class_3324 events to FabricServerEvents. method_14582 and method_14604, both
 * taking a GameProfile, report a permission change for the affected player. The end of
 * method_14570 reports a login. None of these injections cancel anything.
 */
package journeymap.common.mixin.server;

import com.mojang.authlib.GameProfile;

import journeymap.common.event.FabricServerEvents;

import net.minecraft.class_2535;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_3324.class)
public class PlayerListMixin {

    /**
     * The class_3222 is captured from the target's locals just before method_14576 is called.
     * Under CAPTURE_FAILSOFT, a local layout that does not match skips this callback instead of
     * crashing.
     */
    @Inject(at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3324;method_14576(Lnet/minecraft/class_3222;)V", shift = At.Shift.BEFORE), method = "method_14582(Lcom/mojang/authlib/GameProfile;)V", locals = LocalCapture.CAPTURE_FAILSOFT)
    public void op(GameProfile profile, CallbackInfo ci, class_3222 player){
        FabricServerEvents.getInstance().onPermissionChangedEvent(player);
    }

    @Inject(at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3324;method_14576(Lnet/minecraft/class_3222;)V", shift = At.Shift.BEFORE), method = "method_14604(Lcom/mojang/authlib/GameProfile;)V", locals = LocalCapture.CAPTURE_FAILSOFT)
    public void deop(GameProfile profile, CallbackInfo ci, class_3222 player){
        FabricServerEvents.getInstance().onPermissionChangedEvent(player);
    }

    /**
     * TAIL fires after method_14570's own work on the player is done, so handlers see the fully
     * added player.
     */
    @Inject(at = @At("TAIL"), method = "method_14570(Lnet/minecraft/class_2535;Lnet/minecraft/class_3222;)V")
    public void addPlayer(class_2535 connection, class_3222 serverPlayer, CallbackInfo ci){
        FabricServerEvents.getInstance().onPlayerLoggedInEvent(serverPlayer);
    }

}
