// Stand-in for Minecraft's Style (class_2583): colour and formatting of text, immutable.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final class_5251 color;
    private final Set<class_124> formats;
    /**
     * Only colour, format flags and click event are kept in this stub; Minecraft's Style also
     * holds a hover event, insertion text and font.
     */
    private final class_2558 clickEvent;

    private class_2583(class_5251 color, Set<class_124> formats) {
        this(color, formats, null);
    }

    private class_2583(class_5251 color, Set<class_124> formats, class_2558 clickEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
    }

    /** getClickEvent */
    public class_2558 method_10970() {
        return clickEvent;
    }

    /** withClickEvent */
    public class_2583 method_10958(class_2558 event) {
        return new class_2583(color, formats, event);
    }

    /** withColor(TextColor) */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, formats, clickEvent);
    }

    /** withColor(int) */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** withItalic */
    public class_2583 method_36140(boolean italic) {
        EnumSet<class_124> newFormats = formats.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formats);
        if (italic) newFormats.add(class_124.field_1056); else newFormats.remove(class_124.field_1056);
        return new class_2583(color, newFormats, clickEvent);
    }

    /** applyFormat */
    public class_2583 method_27706(class_124 format) {
        return method_27705(format);
    }

    /** applyFormats */
    public class_2583 method_27705(class_124... list) {
        class_5251 newColor = color;
        EnumSet<class_124> newFormats = formats.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formats);
        for (class_124 format : list) {
            if (format.method_532() != null) {
                newColor = class_5251.method_27717(format.method_532());
            } else {
                newFormats.add(format);
            }
        }
        return new class_2583(newColor, newFormats, clickEvent);
    }

    /** applyTo: this style over the given one. */
    public class_2583 method_27702(class_2583 other) {
        EnumSet<class_124> merged = EnumSet.noneOf(class_124.class);
        merged.addAll(other.formats);
        // Format sets are united here, so withItalic(false) cannot switch off a parent's italic,
        // unlike Minecraft, where an explicit false overrides it.
        merged.addAll(formats);
        return new class_2583(color != null ? color : other.color, merged, clickEvent != null ? clickEvent : other.clickEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", formats=" + formats + "}";
    }
}
