// Stand-in for Controlify's ControlifyEvents: the event fired each tick of the active controller.
package dev.isxander.controlify.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import dev.isxander.controlify.controller.ControllerEntity;

public final class ControlifyEvents {
    public static final Event<ActiveControllerTicked> ACTIVE_CONTROLLER_TICKED = new Event<>();

    private ControlifyEvents() {
    }

    public record ActiveControllerTicked(ControllerEntity controller) {
    }

    public static final class Event<T> {
        private final List<Consumer<T>> listeners = new ArrayList<>();

        public void register(Consumer<T> listener) {
            listeners.add(listener);
        }

        /** Stand-in helper: hands the event to every listener, as Controlify does. */
        public void invoke(T event) {
            listeners.forEach(l -> l.accept(event));
        }
    }
}
