/*
 * Mixin accessor on class_4325 that reads two private fields and invokes private method_38503,
 * which returns a class_4877.
 */
package journeymap.common.mixin.client;

import java.util.List;

import net.minecraft.class_4325;
import net.minecraft.class_4877;
import net.minecraft.class_7580;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_4325.class)
public interface RealmsMainScreenAccessor {
    @Accessor("field_39681")
    class_7580 getServerList();

    @Accessor("field_19491")
    List<class_4877> getRealmsServers();

    @Invoker("method_38503")
    class_4877 invokeGetSelectedServer();
}
