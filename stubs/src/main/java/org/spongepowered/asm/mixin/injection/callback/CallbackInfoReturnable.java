// Stand-in for the Mixin library's CallbackInfoReturnable: the CallbackInfo of a method that returns a value.
// Mixin's part at run time is done by the stand-in game.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Has no getReturnValue or setReturnValue, unlike Mixin's class.
 */
public class CallbackInfoReturnable<R> extends CallbackInfo {
}
