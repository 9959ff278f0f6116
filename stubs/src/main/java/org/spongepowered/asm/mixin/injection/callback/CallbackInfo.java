// Stand-in for the Mixin library: the annotations the mod's mixins use. Mixin's part at run time is done by the stand-in game.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
