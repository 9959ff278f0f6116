package journeymap.client.model.chunk;

import journeymap.client.model.block.BlockMD;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_6880;

/**
 * A chunk as the mapping reads it, from a snapshot of the chunk.
 */
public class ChunkMD {
    private final JMChunkSnapshot snapshot;

    public ChunkMD(JMChunkSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public boolean hasChunk() {
        // A null snapshot is allowed. The methods below need hasChunk() to be true first.
        return snapshot != null;
    }

    public class_1923 getCoord() {
        return snapshot.getChunkPos();
    }

    public JMChunkSnapshot getSnapshot() {
        return snapshot;
    }

    /** Block state at a position in the chunk (x and z 0-15, y absolute). */
    public class_2680 getChunkBlockState(class_2338 localPos) {
        return snapshot.getBlockState(localPos);
    }

    public class_1959 getBiome(class_2338 pos) {
        class_6880<class_1959> holder = snapshot.getBiomeHolder(pos);
        // A missing holder gives a null biome.
        return holder == null ? null : holder.comp_349();
    }

    /** The highest block that is not air in a column, or null when the column is all air. */
    public BlockMD getTopBlockMD(int localX, int localZ) {
        // Scans downward with both ends included, so an all-air column costs a lookup for every
        // height.
        for (int y = snapshot.getMaxY(); y >= snapshot.getMinY(); y--) {
            // x and z are local and y is absolute, as getChunkBlockState expects.
            class_2680 state = snapshot.getBlockState(new class_2338(localX, y, localZ));
            if (!state.method_26215()) {
                return BlockMD.get(state);
            }
        }
        return null;
    }
}
