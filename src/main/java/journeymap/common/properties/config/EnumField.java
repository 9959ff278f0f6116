/*
 * Enum option that can also list every constant of its enum type.
 */
package journeymap.common.properties.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An option that takes one constant of an enum.
 */
public class EnumField<E extends Enum<?>> extends ConfigField<E>
{
    public EnumField(E defaultValue)
    {
        super(defaultValue);
    }

    /**
     * The constants come from the default's declaring class, which still works for constants that
     * have their own bodies. The result keeps declaration order and cannot be modified.
     */
    public Collection<E> getValidValues()
    {
        @SuppressWarnings("unchecked")
        E[] values = (E[]) defaultValue.getDeclaringClass().getEnumConstants();
        return List.copyOf(Arrays.asList(values));
    }
}
