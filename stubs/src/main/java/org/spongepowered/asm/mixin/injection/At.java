// Stand-in for the Mixin library: the annotations the mod's mixins use. Mixin's part at run time is done by the stand-in game.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface At {
    // Mixin's by, args, slice, id and remap elements are absent here.
    String value();

    String target() default "";

    Shift shift() default Shift.NONE;

    int ordinal() default -1;

    int opcode() default -1;

    enum Shift {
        NONE, BEFORE, AFTER, BY
    }
}
