// Stand-in for Minecraft's Tag (class_2520): one NBT value with its binary form.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8,
            TAG_LIST = 9, TAG_COMPOUND = 10;

    /** Writes the payload (no type id, no name). */
    void method_10713(DataOutput out) throws IOException;

    /** The type id. */
    byte method_10711();

    /** A deep copy. */
    class_2520 method_10707();

    /** The value as a plain string. */
    String method_10714();
}
