package journeymap.client.data;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_310;

/**
 * Block heights from the chunks the mapping has taken snapshots of.
 */
public enum SnapshotBlockDataAccessor {
    INSTANCE;

    /**
     * The y of the highest block that is not air in the column at pos (within the slice, for an
     * underground map type), or Integer.MIN_VALUE when that column has not been mapped in the
     * player's dimension or holds only air.
     */
    public int getTopY(class_2338 pos, MapType mapType) {
        class_310 mc = class_310.method_1551();
        // Only the player's dimension can be answered; with no player or another dimension the
        // result is MIN_VALUE.
        if (mc.field_1724 == null || !mc.field_1724.method_37908().method_27983().equals(mapType.dimension)) {
            return Integer.MIN_VALUE;
        }
        ChunkMD chunkMD = DataCache.INSTANCE.getChunkMD(class_1923.method_37232(pos));
        if (chunkMD == null || !chunkMD.hasChunk()) {
            return Integer.MIN_VALUE;
        }
        JMChunkSnapshot snapshot = chunkMD.getSnapshot();
        int top = snapshot.getMaxY();
        int bottom = snapshot.getMinY();
        if (mapType.isUnderground() && mapType.vSlice != null) {
            // A slice covers 16 blocks: slice 3 limits the scan to y 48..63, kept within the
            // snapshot's own range.
            top = Math.min(top, (mapType.vSlice << 4) + 15);
            bottom = Math.max(bottom, mapType.vSlice << 4);
        }
        // Snapshot positions are local to the chunk: x 37 gives 5, and -1 gives 15.
        int localX = pos.method_10263() & 15;
        int localZ = pos.method_10260() & 15;
        for (int y = top; y >= bottom; y--) {
            if (!snapshot.getBlockState(new class_2338(localX, y, localZ)).method_26215()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }
}
