/*
 * Holds the client's single state object and starts it up. The loader calls onInitializeClient,
 * which loads the three property sets and installs the waypoint factory. It then creates the key
 * events, sets up the event handler manager and the LOD region cache, and starts the plugins. Once
 * per call, performMainThreadTasks runs the queued tasks, starts or stops mapping when the player
 * changes, then runs the task controller. Both the loader-made object and getInstance go through
 * the shared static instance.
 */
package journeymap.client;

import java.util.ArrayList;
import java.util.List;

import journeymap.api.client.impl.ClientAPI;
import journeymap.api.client.waypoint.ClientWaypointFactoryImpl;
import journeymap.api.services.Services;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.waypoint.WaypointFactory;
import journeymap.client.data.DataCache;
import journeymap.client.event.FabricEventHandlerManager;
import journeymap.client.event.KeyEvents;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.properties.CoreProperties;
import journeymap.client.ui.dialog.about.SplashInfo;
import journeymap.client.properties.MiniMapProperties;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.client.task.multi.ITaskManager;
import journeymap.client.task.multi.MapPlayerTask;
import journeymap.client.task.multi.TaskController;
import journeymap.common.Journeymap;
import journeymap.common.network.dispatch.ClientNetworkDispatcher;
import journeymap.common.network.handler.ClientPacketHandler;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * The mod's client singleton: connection state, options, the packet sender and handler, the key
 * events, the world id and the tasks to run on the client thread. The loader's client entrypoint
 * sets it up.
 */
public class JourneymapClient implements ClientModInitializer
{
    /**
     * The first constructor call sets this, whether from the loader or from getInstance. Later
     * objects never replace it, so onInitializeClient initialises this first object, which may not
     * be the one the loader made.
     */
    private static JourneymapClient instance;

    private final InternalStateHandler stateHandler = new InternalStateHandler();
    private final ClientPacketHandler packetHandler = new ClientPacketHandler();
    private final ClientNetworkDispatcher dispatcher = new ClientNetworkDispatcher();
    private final CoreProperties coreProperties = new CoreProperties();
    private final WaypointProperties waypointProperties = new WaypointProperties();
    private final MiniMapProperties miniMapProperties = new MiniMapProperties();
    private final TaskController taskController = new TaskController();
    /**
     * The player seen on the last performMainThreadTasks call. When it changes, mapping starts or
     * stops.
     */
    private class_746 mappingPlayer;
    /**
     * Both adding and draining happen while holding this list's own lock.
     */
    private final List<IMainThreadTask> mainThreadTasks = new ArrayList<>();
    /**
     * Stays null until init runs.
     */
    private KeyEvents keyEvents;
    private String currentWorldId;
    private boolean mapping;
    private boolean initialized;

    public JourneymapClient()
    {
        if (instance == null)
        {
            instance = this;
        }
    }

    public static synchronized JourneymapClient getInstance()
    {
        if (instance == null)
        {
            instance = new JourneymapClient();
        }
        return instance;
    }

    @Override
    public void onInitializeClient()
    {
        getInstance().init();
    }

    /**
     * The properties load first so the steps after them see the saved options. If any step throws,
     * initialized stays false.
     */
    private void init()
    {
        coreProperties.load();
        waypointProperties.load();
        miniMapProperties.load();
        WaypointFactory.setImpl(ClientWaypointFactoryImpl.instance);
        keyEvents = new KeyEvents();
        FabricEventHandlerManager.getInstance();
        LodRegionCache.INSTANCE.init();
        startClientPlugins();
        initialized = true;
        Journeymap.getLogger().info("Client started");
    }

    /**
     * Creates each client plugin of the loader's scan and gives it the client API.
     */
    private void startClientPlugins()
    {
        for (Class<?> pluginClass : Services.getClientService().getClientPluginScanResult())
        {
            try
            {
                // A class without an accessible no-argument constructor, or one that does not
                // implement IClientPlugin, throws here. The error is logged and the loop moves on
                // to the next class.
                IClientPlugin plugin = (IClientPlugin) pluginClass.getDeclaredConstructor().newInstance();
                plugin.initialize(ClientAPI.INSTANCE);
                Journeymap.getLogger().info("Started client plugin {}", plugin.getModId());
            }
            catch (Exception e)
            {
                Journeymap.getLogger().error("Could not start client plugin {}", pluginClass.getName(), e);
            }
        }
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public InternalStateHandler getStateHandler()
    {
        return stateHandler;
    }

    public ClientPacketHandler getPacketHandler()
    {
        return packetHandler;
    }

    public ClientNetworkDispatcher getDispatcher()
    {
        return dispatcher;
    }

    public KeyEvents getKeyEvents()
    {
        return keyEvents;
    }

    public CoreProperties getCoreProperties()
    {
        return coreProperties;
    }

    public WaypointProperties getWaypointProperties()
    {
        return waypointProperties;
    }

    public MiniMapProperties getActiveMiniMapProperties()
    {
        return miniMapProperties;
    }

    public String getCurrentWorldId()
    {
        return currentWorldId;
    }

    public void setCurrentWorldId(String worldId)
    {
        this.currentWorldId = worldId;
    }

    public boolean isMapping()
    {
        return mapping;
    }

    /**
     * Maps the chunks around the player each tick from now on.
     */
    public void startMapping()
    {
        mapping = true;
        // Passes null as params to the MapPlayerTask manager.
        taskController.toggleTask(MapPlayerTask.Manager.class, true, null);
    }

    /**
     * Stops every mapping task; with resetImages the region images held in memory are dropped too.
     */
    public void stopMapping(boolean resetImages)
    {
        mapping = false;
        // This stops every task the controller holds, not only the mapping task.
        taskController.disableAll();
        if (resetImages)
        {
            // Invalidating the cache fires DataCache's removal listener, which closes each region
            // image set.
            DataCache.INSTANCE.getRegionImageSets().invalidateAll();
        }
    }

    public void toggleTask(Class<? extends ITaskManager> managerClass, boolean enable, Object params)
    {
        taskController.toggleTask(managerClass, enable, params);
    }

    /**
     * A task queued from inside a running task only runs on the next performMainThreadTasks call.
     */
    public void queueMainThreadTask(IMainThreadTask task)
    {
        synchronized (mainThreadTasks)
        {
            mainThreadTasks.add(task);
        }
    }

    /**
     * Runs the tasks queued so far; a follow-up task a task returns runs on the next call.
     */
    public void performMainThreadTasks()
    {
        List<IMainThreadTask> tasks;
        synchronized (mainThreadTasks)
        {
            // Taking a copy and clearing under the lock means tasks run without the lock held.
            // Tasks added meanwhile, follow-ups included, wait for the next call.
            tasks = new ArrayList<>(mainThreadTasks);
            mainThreadTasks.clear();
        }
        class_310 mc = class_310.method_1551();
        for (IMainThreadTask task : tasks)
        {
            try
            {
                IMainThreadTask next = task.perform(mc, this);
                if (next != null)
                {
                    queueMainThreadTask(next);
                }
            }
            catch (Exception e)
            {
                Journeymap.getLogger().error("Error in task {}", task.getName(), e);
            }
        }
        // Players are compared by reference. For example, logging in (null to a player) starts
        // mapping and may show the splash, while leaving (player to null) also drops the region
        // images.
        if (mc.field_1724 != mappingPlayer)
        {
            // Mapping starts with each login and stops when the player leaves the world.
            mappingPlayer = mc.field_1724;
            if (mappingPlayer != null)
            {
                startMapping();
                SplashInfo.showIfNewVersion();
            }
            else
            {
                stopMapping(true);
            }
        }
        // This runs after the player check, so a mapping task enabled just above runs in this same
        // call.
        taskController.performTasks(mc, this);
    }
}
