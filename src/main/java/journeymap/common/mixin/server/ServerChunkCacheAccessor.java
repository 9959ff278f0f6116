/*
 * Mixin accessor that reads class_3215's field_17254, a class_3898, through getChunkMap, so that
 * ChunkMapAccessor can then wrap it.
 */
package journeymap.common.mixin.server;

import net.minecraft.class_3215;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3215.class)
public interface ServerChunkCacheAccessor {
    @Accessor("field_17254")
    class_3898 getChunkMap();
}
