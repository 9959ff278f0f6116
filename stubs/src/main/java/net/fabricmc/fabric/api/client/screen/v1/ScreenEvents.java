// Stand-in for Fabric API's ScreenEvents: screen init for all screens; render and remove per screen, made anew
// at each init of that screen.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import java.util.Map;
import java.util.WeakHashMap;

public final class ScreenEvents {
    public static final Event<BeforeInit> BEFORE_INIT = EventFactory.createArrayBacked(BeforeInit.class, listeners -> (client, screen, w, h) -> {
        for (BeforeInit l : listeners) l.beforeInit(client, screen, w, h);
    });
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, listeners -> (client, screen, w, h) -> {
        for (AfterInit l : listeners) l.afterInit(client, screen, w, h);
    });
    private static final Map<class_437, Event<BeforeRender>> BEFORE_RENDER = new WeakHashMap<>();
    private static final Map<class_437, Event<Remove>> REMOVE = new WeakHashMap<>();

    private ScreenEvents() {
    }

    /**
     * A null screen is accepted here, and an event is made even before the screen's first init;
     * Fabric API rejects a null screen and throws for a screen that has not been initialized yet.
     */
    public static Event<BeforeRender> beforeRender(class_437 screen) {
        return BEFORE_RENDER.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(BeforeRender.class, listeners -> (sc, g, x, y, delta) -> {
            for (BeforeRender l : listeners) l.beforeRender(sc, g, x, y, delta);
        }));
    }

    public static Event<Remove> remove(class_437 screen) {
        return REMOVE.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(Remove.class, listeners -> sc -> {
            for (Remove l : listeners) l.onRemove(sc);
        }));
    }

    /** Stand-in helper, at the head of a screen's init: drops its old per-screen listeners, fires BEFORE_INIT. */
    public static void fireBeforeInit(class_310 client, class_437 screen, int width, int height) {
        BEFORE_RENDER.remove(screen);
        REMOVE.remove(screen);
        ScreenMouseEvents.clear(screen);
        BEFORE_INIT.invoker().beforeInit(client, screen, width, height);
    }

    /** Stand-in helper, at the end of a screen's init. */
    public static void fireAfterInit(class_310 client, class_437 screen, int width, int height) {
        AFTER_INIT.invoker().afterInit(client, screen, width, height);
    }

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(class_437 screen);
    }
}
