/*
 * Hooks two methods of class_631 to report chunk changes to FabricEventHandlerManager, and both
 * events carry the shadowed field_16525 level. The start of method_2859 produces onChunkDrop with
 * a new class_1923 built from the x and z arguments. The end of method_16020 produces onChunkLoad.
 */
package journeymap.common.mixin.client;

import java.util.function.Consumer;

import journeymap.client.event.FabricEventHandlerManager;

import net.minecraft.class_1923;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_631;
import net.minecraft.class_638;
import net.minecraft.class_6603;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_631.class)
public abstract class ClientChunkCacheMixin {
    @Shadow
    volatile class_631.class_3681 field_16246;
    @Shadow
    @Final
    class_638 field_16525;

    /**
     * Runs at HEAD, so the drop is reported before the target method's own body runs.
     */
    @Inject(method = "method_2859", at = @At("HEAD"))
    public void jm$onChunkDrop(int x, int z, CallbackInfo ci) {
        FabricEventHandlerManager.getInstance().onChunkDrop(field_16525, new class_1923(x, z));
    }

    @Shadow
    @Nullable
    public abstract class_2818 method_2857(int chunkX, int chunkZ, class_2806 requiredStatus, boolean load);

    @Inject(method = "method_16020", at = @At("TAIL"))
    public void replaceWithPacketData(int chunkX, int chunkZ, class_2540 friendlyByteBuf, class_2487 compoundTag, Consumer<class_6603.class_6605> consumer, CallbackInfoReturnable<@Nullable class_2818> cir) {
        class_2818 chunk = this.method_2857(chunkX, chunkZ, class_2806.field_12803, false);
        FabricEventHandlerManager.getInstance().onChunkLoad(field_16525, chunk);
    }
}
