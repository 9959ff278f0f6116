package journeymap.common.properties.config;

/**
 * One option value with its default.
 */
public abstract class ConfigField<T>
{
    protected final T defaultValue;
    protected T value;
    private Runnable save;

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
        // Null restores the default, so clearing a field never leaves it empty unless the default
        // itself is null.
        this.value = value == null ? defaultValue : value;
        return this;
    }

    /**
     * How the options this field belongs to are saved.
     */
    public void setSave(Runnable save)
    {
        this.save = save;
    }

    /**
     * Saves the options this field belongs to.
     */
    public void save()
    {
        // Without a save hook this does nothing.
        if (save != null)
        {
            save.run();
        }
    }
}
