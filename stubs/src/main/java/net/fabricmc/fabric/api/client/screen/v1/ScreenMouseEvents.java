// Stand-in for Fabric API's ScreenMouseEvents: per-screen mouse click and release hooks.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

import java.util.Map;
import java.util.WeakHashMap;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AllowMouseClick>> ALLOW_CLICK = new WeakHashMap<>();
    private static final Map<class_437, Event<BeforeMouseRelease>> BEFORE_RELEASE = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    /**
     * As in ScreenEvents, a null or not yet initialized screen gets an event here, where Fabric
     * API throws.
     */
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ALLOW_CLICK.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AllowMouseClick.class, listeners -> (sc, x, y, b) -> {
            for (AllowMouseClick l : listeners) {
                if (!l.allowMouseClick(sc, x, y, b)) return false;
            }
            return true;
        }));
    }

    public static Event<BeforeMouseRelease> beforeMouseRelease(class_437 screen) {
        return BEFORE_RELEASE.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(BeforeMouseRelease.class, listeners -> (sc, x, y, b) -> {
            for (BeforeMouseRelease l : listeners) l.beforeMouseRelease(sc, x, y, b);
        }));
    }

    static void clear(class_437 screen) {
        ALLOW_CLICK.remove(screen);
        BEFORE_RELEASE.remove(screen);
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    @FunctionalInterface
    public interface BeforeMouseRelease {
        void beforeMouseRelease(class_437 screen, double mouseX, double mouseY, int button);
    }
}
