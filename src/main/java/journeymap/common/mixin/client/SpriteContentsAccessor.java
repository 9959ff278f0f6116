/*
 * Exposes class_7764's private field_40540, an array of class_1011, through a generated accessor.
 */
package journeymap.common.mixin.client;

import net.minecraft.class_1011;
import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7764.class)
public interface SpriteContentsAccessor {
    @Accessor("field_40540")
    class_1011[] getByMipLevel();
}
