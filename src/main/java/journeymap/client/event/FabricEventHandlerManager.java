/*
 * Connects Fabric client callbacks to the mod's own handler objects. A lazily created singleton
 * builds or fetches each handler once, and its constructor registers lambdas on tick, world
 * render, HUD, screen, shader, connection, chat and command events; each lambda forwards to one of
 * those handlers. Screen listeners are attached to each screen as it initialises, because Fabric's
 * screen events are tied to a single screen instance. The remaining public methods are plain
 * forwarders for outside callers (world unload, chunk and block updates, debug text), so those
 * callers must go through getInstance() to reach the same handler objects.
 */
package journeymap.client.event;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.ChatEventHandler;
import journeymap.client.event.handlers.ChunkMonitorHandler;
import journeymap.client.event.handlers.HudOverlayHandler;
import journeymap.client.event.handlers.KeybindingHandler;
import journeymap.client.event.handlers.PlayerConnectHandler;
import journeymap.client.event.handlers.ScreenEventHandler;
import journeymap.client.event.handlers.ShaderRegistrationHandler;
import journeymap.client.event.handlers.StateTickHandler;
import journeymap.client.event.handlers.WaypointBeaconHandler;
import journeymap.client.event.handlers.WorldEventHandler;
import journeymap.client.ui.minimap.MinimapHudRenderLayer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2791;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7595;

@SuppressWarnings("unused")
public class FabricEventHandlerManager {
    /**
     * Holds the only manager. Building one also registers every Fabric listener, so a second
     * instance would register each callback a second time.
     */
    private static FabricEventHandlerManager INSTANCE;

    private final WorldEventHandler worldEventHandler;
    private final WaypointBeaconHandler waypointBeaconHandler;
    private final StateTickHandler stateTickHandler;
    private final PlayerConnectHandler playerConnectHandler;
    private final HudOverlayHandler hudOverlayHandler;
    private final ChunkMonitorHandler chunkMonitorHandler;
    private final KeybindingHandler keyEventHandler;

    private FabricEventHandlerManager() {
        worldEventHandler = new WorldEventHandler();
        waypointBeaconHandler = new WaypointBeaconHandler();
        stateTickHandler = new StateTickHandler();
        playerConnectHandler = new PlayerConnectHandler();
        hudOverlayHandler = HudOverlayHandler.getInstance();
        chunkMonitorHandler = ChunkMonitorHandler.getInstance();
        keyEventHandler = JourneymapClient.getInstance().getKeyEvents().getHandler();
        registerFabricEvents();
    }

    private void registerFabricEvents() {
        // Fabric runs listeners of one event in the order they were registered, so the state tick
        // runs before key handling on each client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> stateTickHandler.onClientTick());
        ClientTickEvents.END_CLIENT_TICK.register(client -> keyEventHandler.onClientTick());

        // Rendering happens in two passes. This translucent pass draws only beacons (onlyBeacon
        // true), and only when the shader-beacon option is on or class_310.method_29611() is true.
        // The LAST pass below always runs with onlyBeacon false.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(ctx -> {
            if (JourneymapClient.getInstance().getWaypointProperties().shaderBeacon.get() || class_310.method_29611()) {
                FabricEventHandlerManager.getInstance().onRenderWorldLastEvent(worldGraphics(ctx), true);
            }
        });
        WorldRenderEvents.LAST.register(ctx -> FabricEventHandlerManager.getInstance().onRenderWorldLastEvent(worldGraphics(ctx), false));

        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            // The minimap is drawn here only when the debug screen (which draws it itself) is not
            // shown and its render layer is set to Last; other layers are drawn elsewhere.
            if (!class_310.method_1551().field_1690.field_1866 && JourneymapClient.getInstance().getActiveMiniMapProperties().hudRenderLayer.get() == MinimapHudRenderLayer.Last) {
                hudOverlayHandler.onRenderOverlay(drawContext);
            }
        });

        // The pre-render hook is attached after init and the mouse and close hooks before init.
        // Each one is tied to the screen instance that Fabric passes in.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> ScreenEvents.beforeRender(screen).register(this::onScreenRenderPreEvent));
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // allowMouseClick cancels the click when a listener returns false.
            // onScreenMousePressedEvent inverts the handler's answer, so a press the handler
            // reports as consumed never reaches the screen.
            ScreenMouseEvents.allowMouseClick(screen).register(this::onScreenMousePressedEvent);
            ScreenMouseEvents.beforeMouseRelease(screen).register(this::onScreenMouseReleasedEvent);
            ScreenEvents.remove(screen).register(this::onScreenClosedEvent);
        });

        // Registers each shader from ShaderRegistrationHandler with its own format and load
        // callback. An IOException is rethrown unchecked, which ends this callback at the first
        // shader that fails.
        CoreShaderRegistrationCallback.EVENT.register(context -> ShaderRegistrationHandler.getShaders().forEach((id, shader) -> {
            try {
                context.register(id, shader.format(), shader.onLoad());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }));

        ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> playerConnectHandler.onDisconnect());
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> playerConnectHandler.onConnect());

        // A changed message is added to the chat manually and the original is suppressed
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            // Some messages arrive with no sender. The handler then gets a null name instead of
            // one from a profile.
            final String senderName = (sender != null ? sender.getName() : null);
            final class_2561 parsedMessage = ChatEventHandler.getInstance().onClientChatEventReceived(message, senderName);
            // This is an identity check. The handler signals a change by returning a different
            // object, so a new object with the same text still counts as changed and replaces the
            // original.
            if (message != parsedMessage) {
                // Re-adds the rewritten text with the original's signature and tag when a signed
                // message exists, and with nulls otherwise. Returning false then stops the
                // unmodified message from showing.
                class_310.method_1551().field_1705.method_1743().method_44811(
                        parsedMessage,
                        signedMessage != null ? signedMessage.comp_1084() : null,
                        signedMessage != null ? class_7595.field_39780.method_44741(signedMessage) : null);
                return false;
            }
            return true;
        });
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            final class_2561 parsedMessage = ChatEventHandler.getInstance().onClientChatEventReceived(message, null);
            // A null result is not treated as a rewrite, so the original message still shows. The
            // overlay flag is passed on, so a rewritten action-bar message stays in the overlay.
            if (message != parsedMessage && parsedMessage != null) {
                class_310.method_1551().method_44714().method_44736(parsedMessage, overlay);
                return false;
            }
            return true;
        });

        // Registers jmc with a one-word or quoted sub argument and an optional greedy value. Both
        // executors pass the whole input text rather than the parsed arguments. For example,
        // typing jmc foo bar baz hands the handler that full string, and the handler splits it
        // itself. Returning 1 reports success to Brigadier.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("jmc")
                        .then(ClientCommandManager.argument("sub", StringArgumentType.string()).executes((context) -> {
                            ChatEventHandler.getInstance().onChatEvent(context.getInput());
                            return 1;
                        })
                        .then(ClientCommandManager.argument("value", StringArgumentType.greedyString()).executes((context) -> {
                            ChatEventHandler.getInstance().onChatEvent(context.getInput());
                            return 1;
                        })))
        ));
    }

    /**
     * The first call builds the manager and so registers all Fabric listeners. Later calls return
     * the same object.
     */
    public static FabricEventHandlerManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FabricEventHandlerManager();
        }
        return INSTANCE;
    }

    public void onWorldUnload(class_1936 world) {
        worldEventHandler.onUnload(world);
    }

    @SuppressWarnings("resource")
    private static class_332 worldGraphics(WorldRenderContext ctx) {
        // The cast requires ctx.consumers() to be of the class_4597.class_4598 type. Any other
        // implementation would throw ClassCastException here.
        final class_332 graphics = new class_332(ctx.gameRenderer().method_35772(), (class_4597.class_4598) ctx.consumers());
        final class_4587.class_4665 cam = ctx.matrixStack().method_23760();
        // apply the camera's pose and normal matrices
        graphics.method_51448().method_23760().method_23761().mul(cam.method_23761());
        graphics.method_51448().method_23760().method_23762().mul(cam.method_23762());
        return graphics;
    }

    /**
     * With onlyBeacon true, the handler is asked to draw only beacons. This matches the
     * translucent-pass call, while the LAST-pass call passes false.
     */
    public void onRenderWorldLastEvent(class_332 graphics, boolean onlyBeacon) {
        waypointBeaconHandler.onRenderWaypoints(graphics, onlyBeacon);
    }

    public void onScreenRenderPreEvent(class_437 screen, class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        ScreenEventHandler.getInstance().onScreenPreRender(screen, graphics, mouseX, mouseY);
    }

    public boolean onScreenMousePressedEvent(class_437 screen, double mouseX, double mouseY, int button) {
        // The negation converts the handler's "consumed" result into Fabric's "allow" result: true
        // from the handler becomes false here, which cancels the click.
        return !ScreenEventHandler.getInstance().onScreenMousePressedEvent(screen, mouseX, mouseY, button);
    }

    public boolean onScreenMouseDraggedEvent(class_437 screen, double mouseX, double mouseY, double dragX, double dragY, int mouseButton) {
        // Returns the handler's result unchanged. Unlike the press handler, there is no inversion.
        return ScreenEventHandler.getInstance().onScreenMouseDraggedEvent(screen, mouseX, mouseY, dragX, dragY, mouseButton);
    }

    public boolean onScreenMouseReleasedEvent(class_437 screen, double mouseX, double mouseY, int button) {
        return ScreenEventHandler.getInstance().onScreenMouseReleasedEvent(screen, mouseX, mouseY, button);
    }

    public void onScreenClosedEvent(class_437 screen) {
        ScreenEventHandler.getInstance().onScreenClosedEvent(screen);
    }

    public void onPlayerConnect(class_310 minecraft) {
        // Does the same as the JOIN listener. The minecraft argument is not used.
        playerConnectHandler.onConnect();
    }

    public void onRenderOverlayDebug(List<String> leftText) {
        // Passes the left-side debug text list straight to the HUD overlay handler.
        hudOverlayHandler.onRenderOverlayDebug(leftText);
    }

    public void onBlockUpdate(class_1936 world, class_2338 pos) {
        // This and the three methods below all forward to the same ChunkMonitorHandler instance.
        // Block and chunk changes, loads and drops therefore update shared state in one place.
        chunkMonitorHandler.onBlockUpdate(world, pos);
    }

    public void onChunkUpdate(class_1936 world, class_1923 pos) {
        chunkMonitorHandler.onChunkUpdate(world, pos);
    }

    public void onChunkLoad(class_1936 world, class_2791 chunkAccess) {
        chunkMonitorHandler.onChunkLoad(world, chunkAccess);
    }

    public void onChunkDrop(class_1936 world, class_1923 pos) {
        chunkMonitorHandler.onChunkDrop(world, pos);
    }
}
