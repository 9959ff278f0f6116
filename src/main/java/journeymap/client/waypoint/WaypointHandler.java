/*
 * Central client-side holder for waypoint state: a lazily created singleton that owns the local
 * DAO, picks a server or client backend to match the connection, and keeps waypoints queued before
 * the waypoint directory is ready. reset is the step run when the connection changes: it pauses
 * mapping, drops the DAO, backend and caches, resets both stores, then either loads legacy local
 * files or pushes local data to the server. It then flushes the queue to the matching side,
 * optionally requests the player's own scope, and resumes mapping. Most methods are synchronized
 * on the handler, so resets, queueing and backend selection do not interleave.
 */
package journeymap.client.waypoint;

import com.mojang.serialization.DataResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.client.impl.ClientAPI;
import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.waypoint.WaypointDAO;
import journeymap.common.network.dispatch.ClientNetworkDispatcher;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_310;
import net.minecraft.class_5321;

public class WaypointHandler
{

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WaypointHandler instance;

    public static WaypointHandler getInstance()
    {
        if (instance == null)
        {
            instance = new WaypointHandler();
        }
        return instance;
    }

    /**
     * Null until getDao is first called; reset sets it back to null, so the next getDao builds a
     * new ClientWaypointDAO.
     */
    private WaypointDAO dao;
    /**
     * Cached choice of backend; it is rebuilt when null or when its isRemote no longer matches the
     * connection state.
     */
    private WaypointBackend backend;
    /**
     * Filled by queueWaypoint and emptied only by reset, which sends or adds its contents.
     */
    private final List<ClientWaypointImpl> pendingWaypoints = new ArrayList<>();

    public synchronized WaypointDAO getDao()
    {
        if (dao == null)
        {
            dao = new ClientWaypointDAO();
        }
        return dao;
    }

    public synchronized WaypointBackend getBackend()
    {
        InternalStateHandler stateHandler = JourneymapClient.getInstance().getStateHandler();
        boolean shouldBeRemote = stateHandler.isServerManagedWaypointConnection();
        // Example: on a server-managed connection shouldBeRemote is true, so a cached backend
        // whose isRemote returns false is replaced by a ServerWaypointBackend; when the two agree,
        // the cached instance is returned unchanged.
        if (backend == null || shouldBeRemote != backend.isRemote())
        {
            // Captured before the replacement so the log shows the previous backend type.
            String prev = backend == null ? "null" : backend.isRemote() ? "Server" : "Client";
            backend = shouldBeRemote ? new ServerWaypointBackend() : new ClientWaypointBackend();
            Journeymap.getLogger().info("WaypointBackend selected: {} (was={}, shouldBeRemote={}, isJMServer={}, serverManagedWP={}, isServerManagedWaypointConnection={}, hasSingleplayerServer={})",
                    shouldBeRemote ? "Server" : "Client",
                    prev,
                    shouldBeRemote,
                    stateHandler.isJourneyMapServerConnection(),
                    stateHandler.isServerManagedWaypoints(),
                    stateHandler.isServerManagedWaypointConnection(),
                    class_310.method_1551().method_1496());
        }
        return backend;
    }

    public synchronized void queueWaypoint(ClientWaypointImpl waypoint)
    {
        Journeymap.getLogger().info("Waypoint directory not ready, queuing waypoint '{}' for deferred save.", waypoint.getName());
        // No duplicate check is made: a waypoint queued twice is flushed twice.
        pendingWaypoints.add(waypoint);
    }

    /**
     * Invalidates the current WaypointBackend so that it is re-resolved on the next call to
     * {@link #getBackend()}. The underlying {@link WaypointDAO} is preserved — no reload from disk.
     */
    public synchronized void resetBackend()
    {
        // Unlike reset, this leaves the caches, the stores and the pending queue untouched.
        backend = null;
    }

    // Resets using the current JourneyMap server connection state
    public void reset()
    {
        reset(JourneymapClient.getInstance().getStateHandler().isJourneyMapServerConnection());
    }

    public synchronized void reset(boolean wasJMServerConnection)
    {
        // Requests the player's own scope by default after resetting.
        reset(wasJMServerConnection, true);
    }

    public synchronized void reset(boolean wasJMServerConnection, boolean requestScope)
    {
        // Stop mapping before resetting waypoints
        boolean wasMapping = JourneymapClient.getInstance().isMapping();
        // The dimension is captured so mapping is restarted in the same one; with no client world,
        // mapping is neither stopped nor restarted by this method.
        class_5321<class_1937> dim = null;
        if (wasMapping && class_310.method_1551().field_1687 != null) {
            dim = class_310.method_1551().field_1687.method_27983();
            ClientAPI.INSTANCE.getClientEventManager().fireMappingEvent(false, dim);
        }

        dao = null; // Clear any in-memory data
        backend = null; // Invalidate any cached backend so the next getBackend() re-resolves from current connection state.
        // The caches are cleared before listeners hear of the scope reset through onScopeReset, so
        // anything they read from the caches is already empty.
        WaypointAvailableScopesCache.clear();
        WaypointShareTargetsCache.clear();
        WaypointScopeSnapshotCache.clear();
        ClientAPI.INSTANCE.getClientEventManager().onScopeReset();
        WaypointGroupStore.getInstance().reset();
        // The connection flag is passed on so the waypoint store can reset for the matching mode.
        WaypointStore.getInstance().reset(wasJMServerConnection);

        // Load legacy local waypoint files when not connected to a JourneyMap server
        if (!wasJMServerConnection)
        {
            // A null or missing directory loads nothing and raises no error.
            File dir = FileHandler.getWaypointDir();
            if (dir != null && dir.exists())
            {
                List<ClientWaypointImpl> migratedWaypoints = LegacyWaypointFileMigrator.loadWaypoints(dir);
                if (!migratedWaypoints.isEmpty())
                {
                    WaypointStore.getInstance().bulkAdd(migratedWaypoints);
                }
            }
        }
        else
        {
            // Push local waypoints to the server
            migrateLocalDaoToServer();
        }

        // Flush any waypoints queued before mapping was ready:
        // send them to the server when connected to a JourneyMap server, otherwise add them locally.
        if (!pendingWaypoints.isEmpty())
        {
            Journeymap.getLogger().info("Flushing {} queued waypoint(s) deferred from before mapping was ready.", pendingWaypoints.size());
            // The queue is copied and cleared before sending or adding, so it is already empty by
            // the time the waypoints reach the server or the store.
            List<ClientWaypointImpl> toFlush = new ArrayList<>(pendingWaypoints);
            pendingWaypoints.clear();
            if (wasJMServerConnection)
            {
                ClientNetworkDispatcher dispatcher =
                        JourneymapClient.getInstance().getDispatcher();
                for (ClientWaypointImpl wp : toFlush)
                {
                    // On a server connection non-persistent queued waypoints are dropped, while
                    // the local branch adds every queued waypoint.
                    if (wp.isPersistent())
                    {
                        DataResult<class_2520> encResult =
                                ClientWaypointImpl.CODEC.encodeStart(class_2509.field_11560, wp);
                        encResult.result().ifPresent(tag ->
                                dispatcher.sendWaypointCrudRequest(
                                        new WaypointCrudAction.SaveWaypoint((class_2487) tag),
                                        "SELF", ""));
                        encResult.error().ifPresent(err ->
                                Journeymap.getLogger().warn("WaypointHandler: could not encode queued waypoint {}: {}", wp.getGuid(), err.message()));
                    }
                }
            }
            else
            {
                WaypointStore.getInstance().bulkAdd(toFlush);
            }
        }

        // Request the player's own scope from the server, when asked to
        if (wasJMServerConnection && requestScope)
        {
            // Skipped when requestScope is false, and never sent without a JourneyMap server
            // connection.
            JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest("SELF", "");
        }

        // Restart mapping
        if (wasMapping && dim != null)
        {
            // Mapping restarts only if it was stopped earlier in this call.
            ClientAPI.INSTANCE.getClientEventManager().fireMappingEvent(true, dim);
        }
    }

    /**
     * Sends every persistent waypoint and group from the local waypoint file and the
     * legacy waypoint directory to the server, then moves the local file to backup.
     */
    private void migrateLocalDaoToServer()
    {
        // Read the local file through a temporary ClientWaypointDAO.
        ClientWaypointDAO tmpDao = new ClientWaypointDAO();
        // Copied into a LinkedHashMap so legacy entries can be merged without changing the DAO's
        // own map, and insertion order keeps file waypoints ahead of legacy ones.
        LinkedHashMap<String, WaypointImpl> localWaypoints =
                new LinkedHashMap<>(tmpDao.getWaypoints());
        Map<String, WaypointGroupImpl> localGroups = tmpDao.getGroups();

        // Merge in any waypoints still sitting in the legacy waypoint directory.
        for (ClientWaypointImpl wp : LegacyWaypointFileMigrator.loadWaypoints(FileHandler.getWaypointDir()))
        {
            // A guid present in both sources keeps the file version: guid "a" in the file and in
            // the legacy directory yields one save, built from the file copy.
            localWaypoints.putIfAbsent(wp.getGuid(), wp);
        }

        if (localWaypoints.isEmpty() && localGroups.isEmpty())
        {
            // Returning here also skips moveToBackup, so the local file stays where it is.
            return; // nothing to migrate
        }

        // These counts include non-persistent entries, which the loops below do not send.
        Journeymap.getLogger().info("Migrating {} local waypoint(s) and {} group(s) to server.",
                localWaypoints.size(), localGroups.size());

        // Send saves to the server
        ClientNetworkDispatcher dispatcher =
                JourneymapClient.getInstance().getDispatcher();

        // Groups are sent before waypoints, so the server receives each group before any waypoint
        // sent in this pass.
        for (WaypointGroupImpl group : localGroups.values())
        {
            if (group.isPersistent())
            {
                DataResult<class_2520> r =
                        WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(class_2509.field_11560, group);
                r.result().ifPresent(tag ->
                        dispatcher.sendWaypointCrudRequest(
                                new WaypointCrudAction.SaveGroup((class_2487) tag), "SELF", ""));
                r.error().ifPresent(err ->
                        Journeymap.getLogger().warn("WaypointHandler: could not encode group {}: {}", group.getGuid(), err.message()));
            }
        }
        for (WaypointImpl wp : localWaypoints.values())
        {
            if (wp.isPersistent())
            {
                DataResult<class_2520> r =
                        ClientWaypointImpl.CODEC.encodeStart(class_2509.field_11560, wp);
                r.result().ifPresent(tag ->
                        dispatcher.sendWaypointCrudRequest(
                                new WaypointCrudAction.SaveWaypoint((class_2487) tag), "SELF", ""));
                r.error().ifPresent(err ->
                        Journeymap.getLogger().warn("WaypointHandler: could not encode waypoint {}: {}", wp.getGuid(), err.message()));
            }
        }

        // Move the local file to backup
        tmpDao.moveToBackup();
    }
}
