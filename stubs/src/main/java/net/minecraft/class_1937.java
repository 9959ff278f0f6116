// Stand-in for Minecraft's Level (class_1937): a dimension of the world.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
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

    /** getMinBuildHeight */
    public int method_31607() { return dimension == field_25179 ? -64 : 0; }

    /** getHeight */
    public int method_31605() { return dimension == field_25179 ? 384 : 256; }

    /** registryAccess */
    public class_5455 method_30349() { return class_5455.BUILTIN; }

    /** getServer: null on the client. */
    public MinecraftServer method_8503() { return null; }
}
