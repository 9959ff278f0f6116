// Stand-in for Minecraft's Biomes (class_1972): the biome keys of the flat worlds.
package net.minecraft;

public class class_1972 {
    /** PLAINS */
    public static final class_5321<class_1959> field_9451 = key("plains");
    public static final class_5321<class_1959> NETHER_WASTES = key("nether_wastes");
    public static final class_5321<class_1959> THE_END = key("the_end");

    private static class_5321<class_1959> key(String name) {
        return class_5321.method_29179(class_7924.field_41236, new class_2960("minecraft", name));
    }
}
