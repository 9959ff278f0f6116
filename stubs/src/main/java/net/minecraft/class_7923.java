// Stand-in for Minecraft's BuiltInRegistries (class_7923): the block and item registries.
package net.minecraft;

public class class_7923 {
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new class_2378.Simple<>();
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_2378.Simple<>();

    static {
        class_2246.bootstrap();
        class_1802.bootstrap();
    }
}
