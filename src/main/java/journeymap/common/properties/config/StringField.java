package journeymap.common.properties.config;

/**
 * An option that holds text.
 */
public class StringField extends ConfigField<String>
{
    public StringField(String defaultValue)
    {
        // The default may be null, and then set(null) stores null.
        super(defaultValue);
    }
}
