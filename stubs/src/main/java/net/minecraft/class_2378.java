// Stand-in for Minecraft's Registry (class_2378): values by location and key.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public interface class_2378<T> {
    /** getKey */
    class_2960 method_10221(T value);

    /** get */
    T method_10223(class_2960 location);

    /** keySet */
    Set<class_2960> method_10235();

    /** getOrThrow */
    default T method_31140(class_5321<T> key) {
        T value = method_10223(key.method_29177());
        if (value == null) {
            throw new IllegalStateException("Missing key: " + key);
        }
        return value;
    }

    /** getOrThrow (HolderGetter) */
    default class_6880<T> method_46747(class_5321<T> key) {
        return class_6880.direct(method_31140(key));
    }

    /** Stand-in helper: a registry kept in two maps. */
    class Simple<T> implements class_7922<T> {
        private final Map<class_2960, T> byLocation = new LinkedHashMap<>();
        private final Map<T, class_2960> byValue = new IdentityHashMap<>();

        /**
         * A repeated location silently replaces its value here, and the old value still maps back
         * to that location, while Minecraft's registries throw on a duplicate key.
         */
        public synchronized T register(class_2960 location, T value) {
            byLocation.put(location, value);
            byValue.put(value, location);
            return value;
        }

        @Override
        public synchronized class_2960 method_10221(T value) { return byValue.get(value); }

        @Override
        public synchronized T method_10223(class_2960 location) { return byLocation.get(location); }

        @Override
        public synchronized Set<class_2960> method_10235() { return Collections.unmodifiableSet(byLocation.keySet()); }
    }
}
