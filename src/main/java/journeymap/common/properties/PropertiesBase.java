package journeymap.common.properties;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.common.properties.config.ConfigField;

import org.apache.logging.log4j.LogManager;

/**
 * A group of options kept in one plain JSON file: each public ConfigField by its field name.
 */
public abstract class PropertiesBase
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public abstract File getFile();

    private Map<String, ConfigField<?>> fields()
    {
        Map<String, ConfigField<?>> fields = new LinkedHashMap<>();
        for (Field f : getClass().getFields())
        {
            if (ConfigField.class.isAssignableFrom(f.getType()))
            {
                try
                {
                    fields.put(f.getName(), (ConfigField<?>) f.get(this));
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    /**
     * Reads the saved values over the defaults; a missing or unreadable file keeps the defaults.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends PropertiesBase> T load()
    {
        Map<String, ConfigField<?>> fields = fields();
        fields.values().forEach(field -> field.setOwner(this));
        File file = getFile();
        if (file.exists())
        {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
            {
                JsonObject json = GSON.fromJson(in, JsonObject.class);
                fields.forEach((name, field) -> {
                    if (json != null && json.has(name))
                    {
                        ((ConfigField) field).set(GSON.fromJson(json.get(name), field.getDefault().getClass()));
                    }
                });
            }
            catch (Exception e)
            {
                LogManager.getLogger(getClass()).warn("Could not read {}: {}", file, e.toString());
            }
        }
        return (T) this;
    }

    public boolean save()
    {
        JsonObject json = new JsonObject();
        fields().forEach((name, field) -> json.add(name, GSON.toJsonTree(field.get())));
        File file = getFile();
        try
        {
            Files.createDirectories(file.getParentFile().toPath());
            try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
            {
                GSON.toJson(json, out);
            }
            return true;
        }
        catch (Exception e)
        {
            LogManager.getLogger(getClass()).error("Could not save {}: {}", file, e.toString());
            return false;
        }
    }
}
