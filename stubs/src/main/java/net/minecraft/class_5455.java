// Stand-in for Minecraft's RegistryAccess (class_5455): the registries of a level (biomes).
package net.minecraft;

import java.util.Map;

public class class_5455 {
    /** Stand-in helper: the registries every stand-in level shares. */
    public static final class_5455 BUILTIN = new class_5455();

    /**
     * Unlike the game's registry access, which holds every registry of the level, this stub holds
     * only one registry, filled with the three biome keys below.
     */
    private final Map<class_5321<?>, class_2378.Simple<?>> registries = Map.of(class_7924.field_41236, biomes());

    private static class_2378.Simple<class_1959> biomes() {
        class_2378.Simple<class_1959> r = new class_2378.Simple<>();
        for (class_5321<class_1959> key : new class_5321[]{class_1972.field_9451, class_1972.NETHER_WASTES, class_1972.THE_END}) {
            r.register(key.method_29177(), new class_1959(key));
        }
        return r;
    }

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_5321<? extends class_2378<? extends T>> key) {
        class_2378<T> r = (class_2378<T>) registries.get(key);
        if (r == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return r;
    }

    /** lookupOrThrow */
    public <T> class_2378<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
        return method_30530(key);
    }
}
