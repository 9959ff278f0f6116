// Stand-in for Minecraft's ChatListener (class_7594): system and player messages arriving at the client; Fabric's
// receive-message events decide whether they reach the chat.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

import java.time.Instant;

public class class_7594 {
    private final class_310 minecraft;

    public class_7594(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** handleSystemMessage: overlay messages go to the action bar (which the stand-in does not draw), the rest to the chat. */
    public void method_44736(class_2561 message, boolean overlay) {
        if (!ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) {
            return;
        }
        if (!overlay) {
            minecraft.field_1705.method_1743().method_1812(message);
        }
    }

    /** Stand-in helper: an unsigned chat message from a player, shown as "<name> text". */
    public void playerChat(GameProfile sender, String text) {
        class_2556.class_7602 bound = new class_2556.class_7602(class_2561.method_43470(sender.getName()));
        class_2561 decorated = class_2561.method_43470("<" + sender.getName() + "> " + text);
        class_7471 signed = new class_7471(null);
        if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(decorated, signed, sender, bound, Instant.now())) {
            minecraft.field_1705.method_1743().method_44811(decorated, signed.comp_1084(), class_7595.field_39780.method_44741(signed));
        }
    }

    /** handleDisguisedChatMessage: shown as "<name> text". */
    public void method_45746(class_2561 message, class_2556.class_7602 boundChatType) {
        class_2561 decorated = class_2561.method_43470("<" + boundChatType.name().getString() + "> ").method_10852(message);
        if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(decorated, null, null, boundChatType, Instant.now())) {
            minecraft.field_1705.method_1743().method_1812(decorated);
        }
    }
}
