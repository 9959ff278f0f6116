// Stand-in for Minecraft's ServerPlayer (class_3222): a player on the server; keeps the system messages it is sent.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

import java.util.function.BiConsumer;

public class class_3222 extends class_1657 {
    /** Stand-in helper: where system messages sent to players go (the stand-in game prints them). */
    public static BiConsumer<class_3222, class_2561> chatSink = (player, message) -> {};
    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
    }

    /** serverLevel */
    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** sendSystemMessage */
    public void method_43496(class_2561 message) {
        chatSink.accept(this, message);
    }
}
