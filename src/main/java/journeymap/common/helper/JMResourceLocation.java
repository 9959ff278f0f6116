package journeymap.common.helper;

import net.minecraft.class_2960;

/**
 * Creates resource locations in one place, whatever the game version calls the factory.
 */
public class JMResourceLocation {
    public static class_2960 fromNamespaceAndPath(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /**
     * A string without a colon gets the "minecraft" namespace, as withDefaultNamespace does.
     */
    public static class_2960 parse(String location) {
        return new class_2960(location);
    }

    public static class_2960 withDefaultNamespace(String path) {
        return new class_2960("minecraft", path);
    }
}
