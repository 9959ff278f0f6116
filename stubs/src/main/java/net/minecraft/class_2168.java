// Stand-in for Minecraft's CommandSourceStack (class_2168): who runs a command (a player), in which level, with
// which permission level; told the command's success or failure.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

/**
 * sendSuccess ignores allowLogging, so nothing reaches ops as in the game, and
 * getPlayerOrException never throws.
 */
public class class_2168 {
    private final class_3222 player;
    private final class_3218 level;
    private final int permissionLevel;

    /** Stand-in helper: the source of a player's commands. */
    public class_2168(class_3222 player, class_3218 level, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean method_9259(int level) { return permissionLevel >= level; }

    /** withLevel */
    public class_2168 method_9227(class_3218 level) { return new class_2168(player, level, permissionLevel); }

    /** getLevel */
    public class_3218 method_9225() { return level; }

    /** getServer */
    public MinecraftServer method_9211() { return level.method_8503(); }

    /** getPlayerOrException */
    public class_3222 method_9207() { return player; }

    /** sendSuccess */
    public void method_9226(Supplier<class_2561> message, boolean allowLogging) { player.method_43496(message.get()); }

    /** sendFailure */
    public void method_9213(class_2561 message) { player.method_43496(message.method_27661().method_27692(class_124.field_1061)); }
}
