package journeymap.common.properties.config;

import journeymap.common.properties.PropertiesBase;

/**
 * One option value with its default.
 */
public abstract class ConfigField<T>
{
    protected final T defaultValue;
    protected T value;
    private PropertiesBase owner;

    protected ConfigField(T defaultValue)
    {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T get()
    {
        return value;
    }

    public ConfigField<T> set(T value)
    {
        this.value = value == null ? defaultValue : value;
        return this;
    }

    public T getDefault()
    {
        return defaultValue;
    }

    public void setOwner(PropertiesBase owner)
    {
        this.owner = owner;
    }

    /**
     * Saves the properties file this field belongs to.
     */
    public void save()
    {
        if (owner != null)
        {
            owner.save();
        }
    }
}
