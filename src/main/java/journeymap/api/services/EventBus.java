/*
 * Sends a mod event to the plugin registry that matches its class. The static post looks up the
 * registry in a fixed table and posts through it. When post returns, the caller reads the event to
 * see whether a listener cancelled it.
 */
package journeymap.api.services;

import java.util.Map;

import journeymap.api.v2.common.event.CommonEventRegistry;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.event.impl.Event;
import journeymap.api.v2.server.event.GlobalWaypointEvent;
import journeymap.api.v2.server.event.GlobalWaypointGroupEvent;
import journeymap.api.v2.server.event.ServerEventRegistry;
import journeymap.api.v2.server.event.WaypointPendingActionEvent;
import journeymap.api.v2.server.event.WaypointShareSubmitEvent;

/**
 * Hands the mod's events to the API's event registries, where plugins subscribe. Listeners may cancel an event;
 * the caller reads that afterwards.
 */
public class EventBus {
    /**
     * Map.of builds an immutable table keyed by exact class. Lookups use getClass, so a subclass
     * of one of these events finds no entry.
     */
    private static final Map<Class<?>, Event<?>> EVENTS = Map.of(
            WaypointEvent.class, CommonEventRegistry.WAYPOINT_EVENT,
            WaypointGroupEvent.class, CommonEventRegistry.WAYPOINT_GROUP_EVENT,
            WaypointGroupTransferEvent.class, CommonEventRegistry.WAYPOINT_GROUP_TRANSFER_EVENT,
            GlobalWaypointEvent.class, ServerEventRegistry.GLOBAL_WAYPOINT_EVENT,
            GlobalWaypointGroupEvent.class, ServerEventRegistry.GLOBAL_WAYPOINT_GROUP_EVENT,
            WaypointShareSubmitEvent.class, ServerEventRegistry.WAYPOINT_SHARE_SUBMIT_EVENT,
            WaypointPendingActionEvent.class, ServerEventRegistry.WAYPOINT_PENDING_ACTION_EVENT);

    @SuppressWarnings("unchecked")
    public static <T extends CommonEvent> void post(T event) {
        // This unchecked cast holds only while each key is paired with the registry for that same
        // event class.
        Event<T> registered = (Event<T>) EVENTS.get(event.getClass());
        // An event type with no table entry throws here rather than being dropped without notice.
        if (registered == null) {
            throw new IllegalArgumentException("No event registry for " + event.getClass().getName());
        }
        registered.post(event);
    }
}
