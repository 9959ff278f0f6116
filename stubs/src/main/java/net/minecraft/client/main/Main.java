// Stand-in for Minecraft's client Main: the stand-in game. Boots the loader, runs an integrated server with a flat
// world under run/, logs the local player in and reads one command a line from standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import commonnetwork.api.Network;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {
    private static final int MAX_SETTLE_TICKS = 100;
    private static MinecraftServer server;
    private static class_3222 player;

    /**
     * Unlike the game's Main, which parses its options and opens the game window, this runs the
     * loader's main and client entrypoints, starts an integrated server on run/world, logs a
     * player in, then reads one command per line from standard input until quit or the end of
     * input.
     */
    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setEnvironmentType(EnvType.CLIENT);
        for (ModInitializer init : loader.getEntrypoints("main", ModInitializer.class)) {
            run("main entrypoint " + init.getClass().getName(), init::onInitialize);
        }
        for (ClientModInitializer init : loader.getEntrypoints("client", ClientModInitializer.class)) {
            run("client entrypoint " + init.getClass().getName(), init::onInitializeClient);
        }
        run("Controlify", dev.isxander.controlify.Controlify.instance()::start);
        File world = new File("run/world");
        world.mkdirs();
        // The first argument is taken as the player name, where the game reads the name from its
        // --username option.
        String name = args.length > 0 ? args[0] : "Player";
        server = new MinecraftServer(world, profile(name));
        class_3222.chatSink = (to, message) -> {
            if (to == player) System.out.println("[chat] " + message.getString());
        };
        server.start();
        System.out.println("[game] server started, world " + world.getPath());
        login(name);
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("quit")) break;
            run(line, () -> command(parts[0], rest));
            settle();
            run("frame", ClientCommands::frame);
        }
        ClientCommands.leave();
        server.stop();
        System.out.println("[game] saved, bye");
    }

    private static void command(String command, String args) {
        class_3324 players = server.method_3760();
        switch (command) {
            case "login" -> login(args);
            case "op" -> server.runOnThread(() -> players.method_14582(profile(args)));
            case "deop" -> server.runOnThread(() -> players.method_14604(profile(args)));
            case "tick" -> {
                int n = args.isEmpty() ? 1 : Integer.parseInt(args);
                for (int i = 0; i < n; i++) tick();
            }
            case "screen", "click", "drag", "type", "press", "scroll" -> ScreenCommands.run(command, args);
            default -> {
                if (!ClientCommands.run(command, args)) System.out.println("[game] unknown command: " + command);
            }
        }
    }

    /** Disconnects the current player and logs NAME in (one fixed UUID per name, as offline servers do). */
    private static void login(String name) {
        if (name.isBlank()) throw new IllegalArgumentException("login NAME");
        if (player != null) {
            ClientCommands.leave();
            server.runOnThread(() -> server.method_3760().method_14611(player));
            Network.connect(null);
            server.runOnThread(() -> server.method_3760().method_43514(class_2561.method_43470(player.method_7334().getName() + " left the game"), false));
        }
        player = new class_3222(server, server.method_30002(), profile(name));
        player.method_5814(0.5, -60, 0.5);
        Network.connect(player);
        server.runOnThread(() -> server.method_3760().method_14570(new class_2535(), player));
        ClientCommands.join(server, player);
        System.out.println("[game] logged in as " + name + " (" + player.method_5845() + ")");
    }

    private static GameProfile profile(String name) {
        class_3222 online = server == null ? null : server.method_3760().method_14566(name);
        return online != null ? online.method_7334()
                : new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** One game tick: the server's (tasks, levels, packets from the client), then the client's (packets from the server). */
    private static void tick() {
        server.tick();
        Network.tickServer();
        Network.tickClient();
        ClientCommands.tick();
    }

    /** Ticks until no task or packet is queued (at most MAX_SETTLE_TICKS). */
    private static void settle() {
        for (int i = 0; i < MAX_SETTLE_TICKS && (server.hasPendingTasks() || Network.hasQueued() || ClientCommands.hasPendingTasks()); i++) {
            tick();
        }
    }

    private static void run(String what, ThrowingRunnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            System.out.println("[game] " + what + " failed: " + t);
            t.printStackTrace();
        }
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
