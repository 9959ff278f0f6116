/*
 * Exposes class_1011's private long field_4988 through a generated Mixin accessor getter.
 */
package journeymap.common.mixin.client;

import net.minecraft.class_1011;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1011.class)
public interface NativeImageAccessor {
    @Accessor("field_4988")
    long getPixels();
}
