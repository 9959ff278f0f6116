/*
 * Boolean option whose value starts out as the given default.
 */
package journeymap.common.properties.config;

/**
 * An on/off option.
 */
public class BooleanField extends ConfigField<Boolean>
{
    public BooleanField(boolean defaultValue)
    {
        super(defaultValue);
    }
}
