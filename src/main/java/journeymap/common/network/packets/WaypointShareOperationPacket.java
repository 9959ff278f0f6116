/*
 * Wraps one share operation sent from client to server; the operation encodes and decodes its own
 * variant tag and fields. On the server side, handle checks which record the operation is and
 * calls the matching server waypoint handler method with the sender: a submit is passed whole, a
 * pending action as its guid list and accept flag, and a block as the target uuid and block flag.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.network.handler.ServerWaypointHandler;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server sharing request: submit, accept/decline pending, block/unblock a sender.
 */
public class WaypointShareOperationPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_share_op");
    private final WaypointShareOperation operation;

    public WaypointShareOperationPacket(WaypointShareOperation operation) {
        this.operation = operation;
    }

    public WaypointShareOperationPacket(class_2540 buf) {
        // decode throws IllegalArgumentException for an unknown variant tag, so a malformed packet
        // fails here, before handle runs.
        this.operation = WaypointShareOperation.decode(buf);
    }

    public void encode(class_2540 buf) {
        operation.encode(buf);
    }

    public WaypointShareOperation getOperation() {
        return operation;
    }

    public static void handle(PacketContext<WaypointShareOperationPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            ServerWaypointHandler handler = Journeymap.getInstance().getServerWaypointHandler();
            WaypointShareOperation op = ctx.message().getOperation();
            // WaypointShareOperation is sealed over these three records, so this chain covers
            // everything decode can return; a new record added to the interface needs its own
            // branch here, otherwise handle ignores it.
            if (op instanceof WaypointShareOperation.Submit submit) {
                handler.onShareSubmit(ctx.sender(), submit);
            } else if (op instanceof WaypointShareOperation.PendingAction action) {
                handler.onPendingAction(ctx.sender(), action.waypointGuids(), action.accept());
            } else if (op instanceof WaypointShareOperation.BlockUser block) {
                handler.onBlockUser(ctx.sender(), block.targetUuid(), block.block());
            }
        }
    }
}
