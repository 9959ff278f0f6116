// Stand-in for Minecraft's NumericTag (class_2514): the base of the number tags.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    private final Number value;

    protected class_2514(Number value) {
        this.value = value;
    }

    /** The value as a Number. */
    public Number method_10699() { return value; }

    @Override public class_2520 method_10707() { return this; }

    @Override public String method_10714() { return method_10699().toString(); }

    /**
     * Minecraft's SNBT adds a type suffix, as in 1b, but this prints 1.
     */
    @Override public String toString() { return method_10714(); }

    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((class_2514) o).method_10699().equals(method_10699());
    }

    @Override public int hashCode() { return method_10699().hashCode(); }
}
