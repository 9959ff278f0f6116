/*
 * Hooks three methods of class_634. Two hooks, placed right after each call to method_33689 in the
 * handlers for class_2678 and class_2724, pass a Long into updateWorldId. updateWorldId builds a
 * world id string from that seed and the connection address and stores it with
 * JourneymapClient.setCurrentWorldId. A third hook passes each disguised chat packet's text
 * through ChatEventHandler and, when a replacement comes back, shows it in place of the original.
 */
package journeymap.common.mixin.client;

import java.util.Optional;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.ChatEventHandler;

import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2678;
import net.minecraft.class_2724;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_7827;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_634.class)
public class ClientPacketListenerMixin {
    @Inject(
            method = "method_11120(Lnet/minecraft/class_2678;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_746;method_33689()V",
                    shift = At.Shift.AFTER
            )
    )
    public void journeymap_handleLogin(class_2678 packet, CallbackInfo callbackInfo) {
        // Runs after the call to method_33689 inside method_11120, so the id is set at that point
        // of login handling.
        updateWorldId(packet.comp_96());
    }

    @Inject(
            method = "method_11117(Lnet/minecraft/class_2724;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_746;method_33689()V",
                    shift = At.Shift.AFTER
            )
    )
    public void journeymap_handleRespawn(class_2724 packet, CallbackInfo callbackInfo) {
        updateWorldId(packet.method_22425());
    }

    /**
     * Builds the id only when method_1496 returns false and at least one of the seedId or serverIp
     * properties is on; otherwise the current world id is left unchanged. With seed 42 and address
     * text A, both flags on give "id_42_ip_A", only seedId gives "id_42" and only serverIp gives
     * "ip_A". A null seed is concatenated as "id_null".
     */
    @Unique
    private static void updateWorldId(Long seed) {
        boolean useSeed = JourneymapClient.getInstance().getCoreProperties().seedId.get();
        boolean useIp = JourneymapClient.getInstance().getCoreProperties().serverIp.get();

        // Check if we're connected to a server
        if (!class_310.method_1551().method_1496() && (useSeed || useIp)) {
            // The address is read even when only seedId is on, and this chain dereferences
            // field_1724 and field_3944, so both must be non-null whenever this branch is entered.
            String ip = class_310.method_1551().field_1724.field_3944.method_48296().method_10755().toString();
            String id = useSeed ? "id_" + seed : "";
            // The underscore separator is added only when both the seed part and the address part
            // are present.
            id += useIp && useSeed ? "_" : "";
            id += useIp ? "ip_" + ip : "";
            JourneymapClient.getInstance().setCurrentWorldId(id);
        }
    }

    // Intercept the incoming chat message so it can be replaced
    @Inject(
            method = "method_45724(Lnet/minecraft/class_7827;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_7594;method_45746(Lnet/minecraft/class_2561;Lnet/minecraft/class_2556$class_7602;)V",
                    shift = At.Shift.BEFORE
            ),
            cancellable = true,
            locals = LocalCapture.CAPTURE_FAILSOFT
    )
    public void journeymap_handleDisguisedChat_onClientChatEventReceived(class_7827 disguisedChatPacket, CallbackInfo ci, Optional<class_2556.class_7602> chatType) {
        // Injected just before the call to method_45746 on class_7594, with locals captured
        // fail-soft; the captured Optional chatType supplies the bound chat type used to show the
        // replacement.
        class_2561 incomingMessage = disguisedChatPacket.comp_1097();
        class_2561 newMessage = ChatEventHandler.getInstance().onClientChatEventReceived(incomingMessage);
        // Identity comparison: the message is replaced only when the handler returns a different,
        // non-null object. Returning the same instance or null lets the original call go ahead.
        if (incomingMessage != newMessage && newMessage != null) {
            // show the replaced message with the original chat type and skip the original
            chatType.ifPresent(bound -> {
                class_310.method_1551().method_44714().method_45746(newMessage, bound);
            });
            // The cancel also runs when chatType is empty, and in that case neither the original
            // nor the replacement is shown.
            ci.cancel();
        }
    }
}
