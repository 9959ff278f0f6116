// Stand-in for the Mixin library's CallbackInfo: what an @Inject handler gets, to cancel the injected method.
// Mixin's part at run time is done by the stand-in game.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    /**
     * Always cancels here; Mixin throws when the callback is not cancellable.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
