/*
 * Carries the outcome of one CRUD request from server to client: the action type, the scope type,
 * a success flag, a message string and an optional NBT compound. Depending on which
 * NetworkDispatcher method built the packet, the message holds a failure reason, a guid or
 * nothing, and the NBT is present only for a save. ClientPacketHandler.onWaypointCrudResponse logs
 * every reply and patches its cached SELF scope for group saves and deletes.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.network.packets.crud.WaypointCrudActionType;

import net.minecraft.class_2487;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client result of a CRUD request: success with the saved NBT or the guid, or failure with a message.
 */
public class WaypointCrudResponsePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_crud_resp");
    private final WaypointCrudActionType actionType;
    private final String scopeType;
    private final boolean success;
    private final String message;
    private final class_2487 nbt;

    public WaypointCrudResponsePacket(WaypointCrudActionType actionType, String scopeType, boolean success, String message, class_2487 nbt) {
        this.actionType = actionType;
        this.scopeType = scopeType;
        this.success = success;
        // Null becomes "", so encode always has a message to write.
        this.message = message == null ? "" : message;
        this.nbt = nbt;
    }

    public WaypointCrudResponsePacket(class_2540 buf) {
        // Reading starts with the action type name. A name that matches no WaypointCrudActionType
        // constant throws IllegalArgumentException.
        this.actionType = WaypointCrudActionType.valueOf(buf.method_19772());
        this.scopeType = buf.method_19772();
        this.success = buf.readBoolean();
        this.message = buf.method_19772();
        // A boolean written by encode marks whether a compound follows, so a null NBT comes back
        // as null without any tag on the wire.
        this.nbt = buf.readBoolean() ? buf.method_10798() : null;
    }

    public void encode(class_2540 buf) {
        buf.method_10814(actionType.name());
        buf.method_10814(scopeType);
        buf.writeBoolean(success);
        buf.method_10814(message);
        buf.writeBoolean(nbt != null);
        if (nbt != null)
            buf.method_10794(nbt);
    }

    public WaypointCrudActionType getActionType() {
        return actionType;
    }

    public String getScopeType() {
        return scopeType;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The saved NBT of a successful save, else null. */
    public class_2487 getNbt() {
        return nbt;
    }

    /** The failure message, or the guid of a successful delete/transfer. */
    public String getMessage() {
        return message;
    }

    public static void handle(PacketContext<WaypointCrudResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointCrudResponse(ctx.message());
        }
    }
}
