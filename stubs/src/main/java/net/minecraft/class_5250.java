// Stand-in for Minecraft's MutableComponent (class_5250): literal or translatable text with a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(text == null ? "null" : text, null, null, new Object[0]);
    }

    static class_5250 translatable(String key, String fallback, Object... args) {
        return new class_5250(null, key, fallback, args == null ? new Object[0] : args);
    }

    @Override
    public String ownText() {
        if (key == null) {
            return literal;
        }
        String pattern = class_2477.method_10517().method_4679(key, fallback != null ? fallback : key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if ("%".equals(m.group(2))) {
                replacement = "%";
            } else {
                // Unlike Minecraft, which accepts only %s and %% and treats other conversions or
                // an out-of-range index as a format error, this stub also fills %d and gives empty
                // text for a missing argument; a component argument is flattened to its plain
                // string rather than kept with its style.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index >= 0 && index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 component ? component.getString() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27662() {
        return key == null ? literal(literal) : translatable(key, fallback, args);
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle(UnaryOperator) */
    public class_5250 method_27694(UnaryOperator<class_2583> op) {
        return method_10862(op.apply(style));
    }

    /** withStyle(Style) */
    public class_5250 method_27696(class_2583 other) {
        return method_10862(other.method_27702(style));
    }

    /** withStyle(ChatFormatting...) */
    public class_5250 method_27695(class_124... formats) {
        return method_10862(style.method_27705(formats));
    }

    /** withStyle(ChatFormatting) */
    public class_5250 method_27692(class_124 format) {
        return method_10862(style.method_27706(format));
    }

    @Override
    public String toString() {
        return "Component[" + getString() + (key != null ? ", key=" + key + ", args=" + Arrays.toString(args) : "") + "]";
    }
}
