/*
 * Generated Mixin accessors that let outside code set class_437's field_42156 flag and read its
 * field_33816 list.
 */
package journeymap.common.mixin.client;

import java.util.List;

import net.minecraft.class_4068;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_437.class)
public interface ScreenAccessor {
    @Accessor("field_42156")
    void setInitialized(boolean value);

    @Accessor("field_33816")
    List<class_4068> getScreenRenderables();
}
