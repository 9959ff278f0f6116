// Stand-in for Minecraft's DimensionDataStorage (class_26): the SavedData of a level, in its data/ folder.
package net.minecraft;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> cache = new HashMap<>();
    private final File dataFolder;

    public class_26(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File getDataFile(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /** computeIfAbsent: the cached data, else the data read from data/NAME.dat, else a new one (kept). */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            File file = getDataFile(name);
            if (file.exists()) {
                try {
                    // Reads the tag with no data fixing; Minecraft upgrades older files first.
                    data = load.apply(class_2507.method_10633(file).method_10562("data"));
                } catch (Exception e) {
                    System.err.println("Error loading saved data: " + name + ": " + e);
                }
            }
            if (data == null) {
                data = create.get();
            }
            cache.put(name, data);
        }
        return data;
    }

    /** save: writes every dirty SavedData. */
    public void method_125() {
        cache.forEach((name, data) -> data.method_17919(getDataFile(name)));
    }
}
