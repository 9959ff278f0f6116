// Stand-in for Fabric loader's FabricLoader: mods and entrypoints read from every fabric.mod.json on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.metadata.ModMetadata;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();
    private final Map<String, Object> instances = new HashMap<>();
    private final List<String> mixinConfigs = new ArrayList<>();
    /**
     * This starts as CLIENT and changes only through setEnvironmentType; the real loader fixes the
     * side at launch.
     */
    private EnvType environment = EnvType.CLIENT;

    private FabricLoader() {
        Path gameRoot = codeRoot(FabricLoader.class.getProtectionDomain().getCodeSource().getLocation());
        // These versions are fixed here, whatever game or loader is running; the real loader
        // reports the actual ones.
        addMod(new ModMetadata("minecraft", "Minecraft", "1.20.1"), gameRoot);
        addMod(new ModMetadata("fabricloader", "Fabric Loader", "0.15.11"), gameRoot);
        addMod(new ModMetadata("java", "Java", System.getProperty("java.specification.version")), gameRoot);
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                URL url = files.nextElement();
                try (InputStream in = url.openStream()) {
                    readModJson(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class), url);
                }
            }
        } catch (Exception e) {
            System.err.println("[loader] could not read fabric.mod.json: " + e);
        }
    }

    /**
     * A jar: URL maps to a path only if that jar's file system is already open, and otherwise this
     * falls back to the working folder; the real loader gives the root inside the mod's jar.
     */
    private static Path codeRoot(URL location) {
        try {
            return Paths.get(location.toURI());
        } catch (Exception e) {
            return Paths.get("").toAbsolutePath();
        }
    }

    private void readModJson(JsonObject json, URL url) throws Exception {
        String id = json.get("id").getAsString();
        String name = json.has("name") ? json.get("name").getAsString() : id;
        String version = json.has("version") ? json.get("version").getAsString() : "0";
        String file = url.toString();
        addMod(new ModMetadata(id, name, version), codeRoot(new URL(file.substring(0, file.length() - "fabric.mod.json".length()))));
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> list = entrypoints.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                e.getValue().getAsJsonArray().forEach(v -> list.add(v.getAsString()));
            }
        }
        if (json.has("mixins")) {
            json.getAsJsonArray("mixins").forEach(v -> mixinConfigs.add(v.getAsString()));
        }
    }

    private void addMod(ModMetadata meta, Path root) {
        mods.put(meta.getId(), new ModContainer(meta, root));
    }

    /** Stand-in helper: another mod present beside the game (Controlify, when it starts). */
    public void addMod(String id, String name, String version) {
        addMod(new ModMetadata(id, name, version), Paths.get(""));
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public EnvType getEnvironmentType() {
        return environment;
    }

    /** True when started with -Dfabric.development=true, as the real loader does. */
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    /** Stand-in helper: the game sets the side it runs on. */
    public void setEnvironmentType(EnvType environment) {
        this.environment = environment;
    }

    /** Stand-in helper: the mixin config files named by the mods. */
    public List<String> getMixinConfigs() {
        return mixinConfigs;
    }

    /**
     * The instances of the classes listed under the key, one instance per class (shared between keys).
     * A class that is missing or cannot be created is logged and left out.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            try {
                Object instance = instances.get(className);
                if (instance == null) {
                    // Only a class name with a no-argument constructor works here; the real loader
                    // also takes Class::member references and language adapters.
                    instance = Class.forName(className).getDeclaredConstructor().newInstance();
                    instances.put(className, instance);
                }
                if (type.isInstance(instance)) {
                    result.add(type.cast(instance));
                } else {
                    System.err.println("[loader] entrypoint " + key + " " + className + " is not a " + type.getName());
                }
            } catch (Throwable t) {
                System.err.println("[loader] could not create entrypoint " + key + " " + className + ": " + t);
            }
        }
        return result;
    }
}
