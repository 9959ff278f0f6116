// Stand-in for the mod's API (journeymap.api.v2): the base of the API events, cancellable if constructed so.
package journeymap.api.v2.common.event.impl;

public abstract class CommonEvent {
    public enum Side { Client, Server }

    private final boolean cancellable;
    private boolean cancelled;

    protected CommonEvent(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isCancelled() { return cancelled; }

    /** Cancels the event; ignored for an event that cannot be cancelled. */
    public void cancel() {
        if (cancellable) cancelled = true;
    }
}
