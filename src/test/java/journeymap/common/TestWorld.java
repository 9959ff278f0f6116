package journeymap.common;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import commonnetwork.api.Network;

import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Test world: the mod initialized once, a fresh stand-in server per test, and every packet the
 * server sends captured after a trip through its own wire format.
 */
public final class TestWorld {
    /**
     * One packet sent by the server, and the player it was sent to.
     */
    public record Sent(class_3222 player, Object packet) {}

    /**
     * A copy-on-write list lets sent() stream a snapshot while new packets are added, without a
     * concurrent-modification error.
     */
    public static final List<Sent> SENT = new CopyOnWriteArrayList<>();
    public static MinecraftServer server;

    public static MinecraftServer start(Path dir) {
        new Journeymap().onInitialize();
        Network.watchClientBound((player, packet) -> SENT.add(new Sent(player, packet)));
        // Name-based UUIDs give the same player the same id in every run and after a restart, so
        // login("Host") returns the host's own profile.
        server = new MinecraftServer(dir.resolve("world").toFile(), new GameProfile(UUID.nameUUIDFromBytes("Host".getBytes()), "Host"));
        server.start();
        // Packets sent while starting are dropped, so tests see only what follows.
        SENT.clear();
        return server;
    }

    public static class_3222 login(String name) {
        class_3222 player = new class_3222(server, server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.method_3760().method_14570(new class_2535(), player);
        return player;
    }

    public static void op(class_3222 player) {
        server.method_3760().method_14582(player.method_7334());
    }

    /** The packets of that type sent to the player, in order. */
    public static <T> List<T> sent(class_3222 player, Class<T> type) {
        return SENT.stream().filter(s -> s.player() == player && type.isInstance(s.packet())).map(s -> type.cast(s.packet())).toList();
    }

    public static <T> T last(class_3222 player, Class<T> type) {
        List<T> list = sent(player, type);
        // Null when the player was sent no packet of that type.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Encodes the packet and decodes the bytes with its buffer constructor, as the other side would. */
    public static Object roundTrip(Object packet) {
        try {
            class_2540 buf = new class_2540(Unpooled.buffer());
            // The packet class needs a public encode(class_2540) method and a constructor taking
            // class_2540; otherwise this throws IllegalStateException.
            packet.getClass().getMethod("encode", class_2540.class).invoke(packet, buf);
            return packet.getClass().getConstructor(class_2540.class).newInstance(buf);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
