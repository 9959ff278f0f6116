// Stand-in for Minecraft's FormattedCharSequence (class_5481): styled characters in visual order.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public interface class_5481 {
    /** Stand-in helper: the characters of this sequence as plain text. */
    String plainText();

    /** forward */
    static class_5481 method_30747(String text, class_2583 style) {
        // The style is dropped here; Minecraft keeps it with each character.
        return () -> text;
    }

    /** composite */
    static class_5481 method_34909(class_5481... parts) {
        String text = Arrays.stream(parts).map(class_5481::plainText).collect(Collectors.joining());
        return () -> text;
    }
}
