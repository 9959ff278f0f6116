package journeymap.client;

import net.minecraft.class_2561;

/**
 * The mod's translated texts, read from its language file.
 */
public class Constants {
    /**
     * The translated text of a key, with its arguments filled in.
     */
    public static String getString(String key, Object... params) {
        // Resolved now to a plain string, so a later language change does not update it.
        return class_2561.method_43469(key, params).getString();
    }

    /**
     * A component that shows the given text as it is.
     */
    public static class_2561 getStringTextComponent(String text) {
        // Not translated; for text already in its final form.
        return class_2561.method_43470(text);
    }

    /**
     * A component that shows the translated text of a key.
     */
    public static class_2561 getTranslatedTextComponent(String key) {
        return class_2561.method_43471(key);
    }
}
