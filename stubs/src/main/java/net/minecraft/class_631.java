// Stand-in for Minecraft's ClientChunkCache (class_631): the client's chunks around the player, loaded and dropped.
package net.minecraft;

import io.netty.buffer.Unpooled;
import net.minecraft.client.main.MixinHooks;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class class_631 {
    /** storage */
    volatile class_3681 field_16246 = new class_3681();
    /** level */
    final class_638 field_16525;

    public class_631(class_638 level) {
        this.field_16525 = level;
    }

    /** drop */
    public void method_2859(int x, int z) {
        MixinHooks.fire(this, "method_2859", "HEAD", new Object[]{x, z});
        field_16246.chunks.remove(class_1923.method_8331(x, z));
    }

    /** getChunk: the loaded chunk, or null. */
    public class_2818 method_2857(int x, int z, class_2806 status, boolean load) {
        // A chunk that is not loaded gives null whatever load says; Minecraft returns its empty
        // chunk when load is true.
        return field_16246.chunks.get(class_1923.method_8331(x, z));
    }

    /** replaceWithPacketData: the chunk of the packet (the stand-in's flat chunk) takes the place of the old one. */
    public class_2818 method_16020(int x, int z, class_2540 buf, class_2487 tag, Consumer<class_6603.class_6605> consumer) {
        class_2818 chunk = field_16525.method_8497(x, z);
        field_16246.chunks.put(class_1923.method_8331(x, z), chunk);
        MixinHooks.fire(this, "method_16020", "TAIL", new Object[]{x, z, buf, tag, consumer});
        return chunk;
    }

    /** Stand-in helper: the server's chunk packets and forgets as the player's view centre moves. */
    public void updateView(class_1923 centre, int distance) {
        for (long key : new ArrayList<>(field_16246.chunks.keySet())) {
            class_1923 pos = new class_1923((int) key, (int) (key >> 32));
            if (Math.max(Math.abs(pos.field_9181 - centre.field_9181), Math.abs(pos.field_9180 - centre.field_9180)) > distance) {
                method_2859(pos.field_9181, pos.field_9180);
            }
        }
        for (int x = centre.field_9181 - distance; x <= centre.field_9181 + distance; x++) {
            for (int z = centre.field_9180 - distance; z <= centre.field_9180 + distance; z++) {
                if (!field_16246.chunks.containsKey(class_1923.method_8331(x, z))) {
                    method_16020(x, z, new class_2540(Unpooled.buffer()), new class_2487(), e -> {});
                }
            }
        }
    }

    /** Storage: the loaded chunks by position. */
    public final class class_3681 {
        final Map<Long, class_2818> chunks = new ConcurrentHashMap<>();
    }
}
