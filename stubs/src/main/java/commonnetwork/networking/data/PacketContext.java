// Stand-in for the networking library's PacketContext: a received packet, the side handling it and (on the server) its sender.
package commonnetwork.networking.data;

import net.minecraft.class_3222;

public record PacketContext<T>(T message, Side side, class_3222 sender) {
}
