// Stand-in game part: the client side. Joins and leaves a world (the client level, local player, chat, client
// commands, the connection events), runs the client tick and frame, and does the chat, say, key, pad, f3, effect,
// worlds, world, pos and link commands.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1937;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_5944;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

public final class ClientCommands {
    private static final java.util.Set<String> HARMFUL_EFFECTS = java.util.Set.of("slowness", "mining_fatigue", "instant_damage",
            "nausea", "blindness", "hunger", "weakness", "poison", "wither", "glowing", "levitation", "unluck", "bad_omen", "darkness");
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };
    private static boolean resourcesLoaded;
    private static MinecraftServer server;
    private static class_3222 serverPlayer;
    private static class_634 connection;
    private static class_4597.class_4598 worldPass = new class_4597.class_4598();

    static {
        class_338.listener = line -> System.out.println("[chat] " + line.getString());
    }

    private ClientCommands() {
    }

    /** Runs one of the client commands; false when the command is not one of them. */
    public static boolean run(String command, String args) {
        String arg = args == null ? "" : args.trim();
        switch (command) {
            case "chat" -> chat(arg);
            case "say" -> {
                String[] parts = arg.split("\\s+", 2);
                if (parts.length < 2) {
                    System.out.println("Usage: say NAME TEXT");
                } else {
                    UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + parts[0]).getBytes(StandardCharsets.UTF_8));
                    class_310.method_1551().method_44714().playerChat(new GameProfile(id, parts[0]), parts[1]);
                }
            }
            case "key" -> {
                class_304 key = class_304.byName(arg);
                class_437 screen = class_310.method_1551().field_1755;
                if (key == null) {
                    System.out.println("No key mapping " + arg);
                } else if (screen != null) {
                    // As in the game, with a screen open its key goes to the screen; mappings are clicked only without one.
                    screen.method_25404(IntStream.rangeClosed(32, 348).filter(k -> key.method_1417(k, 0)).findFirst().orElse(-1), 0, 0);
                } else {
                    key.click();
                    tick();
                }
            }
            case "f3" -> {
                class_315 options = class_310.method_1551().field_1690;
                options.field_1866 = !options.field_1866;
                System.out.println("[game] debug screen " + (options.field_1866 ? "shown" : "hidden"));
            }
            case "effect" -> effect(arg);
            case "worlds" -> class_310.method_1551().method_1507(new net.minecraft.class_526(class_310.method_1551().field_1755));
            case "world" -> {
                System.out.println("Drawn in the world pass of the last frame (relative to the player):");
                print(worldPass());
            }
            case "pad" -> {
                String[] parts = arg.split("\\s+");
                if (parts.length < 2) {
                    System.out.println("Usage: pad INPUT VALUE");
                } else {
                    dev.isxander.controlify.Controlify.instance().getCurrentController().orElseThrow().set(new class_2960("controlify", parts[0]), Float.parseFloat(parts[1]));
                    dev.isxander.controlify.Controlify.instance().tick(class_310.method_1551());
                }
            }
            case "pos" -> pos(arg.split("\\s+"));
            case "link" -> link(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            default -> {
                return false;
            }
        }
        return true;
    }

    /** The client joins the world of this integrated server as the given (already placed) server player. */
    public static void join(MinecraftServer integratedServer, class_3222 player) {
        class_310 mc = class_310.method_1551();
        if (!resourcesLoaded) {
            resourcesLoaded = true;
            try {
                CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, onLoad) -> onLoad.accept(new class_5944()));
            } catch (java.io.IOException e) {
                System.out.println("[game] core shaders failed to load: " + e);
            }
        }
        server = integratedServer;
        serverPlayer = player;
        connection = new class_634();
        // Only the host plays on the integrated server; any other player joins it as over a network.
        mc.integratedServer = integratedServer.method_19466(player.method_7334()) ? integratedServer : null;
        class_638 level = new class_638(player.method_37908().method_27983());
        mc.field_1724 = new class_746(level, player.method_7334(), connection);
        mc.field_1724.method_5814(player.method_24515().method_10263() + 0.5, player.method_24515().method_10264(), player.method_24515().method_10260() + 0.5);
        connection.method_11120(new net.minecraft.class_2678(seed()));
        mc.method_1481(level);
        level.method_2935().updateView(mc.field_1724.method_31476(), net.minecraft.class_3898.VIEW_DISTANCE);
        // A system message travels to the client, which shows it on its own thread.
        class_3222.chatSink = (to, message) -> {
            if (to == serverPlayer) mc.execute(() -> mc.method_44714().method_44736(message, false));
        };
        ClientCommandManager.rebuild(new net.minecraft.class_7157() {
        });
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new net.fabricmc.fabric.api.networking.v1.PacketSender() {
        }, mc);
    }

    /** The client leaves the world: the disconnect event while level and player are still set, then both go. */
    public static void leave() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return;
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, mc);
        mc.method_1507(null);
        mc.field_1687 = null;
        mc.field_1724 = null;
        serverPlayer = null;
        connection = null;
    }

    /** One client tick: queued tasks, the HUD's tick, the screen's tick, the end-of-tick event, then one frame. */
    public static void tick() {
        class_310 mc = class_310.method_1551();
        mc.runTasks();
        mc.field_1705.tick();
        if (mc.field_1755 != null) {
            mc.field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        // Draws a frame after every tick, while the game draws frames on their own schedule apart
        // from its ticks.
        frame();
    }

    /** One frame, as the game draws it: the world pass, the HUD, then the open screen. */
    public static void frame() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return;
        }
        // A new game renderer each frame, while the game keeps one for its whole run.
        class_757 renderer = new class_757(mc);
        class_4597.class_4598 buffers = new class_4597.class_4598();
        worldPass = buffers;
        class_4587 pose = new class_4587();
        WorldRenderContext ctx = new WorldRenderContext() {
            public class_757 gameRenderer() { return renderer; }
            public class_4597 consumers() { return buffers; }
            public class_4587 matrixStack() { return pose; }
        };
        // Only these two world render events fire here. Fabric also fires its other world render
        // events around drawing the level.
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(ctx);
        WorldRenderEvents.LAST.invoker().onLast(ctx);
        mc.field_1705.method_1753(new class_332(mc), 0f);
        if (mc.field_1755 != null) {
            ScreenCommands.render(mc, mc.field_1755);
        }
    }

    /** The world's hashed seed as the login and respawn packets carry it (the flat world's is its folder's hash). */
    private static long seed() {
        return server.method_27050(net.minecraft.class_5218.field_24188).toAbsolutePath().normalize().getFileName().toString().hashCode();
    }

    /** Draws a frame and prints what its HUD drew (the `screen` command, when no screen is open). */
    public static void hud() {
        frame();
        class_332 frame = class_310.method_1551().field_1705.lastFrame();
        if (frame == null) {
            System.out.println("No frame drawn yet.");
            return;
        }
        print(frame.drawn());
    }

    /** What the mods drew in the world pass of the last frame (the `world` command). */
    public static List<class_332.Drawn> worldPass() {
        return worldPass.drawn;
    }

    private static void print(List<class_332.Drawn> drawn) {
        for (class_332.Drawn d : drawn) {
            System.out.println("  " + d.kind() + (d.text() != null ? " \"" + d.text() + "\"" : "") + " at " + d.x() + "," + d.y()
                    + (d.kind().equals("text") ? "" : " " + d.width() + "x" + d.height()) + String.format(" #%08X", d.color()));
        }
    }

    /** True while a client task waits to run. */
    public static boolean hasPendingTasks() {
        return class_310.method_1551().hasTasks();
    }

    /** A chat line from the player: "/..." runs a client command if one has that name, else goes to the server. */
    private static void chat(String text) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            System.out.println("Not in a world.");
            return;
        }
        if (!text.startsWith("/")) {
            mc.method_44714().playerChat(mc.field_1724.method_7334(), text);
            return;
        }
        String command = text.substring(1);
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        String name = command.split(" ", 2)[0];
        if (dispatcher != null && dispatcher.getRoot().getChildren().stream().anyMatch(n -> n.getName().equals(name))) {
            try {
                dispatcher.execute(command, SOURCE);
            } catch (CommandSyntaxException e) {
                mc.field_1705.method_1743().method_1812(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
            }
        } else {
            class_3222 sender = serverPlayer;
            server.execute(() -> server.method_3734().method_44252(sender.method_5671(), command));
        }
    }

    private static void pos(String[] args) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || args.length < 3) {
            System.out.println(mc.field_1724 == null ? "Not in a world." : "Usage: pos X Y Z [DIM]");
            return;
        }
        double x = Double.parseDouble(args[0]), y = Double.parseDouble(args[1]), z = Double.parseDouble(args[2]);
        if (args.length > 3) {
            class_5321<class_1937> dim = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", args[3]));
            class_3218 target = server.method_3847(dim);
            if (target == null) {
                System.out.println("No dimension " + args[3]);
                return;
            }
            if (!dim.equals(mc.field_1687.method_27983())) {
                serverPlayer.setLevel(target);
                class_638 level = new class_638(dim);
                mc.field_1724.setLevel(level);
                connection.method_11117(new net.minecraft.class_2724(seed()));
                mc.method_1481(level);
            }
        }
        serverPlayer.method_5814(x, y, z);
        mc.field_1724.method_5814(x, y, z);
        mc.field_1687.method_2935().updateView(mc.field_1724.method_31476(), net.minecraft.class_3898.VIEW_DISTANCE);
        System.out.println("[game] at " + mc.field_1724.method_24515().method_10263() + " " + mc.field_1724.method_24515().method_10264() + " "
                + mc.field_1724.method_24515().method_10260() + " in " + mc.field_1687.method_27983().method_29177());
    }

    /** Gives the local player the status effect NAME for 30 seconds (harmful ones show in the second row). */
    private static void effect(String name) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || name.isEmpty()) {
            System.out.println(mc.field_1724 == null ? "Not in a world." : "Usage: effect NAME");
            return;
        }
        boolean beneficial = !HARMFUL_EFFECTS.contains(name);
        mc.field_1724.method_6092(new class_1293(new class_1291(name, beneficial), 600, 0, false, true, true));
        System.out.println("[game] effect " + name + (beneficial ? "" : " (harmful)"));
    }

    /** Runs the click action of the N-th link in the newest chat line. */
    private static void link(int n) {
        List<class_2561> lines = class_310.method_1551().field_1705.method_1743().lines();
        List<class_2558> links = new ArrayList<>();
        if (!lines.isEmpty()) {
            collectLinks(lines.get(lines.size() - 1), links);
        }
        if (n < 1 || n > links.size()) {
            System.out.println("No link " + n + " in the newest chat line.");
            return;
        }
        class_2558 event = links.get(n - 1);
        System.out.println("[game] link runs " + event.method_10844());
        chat(event.method_10844());
    }

    private static void collectLinks(class_2561 text, List<class_2558> links) {
        class_2558 event = text.method_10866().method_10970();
        if (event != null && event.method_10845() == class_2558.class_2559.field_11750) {
            links.add(event);
        }
        for (class_2561 sibling : text.method_10855()) {
            collectLinks(sibling, links);
        }
    }
}
