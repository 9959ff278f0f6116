// Stand-in for Minecraft's ServerOpList (class_3325): the operators, kept in ops.json as the game does.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Loads ops.json once when built and rewrites the whole file on each add or remove.
 */
public class class_3325 {
    private final Map<UUID, class_3327> entries = new LinkedHashMap<>();
    private final File file;

    public class_3325(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                for (JsonElement e : new Gson().fromJson(Files.readString(file.toPath()), JsonArray.class)) {
                    JsonObject o = e.getAsJsonObject();
                    GameProfile profile = new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString());
                    entries.put(profile.getId(), new class_3327(profile, o.get("level").getAsInt()));
                }
            } catch (Exception e) {
                System.err.println("Could not read " + file + ": " + e);
            }
        }
    }

    /** get */
    public class_3327 method_14640(GameProfile profile) {
        return entries.get(profile.getId());
    }

    /** Stand-in helper: add (and save). */
    public void add(class_3327 entry) {
        entries.put(entry.profile().getId(), entry);
        save();
    }

    /** Stand-in helper: remove (and save). */
    public void remove(GameProfile profile) {
        entries.remove(profile.getId());
        save();
    }

    private void save() {
        JsonArray array = new JsonArray();
        for (class_3327 entry : entries.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", entry.profile().getId().toString());
            o.addProperty("name", entry.profile().getName());
            o.addProperty("level", entry.method_14623());
            // Always false here, while the game writes each entry's own flag.
            o.addProperty("bypassesPlayerLimit", false);
            array.add(o);
        }
        try {
            Files.writeString(file.toPath(), array.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Could not save " + file + ": " + e);
        }
    }
}
