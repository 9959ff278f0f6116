/*
 * Maps each public, non-static ConfigField of a subclass, found by reflection, to a
 * properties-file line keyed by the Java field name. load reads the file, hooks every field's save
 * callback to save, applies the values it can parse, and then writes the whole file back. save
 * writes each field's current value, enums by constant name. getOptions picks the same fields by
 * the subclass's category.
 */
package journeymap.client.properties;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import journeymap.client.io.FileHandler;
import journeymap.common.JM;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.EnumField;
import journeymap.common.properties.config.StringField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A group of client options kept as "name=value" lines in config/NAME.properties under the mod's
 * folder in the game folder. Each public ConfigField of a subclass is one line.
 */
public abstract class ClientPropertiesBase
{
    private static final Logger JM_LOG = LogManager.getLogger(JM.MOD_ID);

    protected abstract String getName();

    /**
     * The options screen's category of one of these options; null for one the screen doesn't show.
     */
    protected abstract ClientCategory getCategory(ConfigField<?> field);

    public File getFile()
    {
        // For example, a getName of "core" gives MOD_ID/config/core.properties under the game
        // folder.
        return new File(FileHandler.getMinecraftDirectory(), JM.MOD_ID + "/config/" + getName() + ".properties");
    }

    /**
     * Reads the file; values that are missing or unreadable keep their defaults. The file is then
     * written back, so that it lists every option.
     */
    public void load()
    {
        File file = getFile();
        Properties props = new Properties();
        // With no file, props stays empty, every default is kept, and the save at the end creates
        // the file.
        if (file.exists())
        {
            try (Reader in = new FileReader(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                // After a read error, load goes on with whatever props holds, and the final save
                // rewrites the file from the current values.
                JM_LOG.warn("Can't read {}: {}", file, e.toString());
            }
        }
        // getFields lists public fields, inherited ones included; field() drops the static ones
        // and those that are not ConfigFields.
        for (Field f : getClass().getFields())
        {
            String value = props.getProperty(f.getName());
            ConfigField<?> field = field(f);
            if (field != null)
            {
                // The save hook is installed on every option, even one the file lacks.
                field.setSave(this::save);
            }
            if (field != null && value != null)
            {
                // Trimmed because Properties keeps trailing spaces in a value.
                setFromString(field, value.trim());
            }
        }
        // Builds the file from the fields alone, so missing options are added and unknown keys are
        // dropped.
        save();
    }

    public void save()
    {
        File file = getFile();
        Properties props = new Properties();
        for (Field f : getClass().getFields())
        {
            ConfigField<?> field = field(f);
            if (field != null)
            {
                // Enums are stored by name() so setFromString can match them back; a null value is
                // written as "null".
                props.setProperty(f.getName(), String.valueOf(field.get() instanceof Enum<?> e ? e.name() : field.get()));
            }
        }
        // Creates the config folder on first save; a failure here shows up as the IOException from
        // the writer.
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file))
        {
            props.store(out, getName());
        }
        catch (IOException e)
        {
            JM_LOG.warn("Can't write {}: {}", file, e.toString());
        }
    }

    /**
     * The options the options screen shows under the category, by the translation key of their names.
     */
    public Map<String, ConfigField<?>> getOptions(ClientCategory category)
    {
        // Keeps the order getFields returns, which reflection does not promise to be declaration
        // order.
        Map<String, ConfigField<?>> options = new LinkedHashMap<>();
        for (Field f : getClass().getFields())
        {
            ConfigField<?> field = field(f);
            if (field != null && getCategory(field) == category)
            {
                // For example, the field seedId is keyed "jm.config.seedId".
                options.put("jm.config." + f.getName(), field);
            }
        }
        return options;
    }

    private ConfigField<?> field(Field f)
    {
        if (Modifier.isStatic(f.getModifiers()) || !ConfigField.class.isAssignableFrom(f.getType()))
        {
            return null;
        }
        try
        {
            return (ConfigField<?>) f.get(this);
        }
        catch (IllegalAccessException e)
        {
            // An inaccessible field is treated as not being an option.
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setFromString(ConfigField<?> field, String value)
    {
        if (field instanceof BooleanField b)
        {
            // Only true or false, in any case, is accepted; "yes" or "1" keeps the default.
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
            {
                b.set(Boolean.parseBoolean(value));
            }
        }
        else if (field instanceof StringField s)
        {
            s.set(value);
        }
        else if (field instanceof EnumField e)
        {
            // Matches constant names ignoring case; with no match the default stays.
            for (Object v : e.getValidValues())
            {
                if (((Enum<?>) v).name().equalsIgnoreCase(value))
                {
                    e.set((Enum) v);
                }
            }
        }
    }
}
