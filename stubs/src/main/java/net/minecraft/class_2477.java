// Stand-in for Minecraft's Language (class_2477): the English texts of every assets/*/lang/en_us.json on the
// class path, plus the few host texts the mod shows.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> texts = new HashMap<>();

    private class_2477() {
        texts.put("gui.cancel", "Cancel");
        texts.put("gui.continue", "Continue");
        texts.put("gui.done", "Done");
        texts.put("gui.yes", "Yes");
        texts.put("gui.no", "No");
        texts.put("gui.back", "Back");
        texts.put("gui.ok", "Ok");
        texts.put("options.on", "ON");
        texts.put("options.off", "OFF");
        texts.put("selectWorld.title", "Select World");
        texts.put("selectWorld.deleteQuestion", "Are you sure you want to delete this world?");
        texts.put("selectWorld.deleteWarning", "'%s' and everything in it will be deleted.");
        texts.put("selectWorld.deleteButton", "Delete");
        texts.put("selectWorld.delete", "Delete");
        ClassLoader loader = class_2477.class.getClassLoader();
        for (String namespace : new String[]{"minecraft", "journeymap"}) {
            try {
                Enumeration<URL> urls = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        // Values go in verbatim; Minecraft's loader rewrites %d and %f style
                        // placeholders to %s when it reads a language file.
                        json.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
        }
    }

    /** getInstance */
    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
        }
        return instance;
    }

    /** getOrDefault */
    public String method_4679(String key, String fallback) {
        return texts.getOrDefault(key, fallback);
    }

    /** getVisualOrder */
    public class_5481 method_30934(class_5348 text) {
        // Only the plain string is kept, so styles are dropped; Minecraft's version keeps the
        // style of each segment.
        String plain = text.getString();
        return () -> plain;
    }
}
