/*
 * Mixin accessor that reads class_310's field_1738 as an int through getFps on a cast instance.
 */
package journeymap.common.mixin.client;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MinecraftAccessor {
    @Accessor("field_1738")
    int getFps();
}
