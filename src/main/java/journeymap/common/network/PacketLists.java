/*
 * Writes and reads count-prefixed lists of strings and NBT compounds on a packet buffer. The count
 * comes first, then each element in list order, and each read method must mirror its write method
 * exactly. Reads bound the count before sizing the list.
 */
package journeymap.common.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2540;

/**
 * Wire form of the string and NBT lists the mod's packets carry; counts are bounded on read.
 */
public class PacketLists {
    public static void writeStrings(class_2540 buf, List<String> values) {
        buf.method_10804(values.size());
        for (String value : values)
            buf.method_10814(value);
    }

    public static List<String> readStrings(class_2540 buf, String label) {
        // A claimed count above the bytes still unread throws IllegalArgumentException naming the
        // label, and this happens before the ArrayList is sized from it.
        int count = PacketBounds.validateSize(buf.method_10816(), buf.readableBytes(), label);
        List<String> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            values.add(buf.method_19772());
        return values;
    }

    public static void writeTags(class_2540 buf, List<class_2487> tags) {
        buf.method_10804(tags.size());
        for (class_2487 tag : tags)
            buf.method_10794(tag);
    }

    public static List<class_2487> readTags(class_2540 buf, String label) {
        int count = PacketBounds.validateSize(buf.method_10816(), buf.readableBytes(), label);
        List<class_2487> tags = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            tags.add(buf.method_10798());
        return tags;
    }
}
