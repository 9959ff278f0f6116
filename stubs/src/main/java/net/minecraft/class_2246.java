// Stand-in for Minecraft's Blocks (class_2246): the blocks the flat worlds are made of.
package net.minecraft;

public class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", class_3620.NONE);
    /** BEDROCK */
    public static final class_2248 field_9987 = register("bedrock", class_3620.STONE);
    /** DIRT */
    public static final class_2248 field_10566 = register("dirt", class_3620.DIRT);
    /** GRASS_BLOCK */
    public static final class_2248 field_10219 = register("grass_block", class_3620.GRASS);
    /** WATER */
    public static final class_2248 field_10382 = register("water", class_3620.WATER);
    /** NETHERRACK */
    public static final class_2248 field_10515 = register("netherrack", class_3620.NETHER);
    /** END_STONE */
    public static final class_2248 field_10471 = register("end_stone", class_3620.SAND);

    /** Stand-in helper: makes sure the blocks are registered. */
    static void bootstrap() {
    }

    private static class_2248 register(String name, class_3620 color) {
        return ((class_2378.Simple<class_2248>) class_7923.field_41175).register(new class_2960("minecraft", name), new class_2248(color));
    }
}
