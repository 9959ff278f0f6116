// Stand-in for Fabric API's ClientReceiveMessageEvents: chat and game messages the client may let through.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

import java.time.Instant;

public final class ClientReceiveMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = EventFactory.createArrayBacked(AllowChat.class,
            listeners -> (message, signedMessage, sender, params, receptionTimestamp) -> {
                for (AllowChat l : listeners) {
                    if (!l.allowReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)) return false;
                }
                return true;
            });
    public static final Event<AllowGame> ALLOW_GAME = EventFactory.createArrayBacked(AllowGame.class, listeners -> (message, overlay) -> {
        for (AllowGame l : listeners) {
            if (!l.allowReceiveGameMessage(message, overlay)) return false;
        }
        return true;
    });

    private ClientReceiveMessageEvents() {
    }

    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender, class_2556.class_7602 params, Instant receptionTimestamp);
    }

    @FunctionalInterface
    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
