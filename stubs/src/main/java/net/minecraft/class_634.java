// Stand-in for Minecraft's ClientPacketListener (class_634): the client's side of the connection; handles the
// login, respawn and disguised-chat packets the stand-in game sends it, and sends the player's commands.
package net.minecraft;

import net.minecraft.client.main.ClientCommands;
import net.minecraft.client.main.MixinHooks;

import java.util.Optional;

public class class_634 {
    private final class_2535 connection = new class_2535();

    /** getConnection */
    public class_2535 method_48296() {
        return connection;
    }

    /** handleLogin: the local player is placed, then the rest of the login runs. */
    public void method_11120(class_2678 packet) {
        class_310.method_1551().field_1724.method_33689();
        MixinHooks.fire(this, "method_11120", "INVOKE:method_33689", new Object[]{packet});
    }

    /** handleRespawn: the new local player is placed. */
    public void method_11117(class_2724 packet) {
        class_310.method_1551().field_1724.method_33689();
        MixinHooks.fire(this, "method_11117", "INVOKE:method_33689", new Object[]{packet});
    }

    /** sendChatCommand: a command line from the player, as typed in chat (client commands first, else the server). */
    public void method_45730(String command) {
        ClientCommands.run("chat", "/" + command);
    }

    /** handleDisguisedChat: a chat message without a signature, shown with its chat type. */
    public void method_45724(class_7827 packet) {
        Optional<class_2556.class_7602> chatType = Optional.of(packet.comp_1098());
        if (!MixinHooks.fire(this, "method_45724", "INVOKE:method_45746", new Object[]{packet}, chatType).isCancelled()) {
            class_310.method_1551().method_44714().method_45746(packet.comp_1097(), chatType.get());
        }
    }
}
