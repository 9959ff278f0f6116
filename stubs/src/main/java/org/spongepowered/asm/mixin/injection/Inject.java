// Stand-in for the Mixin library: the annotations the mod's mixins use. Mixin's part at run time is done by the stand-in game.
package org.spongepowered.asm.mixin.injection;

import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Inject {
    /**
     * Mixin's slice, remap, expect, allow and id elements are absent here.
     */
    String[] method();

    At[] at();

    boolean cancellable() default false;

    LocalCapture locals() default LocalCapture.NO_CAPTURE;

    int require() default -1;
}
