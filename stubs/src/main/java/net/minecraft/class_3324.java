// Stand-in for Minecraft's PlayerList (class_3324): the online players and the operators.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.main.MixinHooks;
import net.minecraft.server.MinecraftServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the online players and an op list, and tells a player's client of its permission level
 * through the client's task queue.
 */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3325 ops;

    public class_3324(MinecraftServer server, File opsFile) {
        this.server = server;
        this.ops = new class_3325(opsFile);
    }

    /** getPlayers */
    public List<class_3222> method_14571() { return players; }

    /** getPlayer(UUID) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    /** getPlayerByName */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) {
            if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** getOps */
    public class_3325 method_14603() { return ops; }

    /** isOp: on the ops list, or the host of a world with cheats on. */
    public boolean method_14569(GameProfile profile) {
        return ops.method_14640(profile) != null || server.method_19466(profile) && server.allowCommands;
    }

    /** op */
    public void method_14582(GameProfile profile) {
        // Always level 4 here, while the game takes the server's configured op permission level.
        ops.add(new class_3327(profile, 4));
        class_3222 player = method_14602(profile.getId());
        if (player != null) {
            MixinHooks.fire(this, "method_14582", "INVOKE:method_14576", new Object[]{profile}, player);
            method_14576(player);
        }
    }

    /** deop */
    public void method_14604(GameProfile profile) {
        ops.remove(profile);
        class_3222 player = method_14602(profile.getId());
        if (player != null) {
            MixinHooks.fire(this, "method_14604", "INVOKE:method_14576", new Object[]{profile}, player);
            method_14576(player);
        }
    }

    /** sendPlayerPermissionLevel: the entity event 24 + level reaches the client's player with its next tasks. */
    public void method_14576(class_3222 player) {
        byte event = (byte) (24 + server.method_3761(player.method_7334()));
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            if (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
                client.field_1724.method_5711(event);
            }
        });
    }

    /** placeNewPlayer */
    public void method_14570(class_2535 connection, class_3222 player) {
        method_43514(class_2561.method_43470(player.method_7334().getName() + " joined the game"), false);
        players.add(player);
        player.method_51469().method_18207(player);
        method_14576(player);
        MixinHooks.fire(this, "method_14570", "TAIL", new Object[]{connection, player});
    }

    /** remove */
    public void method_14611(class_3222 player) {
        player.method_51469().removePlayer(player);
        players.remove(player);
    }

    /** broadcastSystemMessage */
    public void method_43514(class_2561 message, boolean overlay) {
        // The overlay flag is ignored here, while the game sends it with each message.
        for (class_3222 p : players) {
            p.method_43496(message);
        }
    }
}
