// Stand-in for Minecraft's ChunkSerializer (class_2852): no chunk is saved here, so only the members the mod names.
package net.minecraft;

import com.mojang.serialization.Codec;

public class class_2852 {
    /** BLOCK_STATE_CODEC: not built, as no chunk is saved. */
    static Codec<class_2841<class_2680>> field_34576;

    /** makeBiomeCodec */
    static Codec<class_7522<class_6880<class_1959>>> method_39036(class_2378<class_1959> biomeRegistry) {
        // Always throws; Minecraft builds a biome palette codec here.
        throw new UnsupportedOperationException("The stand-in game saves no chunks");
    }

    /** logErrors */
    static void method_39035(class_1923 chunkPos, int sectionY, String error) {
        System.err.println("Recoverable errors when loading section [" + chunkPos + ", " + sectionY + "]: " + error);
    }
}
