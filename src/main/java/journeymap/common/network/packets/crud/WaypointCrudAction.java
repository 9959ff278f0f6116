/*
 * Models one client edit to waypoints or groups as a sealed family of five records. Each record
 * reports its WaypointCrudActionType and writes only its own fields. encode leaves out the type,
 * so whoever frames an action has to send the type separately and pass it back to decode, which
 * then reads that record's fields in the same order.
 */
package journeymap.common.network.packets.crud;

import net.minecraft.class_2487;
import net.minecraft.class_2540;

/**
 * One create/update/delete/transfer of a waypoint or group, as sent by the client.
 */
public sealed interface WaypointCrudAction {
    WaypointCrudActionType type();

    void encode(class_2540 buf);

    record SaveWaypoint(class_2487 nbt) implements WaypointCrudAction {
        public WaypointCrudActionType type() { return WaypointCrudActionType.SAVE_WAYPOINT; }
        public void encode(class_2540 buf) { buf.method_10794(nbt); }
    }

    record DeleteWaypoint(String guid) implements WaypointCrudAction {
        public WaypointCrudActionType type() { return WaypointCrudActionType.DELETE_WAYPOINT; }
        public void encode(class_2540 buf) { buf.method_10814(guid); }
    }

    record SaveGroup(class_2487 nbt) implements WaypointCrudAction {
        public WaypointCrudActionType type() { return WaypointCrudActionType.SAVE_GROUP; }
        public void encode(class_2540 buf) { buf.method_10794(nbt); }
    }

    /**
     * The guid is written before the boolean, and decode reads them in that order.
     */
    record DeleteGroup(String guid, boolean deleteWaypoints) implements WaypointCrudAction {
        public WaypointCrudActionType type() { return WaypointCrudActionType.DELETE_GROUP; }
        public void encode(class_2540 buf) { buf.method_10814(guid); buf.writeBoolean(deleteWaypoints); }
    }

    /**
     * Both fields are strings, so the waypoint guid has to come first on both sides; a swapped
     * order would decode without error but exchange the waypoint and target group guids.
     */
    record TransferWaypoint(String guid, String targetGroupGuid) implements WaypointCrudAction {
        public WaypointCrudActionType type() { return WaypointCrudActionType.TRANSFER_WAYPOINT; }
        public void encode(class_2540 buf) { buf.method_10814(guid); buf.method_10814(targetGroupGuid); }
    }

    /** Reads an action written as its type name followed by {@link #encode}. */
    static WaypointCrudAction decode(WaypointCrudActionType type, class_2540 buf) {
        // The switch expression covers every constant of WaypointCrudActionType, so it needs no
        // default; a new constant needs a new record and case here, or this will not compile.
        return switch (type) {
            case SAVE_WAYPOINT -> new SaveWaypoint(buf.method_10798());
            case DELETE_WAYPOINT -> new DeleteWaypoint(buf.method_19772());
            case SAVE_GROUP -> new SaveGroup(buf.method_10798());
            case DELETE_GROUP -> new DeleteGroup(buf.method_19772(), buf.readBoolean());
            case TRANSFER_WAYPOINT -> new TransferWaypoint(buf.method_19772(), buf.method_19772());
        };
    }
}
