// Stand-in for the networking library's registry: packets by channel id with their encoder, decoder and handler.
package commonnetwork.api;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;
import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Network {
    private static final Map<class_2960, Registration<?>> BY_ID = new HashMap<>();
    private static final Map<Class<?>, Registration<?>> BY_TYPE = new HashMap<>();
    private static final Queue<Sent> TO_SERVER = new ArrayDeque<>();
    private static final Queue<Sent> TO_CLIENT = new ArrayDeque<>();
    private static class_3222 clientPlayer;
    private static BiConsumer<class_3222, Object> clientBoundWatcher;

    private Network() {
    }

    /** Registers a packet type for both directions; each side's handler gets a PacketContext with its Side. */
    public static <T> void registerPacket(class_2960 id, Class<T> type, BiConsumer<T, class_2540> encoder,
                                          Function<class_2540, T> decoder, Consumer<PacketContext<T>> handler) {
        if (BY_ID.containsKey(id) || BY_TYPE.containsKey(type)) {
            throw new IllegalArgumentException("Packet already registered: " + id + " / " + type.getName());
        }
        Registration<T> r = new Registration<>(id, encoder, decoder, handler);
        BY_ID.put(id, r);
        BY_TYPE.put(type, r);
    }

    /** Stand-in helper: the local client is now connected as this player (null: disconnected, queues dropped). */
    public static void connect(class_3222 player) {
        clientPlayer = player;
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }

    /** Stand-in helper: each packet sent to a client is also decoded from its bytes and given to the watcher. */
    public static void watchClientBound(BiConsumer<class_3222, Object> watcher) {
        clientBoundWatcher = watcher;
    }

    static class_3222 clientPlayer() {
        return clientPlayer;
    }

    /** Encodes the packet; queues the bytes when they have somewhere to go. */
    @SuppressWarnings("unchecked")
    static <T> void send(T message, class_3222 player, boolean toServer) {
        Registration<T> r = (Registration<T>) BY_TYPE.get(message.getClass());
        if (r == null) {
            throw new IllegalStateException("Packet not registered: " + message.getClass().getName());
        }
        io.netty.buffer.ByteBuf raw = Unpooled.buffer();
        r.encoder.accept(message, new class_2540(raw));
        byte[] bytes = new byte[raw.readableBytes()];
        raw.readBytes(bytes);
        if (!toServer && clientBoundWatcher != null) {
            clientBoundWatcher.accept(player, r.decoder.apply(new class_2540(Unpooled.wrappedBuffer(bytes))));
        }
        if (player != null && player == clientPlayer) {
            (toServer ? TO_SERVER : TO_CLIENT).add(new Sent(r.id, bytes, player));
        }
    }

    /** Stand-in helper: true while a packet waits for delivery on either side. */
    public static boolean hasQueued() {
        return !TO_SERVER.isEmpty() || !TO_CLIENT.isEmpty();
    }

    /** Stand-in helper: the server's tick: decodes and handles, on the server thread, the packets the client sent before this tick. */
    public static void tickServer() {
        if (clientPlayer != null) {
            clientPlayer.method_51469().method_8503().runOnThread(() -> deliver(TO_SERVER, Side.SERVER));
        }
    }

    /** Stand-in helper: the client's tick: decodes and handles the packets the server sent before this tick. */
    public static void tickClient() {
        deliver(TO_CLIENT, Side.CLIENT);
    }

    private static void deliver(Queue<Sent> queue, Side side) {
        for (int n = queue.size(); n > 0; n--) {
            Sent sent = queue.poll();
            try {
                BY_ID.get(sent.id).handle(sent, side);
            } catch (Exception e) {
                System.err.println("[network] " + side + " failed to handle " + sent.id + ": " + e);
                e.printStackTrace();
            }
        }
    }

    private record Sent(class_2960 id, byte[] bytes, class_3222 player) {
    }

    private record Registration<T>(class_2960 id, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
                                   Consumer<PacketContext<T>> handler) {
        void handle(Sent sent, Side side) {
            class_2540 buf = new class_2540(Unpooled.wrappedBuffer(sent.bytes));
            T message = decoder.apply(buf);
            handler.accept(new PacketContext<>(message, side, side == Side.SERVER ? sent.player : null));
        }
    }
}
