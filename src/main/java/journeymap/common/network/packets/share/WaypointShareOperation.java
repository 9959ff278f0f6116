/*
 * Encodes the three client sharing requests as a sealed set of records, each prefixed by a numeric
 * variant tag: 0 for submit, 1 for a pending action, 2 for a block. Each encode writes its tag and
 * then its record's fields; the static decode reads the tag and picks the record, then reads the
 * fields in the same order.
 */
package journeymap.common.network.packets.share;

import java.util.List;

import journeymap.common.network.PacketLists;

import net.minecraft.class_2487;
import net.minecraft.class_2540;

/**
 * A sharing request from the client: submit waypoints to players, accept/decline pending ones, or
 * block/unblock a sender.
 */
public sealed interface WaypointShareOperation {
    void encode(class_2540 buf);

    record Submit(List<class_2487> waypointNbts, List<String> targetUuids, boolean allKnownUsers) implements WaypointShareOperation {
        public void encode(class_2540 buf) {
            // Tag 0 must match case 0 in decode; the tags are written here and matched there by
            // hand, so changing one requires changing the other.
            buf.method_10804(0);
            PacketLists.writeTags(buf, waypointNbts);
            PacketLists.writeStrings(buf, targetUuids);
            buf.writeBoolean(allKnownUsers);
        }
    }

    record PendingAction(List<String> waypointGuids, boolean accept) implements WaypointShareOperation {
        public void encode(class_2540 buf) {
            buf.method_10804(1);
            PacketLists.writeStrings(buf, waypointGuids);
            buf.writeBoolean(accept);
        }
    }

    record BlockUser(String targetUuid, boolean block) implements WaypointShareOperation {
        public void encode(class_2540 buf) {
            // The target uuid travels as a plain string, followed by the block flag.
            buf.method_10804(2);
            buf.method_10814(targetUuid);
            buf.writeBoolean(block);
        }
    }

    static WaypointShareOperation decode(class_2540 buf) {
        // Any tag other than 0, 1 or 2 throws IllegalArgumentException rather than returning null.
        return switch (buf.method_10816()) {
            case 0 -> new Submit(PacketLists.readTags(buf, "Submit.waypoints"), PacketLists.readStrings(buf, "Submit.targets"), buf.readBoolean());
            case 1 -> new PendingAction(PacketLists.readStrings(buf, "PendingAction.guids"), buf.readBoolean());
            case 2 -> new BlockUser(buf.method_19772(), buf.readBoolean());
            default -> throw new IllegalArgumentException("Unknown share operation");
        };
    }
}
