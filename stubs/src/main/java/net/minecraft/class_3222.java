// Stand-in for Minecraft's ServerPlayer (class_3222): a player on the server; keeps the system messages it is sent,
// runs commands as their source and is teleported (the client following).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.main.ClientCommands;
import net.minecraft.server.MinecraftServer;

import java.util.function.BiConsumer;

public class class_3222 extends class_1657 {
    /** Stand-in helper: where system messages sent to players go (the stand-in game prints them). */
    public static BiConsumer<class_3222, class_2561> chatSink = (player, message) -> {};
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    /** createCommandSourceStack: the player, in their level, with their permission level. */
    public class_2168 method_5671() {
        return new class_2168(this, method_51469(), server.method_3761(method_7334()));
    }

    /** teleportTo: the player is put in that level and place; the client follows (the stand-in game's pos). */
    public void method_14251(class_3218 level, double x, double y, double z, float yaw, float pitch) {
        setLevel(level);
        method_5814(x, y, z);
        String dimension = level.method_27983().method_29177().method_12832();
        class_310.method_1551().execute(() -> ClientCommands.run("pos", x + " " + y + " " + z + " " + dimension));
    }

    /** serverLevel */
    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** sendSystemMessage */
    public void method_43496(class_2561 message) {
        chatSink.accept(this, message);
    }
}
