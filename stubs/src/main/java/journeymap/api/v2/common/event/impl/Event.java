// Stand-in for the mod's API (journeymap.api.v2): one event type's listeners, keyed by owner object and mod id.
package journeymap.api.v2.common.event.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;

public class Event<T extends CommonEvent> {
    private record Listener<T>(Object owner, String modId, Consumer<T> consumer) {
    }

    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();

    /** Adds a listener; the same owner and mod id subscribing again replaces its listener. */
    public void subscribe(Object owner, String modId, Consumer<T> listener) {
        unsubscribe(owner, modId);
        listeners.add(new Listener<>(owner, modId, listener));
    }

    public void unsubscribe(Object owner, String modId) {
        listeners.removeIf(l -> l.owner == owner && l.modId.equals(modId));
    }

    /** Gives the event to every listener in subscription order (a failing listener is logged) and returns it. */
    public T post(T event) {
        for (Listener<T> l : listeners) {
            try {
                l.consumer.accept(event);
            } catch (RuntimeException e) {
                LogManager.getLogger().error("Event listener of {} failed on {}", l.modId, event.getClass().getSimpleName(), e);
            }
        }
        return event;
    }
}
