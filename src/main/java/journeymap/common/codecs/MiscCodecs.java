package journeymap.common.codecs;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2960;

/**
 * Small codecs shared by the mod's data classes.
 */
public class MiscCodecs {
    /**
     * Stored as its string form and read back through JMResourceLocation.parse.
     */
    public static final Codec<class_2960> RESOURCE_LOCATION = Codec.STRING.xmap(JMResourceLocation::parse, class_2960::toString);

    /** A map codec whose decoded map accepts later put and remove calls. */
    public static <K, V> Codec<Map<K, V>> mutableMapCodec(Codec<K> keyCodec, Codec<V> valueCodec) {
        // Decoded maps are copied into a HashMap so they can be edited. Encoding passes the map
        // through unchanged.
        return Codec.unboundedMap(keyCodec, valueCodec).xmap(HashMap::new, map -> map);
    }
}
