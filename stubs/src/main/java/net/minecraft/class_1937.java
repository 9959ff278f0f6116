// Stand-in for Minecraft's Level (class_1937): a dimension of the world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));
    /** NETHER */
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "the_nether"));
    /** END */
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "the_end"));

    private final class_5321<class_1937> dimension;

    protected class_1937(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    /** dimension */
    public class_5321<class_1937> method_27983() { return dimension; }

    /** getServer: null on the client. */
    public MinecraftServer method_8503() { return null; }
}
