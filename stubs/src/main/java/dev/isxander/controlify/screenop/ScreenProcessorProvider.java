// Stand-in for Controlify's ScreenProcessorProvider: which processor handles a screen type.
package dev.isxander.controlify.screenop;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_437;

public final class ScreenProcessorProvider {
    private static final Map<Class<?>, Function<class_437, ScreenProcessor<?>>> PROVIDERS = new HashMap<>();

    private ScreenProcessorProvider() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_437> void registerProvider(Class<T> type, Function<T, ? extends ScreenProcessor<T>> provider) {
        PROVIDERS.put(type, screen -> provider.apply((T) screen));
    }

    /** Stand-in helper: the processor for the screen, or a plain one. */
    public static ScreenProcessor<?> provide(class_437 screen) {
        Function<class_437, ScreenProcessor<?>> provider = PROVIDERS.get(screen.getClass());
        return provider != null ? provider.apply(screen) : new ScreenProcessor<>(screen);
    }
}
