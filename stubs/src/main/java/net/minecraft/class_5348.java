// Stand-in for Minecraft's FormattedText (class_5348): text that can be measured and drawn.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public interface class_5348 {
    String getString();

    /** composite */
    static class_5348 method_29433(class_5348... parts) {
        // Only the plain text is joined; Minecraft's composite keeps each part with its style.
        String text = Arrays.stream(parts).map(class_5348::getString).collect(Collectors.joining());
        return () -> text;
    }

    /** of */
    static class_5348 method_29430(String text) {
        return () -> text;
    }
}
