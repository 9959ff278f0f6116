/*
 * Mixin invoker exposing class_3898's method_17264 as invokeGetChunks, which returns an Iterable
 * of class_3193.
 */
package journeymap.common.mixin.server;

import net.minecraft.class_3193;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_3898.class)
public interface ChunkMapAccessor {
    @Invoker("method_17264")
    Iterable<class_3193> invokeGetChunks();
}
