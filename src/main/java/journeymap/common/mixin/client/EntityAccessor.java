/*
 * Lets callers read field_26996 of class_1297 and call its method_5653 by casting an instance to
 * EntityAccessor; Mixin generates both methods.
 */
package journeymap.common.mixin.client;

import net.minecraft.class_1297;
import net.minecraft.class_5569;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = class_1297.class)
public interface EntityAccessor {
    @Accessor("field_26996")
    class_5569 getLevelCallback();

    @Invoker("method_5653")
    String invokeGetEncodeId();

}
