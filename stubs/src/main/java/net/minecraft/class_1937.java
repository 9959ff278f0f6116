// Stand-in for Minecraft's Level (class_1937): a dimension of the world.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1920 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));
    /** NETHER */
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "the_nether"));
    /** END */
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "the_end"));

    private final class_5321<class_1937> dimension;
    private final Map<Long, class_2818> chunks = new ConcurrentHashMap<>();

    protected class_1937(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    /** dimension */
    public class_5321<class_1937> method_27983() { return dimension; }

    /** getChunk: the stand-in makes each chunk of its flat world when first asked. */
    public class_2818 method_8497(int x, int z) {
        return chunks.computeIfAbsent(class_1923.method_8331(x, z), k -> new class_2818(this, new class_1923(x, z)));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) { return null; }

    @Override
    public class_3610 method_8316(class_2338 pos) { return class_3610.EMPTY; }

    /** getShade: as the overworld's sky shades faces. */
    @Override
    public float method_24852(class_2350 direction, boolean shade) {
        if (!shade) {
            return 1.0F;
        }
        // This stub ignores the dimension; the game's client level gives 0.9 for down, up and
        // unshaded faces in dimensions with constant ambient light, such as the nether.
        return switch (direction) {
            case field_11033 -> 0.5F;
            case field_11036 -> 1.0F;
            case field_11043, field_11035 -> 0.8F;
            default -> 0.6F;
        };
    }

    @Override
    public class_3568 method_22336() { return class_3568.OPEN_SKY; }

    @Override
    public int method_23752(class_2338 pos, class_6539 resolver) {
        return resolver.getColor(method_23753(pos).comp_349(), pos.method_10263(), pos.method_10260());
    }

    /** getNoiseBiome */
    public class_6880<class_1959> method_16359(int qx, int qy, int qz) {
        return method_8497(qx >> 2, qz >> 2).method_16359(qx, qy, qz);
    }

    /** getBiome */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return method_16359(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2);
    }

    /** getMinBuildHeight */
    @Override
    public int method_31607() { return dimension == field_25179 ? -64 : 0; }

    /** getHeight */
    @Override
    public int method_31605() { return dimension == field_25179 ? 384 : 256; }

    /** registryAccess */
    public class_5455 method_30349() { return class_5455.BUILTIN; }

    /** getServer: null on the client. */
    public MinecraftServer method_8503() { return null; }
}
