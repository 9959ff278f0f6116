/*
 * Implements the waypoint backend by turning each load, save, delete, transfer and share operation
 * into a request sent through the client's network dispatcher, without touching local storage.
 * Reads return what the client-side caches hold at call time, and this class never waits for a
 * reply. Each scope and CRUD request carries the scope's type name and its user id as a string,
 * with an empty string when the scope has no user id. Save methods encode the object with a codec
 * and send only when encoding succeeds; on failure they log a warning, send nothing, and still
 * return the object they were given.
 */
package journeymap.client.waypoint;

import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.UUID;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.waypointmanager.ShareWaypointPopup;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;

public class ServerWaypointBackend implements WaypointBackend
{

    @Override
    public boolean isRemote()
    {
        // WaypointHandler.getBackend compares this value with the connection state, so returning
        // true keeps this instance selected only while the connection is server-managed.
        return true;
    }

    @Override
    public WaypointScope getDefaultScope()
    {
        return WaypointScope.self();
    }

    @Override
    public WaypointScopeSnapshot loadScope(WaypointScope scope)
    {
        // The request is sent before the cache is read, and no reply is awaited: the snapshot
        // returned is whatever WaypointScopeSnapshotCache holds at this moment, which may come
        // from an earlier request or be absent.
        JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest(
                scope.type().name(),
                scope.userId() != null ? scope.userId().toString() : ""
        );
        return WaypointScopeSnapshotCache.get(scope);
    }

    @Override
    public List<WaypointScopeDescriptor> getAvailableScopes()
    {
        // Unlike loadScope, no request is sent here; the list comes only from the cache.
        return WaypointAvailableScopesCache.get();
    }

    @Override
    public WaypointImpl saveWaypoint(WaypointScope scope, WaypointImpl waypoint, boolean isNew)
    {
        Journeymap.getLogger().info("ServerWaypointBackend.save '{}' (guid={}, scope={})",
                waypoint.getName(), waypoint.getGuid(), scope.type().name());
        // Encoding yields either a tag or an error; only the success branch sends a request, so at
        // most one save request goes out per call.
        DataResult<class_2520> result = ClientWaypointImpl.CODEC.encodeStart(class_2509.field_11560, waypoint);
        result.result().ifPresent(tag ->
                JourneymapClient.getInstance().getDispatcher().sendWaypointCrudRequest(
                        new WaypointCrudAction.SaveWaypoint((class_2487) tag),
                        scope.type().name(),
                        scope.userId() != null ? scope.userId().toString() : ""
                ));
        result.error().ifPresent(err ->
                Journeymap.getLogger().warn("ServerWaypointBackend: could not encode waypoint {}: {}", waypoint.getGuid(), err.message()));
        // The caller gets back the same object it passed in, whether or not a request was sent;
        // nothing from the server is merged into it here.
        return waypoint;
    }

    @Override
    public void deleteWaypoint(WaypointScope scope, String waypointGuid)
    {
        Journeymap.getLogger().info("ServerWaypointBackend.delete (guid={}, scope={})", waypointGuid, scope.type().name());
        // Only a request is sent; no local store is changed by this method.
        JourneymapClient.getInstance().getDispatcher().sendWaypointCrudRequest(
                new WaypointCrudAction.DeleteWaypoint(waypointGuid),
                scope.type().name(),
                scope.userId() != null ? scope.userId().toString() : ""
        );
    }

    @Override
    public WaypointGroupImpl saveGroup(WaypointScope scope, WaypointGroupImpl group, boolean isNew)
    {
        // Groups are encoded with the same V1 group codec that the exporter and the
        // local-to-server migration use.
        DataResult<class_2520> result = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(class_2509.field_11560, group);
        result.result().ifPresent(tag ->
                JourneymapClient.getInstance().getDispatcher().sendWaypointCrudRequest(
                        new WaypointCrudAction.SaveGroup((class_2487) tag),
                        scope.type().name(),
                        scope.userId() != null ? scope.userId().toString() : ""
                ));
        result.error().ifPresent(err ->
                Journeymap.getLogger().warn("ServerWaypointBackend: could not encode group {}: {}", group.getGuid(), err.message()));
        return group;
    }

    @Override
    public void deleteGroup(WaypointScope scope, String groupGuid, boolean deleteWaypoints)
    {
        // A native group is never deleted: its waypoints are, each through a delete request, and
        // deleteWaypoints is ignored for it.
        WaypointGroupImpl group = WaypointGroupStore.getInstance().getNullable(groupGuid);
        if (group != null && WaypointGroupStore.isNative(group)) {
            WaypointStore.getInstance().remove(group, scope);
            return;
        }

        // Any other group, including a guid not found in the local group store, is sent to the
        // server along with the caller's deleteWaypoints flag.
        JourneymapClient.getInstance().getDispatcher().sendWaypointCrudRequest(
                new WaypointCrudAction.DeleteGroup(groupGuid, deleteWaypoints),
                scope.type().name(),
                scope.userId() != null ? scope.userId().toString() : ""
        );
    }

    @Override
    public void transferWaypoint(WaypointScope scope, String waypointGuid, String targetGroupGuid)
    {
        JourneymapClient.getInstance().getDispatcher().sendWaypointCrudRequest(
                new WaypointCrudAction.TransferWaypoint(waypointGuid, targetGroupGuid),
                scope.type().name(),
                scope.userId() != null ? scope.userId().toString() : ""
        );
    }

    @Override
    public void submitShareRequest(String waypointGuid, List<UUID> targetUserIds, boolean allKnownUsers)
    {
        // The callback is registered before the request is sent, so it is in place when the
        // targets reply arrives; the popup reads WaypointShareTargetsCache when the callback runs,
        // not when this method is called.
        WaypointShareTargetsCache.setOnUpdate(() ->
                new ShareWaypointPopup(waypointGuid, WaypointShareTargetsCache.get()).display());
        JourneymapClient.getInstance().getDispatcher().sendWaypointShareTargetsRequest();
    }

    @Override
    public void submitMultiShareRequest(List<String> waypointGuids, int skippedGlobals)
    {
        // Same pattern as the single-waypoint share; skippedGlobals is only passed through to the
        // popup.
        WaypointShareTargetsCache.setOnUpdate(() ->
                new ShareWaypointPopup(waypointGuids, skippedGlobals, WaypointShareTargetsCache.get()).display());
        JourneymapClient.getInstance().getDispatcher().sendWaypointShareTargetsRequest();
    }
}
