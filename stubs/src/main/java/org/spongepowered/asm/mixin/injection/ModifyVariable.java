// Stand-in for the Mixin library: the annotations the mod's mixins use. Mixin's part at run time is done by the stand-in game.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ModifyVariable {
    /**
     * Mixin's index, name, argsOnly, slice and remap elements are absent here.
     */
    String[] method();

    At at();

    int ordinal() default -1;
}
