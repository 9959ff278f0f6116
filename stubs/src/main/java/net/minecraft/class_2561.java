// Stand-in for Minecraft's Component (class_2561): a piece of chat/GUI text with a style and siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    /** The style of this component (getStyle). */
    class_2583 method_10866();

    /** The components appended to this one (getSiblings). */
    List<class_2561> method_10855();

    /** Stand-in helper: the text of this component alone, without its siblings. */
    String ownText();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (class_2561 sibling : method_10855()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** copy */
    default class_5250 method_27661() {
        class_5250 copy = method_27662();
        copy.method_10862(method_10866());
        for (class_2561 sibling : method_10855()) {
            // Copies siblings deeply; Minecraft's copy reuses the sibling objects.
            copy.method_10852(sibling.method_27661());
        }
        return copy;
    }

    /** plainCopy: the same contents, no style or siblings. */
    class_5250 method_27662();

    /** getVisualOrderText */
    default class_5481 method_30937() {
        // Gives all the text this one style; Minecraft keeps each sibling's style.
        return class_5481.method_30747(getString(), method_10866());
    }

    /** literal */
    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, null);
    }

    /** translatable with arguments */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, null, args);
    }

    /** translatableWithFallback */
    static class_5250 method_48321(String key, String fallback) {
        return class_5250.translatable(key, fallback);
    }

    /** empty */
    static class_5250 method_43473() {
        return class_5250.literal("");
    }
}
