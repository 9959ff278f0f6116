/*
 * Fabric's common entrypoint, which wires up the mod's server side. onInitialize registers every
 * packet type with the network library and hooks the server lifecycle and world tick events, only
 * on its first call. The running server is kept in a static field that is set on SERVER_STARTING
 * and cleared on SERVER_STOPPED, so getServer is null outside that span. Server plugins from the
 * loader's scan start once the server has started. The dispatcher and waypoint handler are static
 * and created with the class, so every instance returns the same ones.
 */
package journeymap.common;

import com.google.gson.Gson;

import commonnetwork.api.Network;

import journeymap.api.plugins.LoadedChunkOverlayPlugin;
import journeymap.api.server.ServerAPI;
import journeymap.api.services.Services;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.common.network.dispatch.NetworkDispatcher;
import journeymap.common.network.handler.ServerWaypointHandler;
import journeymap.common.network.packets.*;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's common entrypoint: holds the running server, the server-side dispatcher and waypoint
 * handler, registers the packets and server events, and starts the server plugins.
 */
public class Journeymap implements ModInitializer {
    /**
     * Named after the mod id; other classes, such as the DAO and the waypoint readers, log through
     * getLogger.
     */
    private static final Logger LOGGER = LogManager.getLogger(JM.MOD_ID);
    /**
     * Built from the JM constants when the class loads and logged at initialization.
     */
    public static final Version JM_VERSION = new Version(JM.VERSION_MAJOR, JM.VERSION_MINOR, JM.VERSION_MICRO, JM.VERSION_PATCH, JM.MC_VERSION);
    /**
     * Set by the constructor, so the loader's instance becomes the one getInstance returns;
     * getInstance creates one only if none has been made yet.
     */
    private static Journeymap instance;

    // Shared by every instance: the loader creates the entrypoint, other code may ask for it first.
    private static final ServerWaypointHandler serverWaypointHandler = new ServerWaypointHandler();
    private static final NetworkDispatcher dispatcher = new NetworkDispatcher();
    /**
     * volatile, so a read through getServer sees the latest value set by the lifecycle events,
     * whichever thread reads it.
     */
    private static volatile MinecraftServer server;
    /**
     * Static, so a second instance, or a second call to onInitialize, does not register packets
     * and events twice.
     */
    private static boolean initialized;

    /**
     * toString joins major, minor and micro with dots and appends patch with no separator, leaving
     * out mcVersion: ("a", "b", "c", "d") gives "a.b.cd".
     */
    public record Version(String major, String minor, String micro, String patch, String mcVersion) {
        public String toJson() {
            // Uses a new Gson on each call, and unlike toString the result includes mcVersion.
            return new Gson().toJson(this);
        }

        @Override
        public String toString() {
            return major + "." + minor + "." + micro + patch;
        }
    }

    public Journeymap() {
        instance = this;
    }

    /**
     * synchronized, so two first callers cannot each create an instance; a later constructor call
     * by the loader still replaces the field.
     */
    public static synchronized Journeymap getInstance() {
        if (instance == null) {
            instance = new Journeymap();
        }
        return instance;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    @Override
    public void onInitialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        LOGGER.info("Initializing the mod {}", JM_VERSION);
        registerPackets();
        ServerLifecycleEvents.SERVER_STARTING.register(s -> {
            // Setting the server here rather than on SERVER_STARTED makes getServer usable while
            // the server is still starting.
            server = s;
            // The SavedData files are named journeymap/...; the game does not create that folder.
            s.method_27050(class_5218.field_24188).resolve("data").resolve(JM.MOD_ID).toFile().mkdirs();
        });
        // Plugins start only once the server has fully started, after the data folder was created
        // on SERVER_STARTING.
        ServerLifecycleEvents.SERVER_STARTED.register(s -> startServerPlugins());
        // Clearing the reference makes getServer report no server after a stop; a later start sets
        // it again.
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> server = null);
        ServerTickEvents.END_WORLD_TICK.register(level -> {
            // Looked up on each world tick, so any tick where getInstance gives null is skipped.
            LoadedChunkOverlayPlugin plugin = LoadedChunkOverlayPlugin.getInstance();
            if (plugin != null) {
                plugin.onTick(level);
            }
        });
    }

    /**
     * One call per packet type, naming its channel, class, encoder, decoding constructor and
     * handler.
     */
    private static void registerPackets() {
        Network.registerPacket(HandshakePacket.CHANNEL, HandshakePacket.class, HandshakePacket::encode, HandshakePacket::new, HandshakePacket::handle);
        Network.registerPacket(ServerPermissionsPacket.CHANNEL, ServerPermissionsPacket.class, ServerPermissionsPacket::encode, ServerPermissionsPacket::new, ServerPermissionsPacket::handle);
        Network.registerPacket(WaypointAvailableScopesPacket.CHANNEL, WaypointAvailableScopesPacket.class, WaypointAvailableScopesPacket::encode, WaypointAvailableScopesPacket::new, WaypointAvailableScopesPacket::handle);
        Network.registerPacket(WaypointScopeRequestPacket.CHANNEL, WaypointScopeRequestPacket.class, WaypointScopeRequestPacket::encode, WaypointScopeRequestPacket::new, WaypointScopeRequestPacket::handle);
        Network.registerPacket(WaypointScopeResponsePacket.CHANNEL, WaypointScopeResponsePacket.class, WaypointScopeResponsePacket::encode, WaypointScopeResponsePacket::new, WaypointScopeResponsePacket::handle);
        Network.registerPacket(WaypointPushPacket.CHANNEL, WaypointPushPacket.class, WaypointPushPacket::encode, WaypointPushPacket::new, WaypointPushPacket::handle);
        Network.registerPacket(WaypointCrudRequestPacket.CHANNEL, WaypointCrudRequestPacket.class, WaypointCrudRequestPacket::encode, WaypointCrudRequestPacket::new, WaypointCrudRequestPacket::handle);
        Network.registerPacket(WaypointCrudResponsePacket.CHANNEL, WaypointCrudResponsePacket.class, WaypointCrudResponsePacket::encode, WaypointCrudResponsePacket::new, WaypointCrudResponsePacket::handle);
        Network.registerPacket(GlobalWaypointVisibilityPacket.CHANNEL, GlobalWaypointVisibilityPacket.class, GlobalWaypointVisibilityPacket::encode, GlobalWaypointVisibilityPacket::new, GlobalWaypointVisibilityPacket::handle);
        Network.registerPacket(WaypointShareTargetsRequestPacket.CHANNEL, WaypointShareTargetsRequestPacket.class, WaypointShareTargetsRequestPacket::encode, WaypointShareTargetsRequestPacket::new, WaypointShareTargetsRequestPacket::handle);
        Network.registerPacket(WaypointShareTargetsResponsePacket.CHANNEL, WaypointShareTargetsResponsePacket.class, WaypointShareTargetsResponsePacket::encode, WaypointShareTargetsResponsePacket::new, WaypointShareTargetsResponsePacket::handle);
        Network.registerPacket(WaypointShareOperationPacket.CHANNEL, WaypointShareOperationPacket.class, WaypointShareOperationPacket::encode, WaypointShareOperationPacket::new, WaypointShareOperationPacket::handle);
        Network.registerPacket(WaypointNotificationPacket.CHANNEL, WaypointNotificationPacket.class, WaypointNotificationPacket::encode, WaypointNotificationPacket::new, WaypointNotificationPacket::handle);
        Network.registerPacket(WaypointSettingsRequestPacket.CHANNEL, WaypointSettingsRequestPacket.class, WaypointSettingsRequestPacket::encode, WaypointSettingsRequestPacket::new, WaypointSettingsRequestPacket::handle);
        Network.registerPacket(WaypointSettingsUpdatePacket.CHANNEL, WaypointSettingsUpdatePacket.class, WaypointSettingsUpdatePacket::encode, WaypointSettingsUpdatePacket::new, WaypointSettingsUpdatePacket::handle);
        Network.registerPacket(WaypointSettingsResponsePacket.CHANNEL, WaypointSettingsResponsePacket.class, WaypointSettingsResponsePacket::encode, WaypointSettingsResponsePacket::new, WaypointSettingsResponsePacket::handle);
        Network.registerPacket(OverlayShowPacket.CHANNEL, OverlayShowPacket.class, OverlayShowPacket::encode, OverlayShowPacket::new, OverlayShowPacket::handle);
        Network.registerPacket(OverlayRemovePacket.CHANNEL, OverlayRemovePacket.class, OverlayRemovePacket::encode, OverlayRemovePacket::new, OverlayRemovePacket::handle);
        Network.registerPacket(RemovePlayerPacket.CHANNEL, RemovePlayerPacket.class, RemovePlayerPacket::encode, RemovePlayerPacket::new, RemovePlayerPacket::handle);
    }

    /** Creates each server plugin of the loader's scan and gives it the server API. */
    private void startServerPlugins() {
        // Each scanned class needs a no-argument constructor that newInstance can call.
        for (Class<?> pluginClass : Services.COMMON_SERVICE.getServerPluginScanResult()) {
            try {
                // A class that is not an IServerPlugin fails this cast; the catch below logs the
                // error and the loop moves on, so one bad plugin does not stop the rest.
                IServerPlugin plugin = (IServerPlugin) pluginClass.getDeclaredConstructor().newInstance();
                plugin.initialize(ServerAPI.INSTANCE);
                LOGGER.info("Started server plugin {}", plugin.getModId());
            } catch (Exception e) {
                LOGGER.error("Could not start server plugin {}", pluginClass.getName(), e);
            }
        }
    }

    /**
     * An instance method over static state: any instance, including one made by getInstance,
     * returns the same server.
     */
    public MinecraftServer getServer() {
        return server;
    }

    public NetworkDispatcher getDispatcher() {
        return dispatcher;
    }

    public ServerWaypointHandler getServerWaypointHandler() {
        return serverWaypointHandler;
    }
}
