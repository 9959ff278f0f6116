// Stand-in for Minecraft's Font (class_327): text metrics with a fixed 6-pixel advance per character (4 for a
// space), line height 9, and wrapping.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /** lineHeight */
    public final int field_2000 = 9;

    private static int advance(char c) {
        return c == ' ' ? 4 : 6;
    }

    /** width(String) */
    public int method_1727(String text) {
        if (text == null) {
            return 0;
        }
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += advance(text.charAt(i));
        }
        return w;
    }

    /** width(FormattedText) */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** width(FormattedCharSequence) */
    public int method_30880(class_5481 text) {
        return method_1727(text.plainText());
    }

    /** plainSubstrByWidth: the longest start of the text that fits. */
    public String method_27523(String text, int maxWidth) {
        return plainSubstrByWidth(text, maxWidth, false);
    }

    /** plainSubstrByWidth(tail): the longest start, or with tail the longest end, that fits. */
    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        int w = 0;
        int n = 0;
        for (; n < text.length(); n++) {
            char c = text.charAt(tail ? text.length() - 1 - n : n);
            if (w + advance(c) > maxWidth) {
                break;
            }
            w += advance(c);
        }
        return tail ? text.substring(text.length() - n) : text.substring(0, n);
    }

    /** substrByWidth */
    public class_5348 method_1714(class_5348 text, int maxWidth) {
        return class_5348.method_29430(method_27523(text.getString(), maxWidth));
    }

    /** split: the text wrapped at spaces to lines no wider than maxWidth. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            // A word wider than maxWidth stays whole on its own line here, where the game's Font
            // breaks it mid-word.
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && method_1727(candidate) > maxWidth) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            String last = line.toString();
            lines.add(() -> last);
        }
        return lines;
    }

    /** Stand-in helper: the text cut to the width. */
    public class_5481 clip(class_5348 text, int maxWidth) {
        String s = method_27523(text.getString(), maxWidth);
        return () -> s;
    }
}
