/*
 * Serves block and biome queries through one shared enum instance. Block state reads and biome
 * lookups use JourneyMap's own chunk data, and every other query is passed straight to the level
 * held in the client's field_1687, which is read fresh on each call. Block states come from
 * ChunkMD entries in DataCache, with coordinates reduced to chunk-local form. Biome lookups try,
 * in order, the cached ChunkMD, a JMChunkCache snapshot, the server level reachable when
 * class_310.method_1496() holds, and finally a default. Tint colors are averaged from those biomes
 * over a square around the position.
 */
package journeymap.client.world;

import javax.annotation.Nullable;

import journeymap.client.data.DataCache;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;
import journeymap.common.helper.DimensionHelper;

import net.minecraft.class_1920;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3568;
import net.minecraft.class_3610;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3980;
import net.minecraft.class_6328;
import net.minecraft.class_638;
import net.minecraft.class_6539;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

@class_6328
public enum JmBlockAccess implements class_1920 {
    INSTANCE;

    /**
     * Like the other overrides apart from method_8320 and method_23752, this passes the query
     * straight to the current client level.
     */
    @Override
    public class_2586 method_8321(@NotNull class_2338 blockPos) {
        return getWorld().method_8321(blockPos);
    }

    @Override
    public class_2680 method_8320(@NotNull class_2338 blockPos) {
        // Positions outside the bounds checked by isValid never reach the chunk cache and get the
        // fixed state class_2246.field_10124.method_9564(). The same value is returned when no
        // loaded ChunkMD covers the position.
        if (!isValid(blockPos)) {
            return class_2246.field_10124.method_9564();
        } else {
            ChunkMD chunkMD = this.getChunkMDFromBlockCoords(blockPos);
            if (chunkMD != null && chunkMD.hasChunk()) {
                // Masking x and z with 15 keeps only the low four bits, giving chunk-local values
                // 0 to 15 even for negatives: x = -1 becomes 15 and x = 33 becomes 1. y passes
                // through unchanged.
                return chunkMD.getChunkBlockState(new class_2338(blockPos.method_10263() & 15, blockPos.method_10264(), blockPos.method_10260() & 15));
            } else {
                return class_2246.field_10124.method_9564();
            }
        }
    }

    @Override
    public class_3610 method_8316(@NotNull class_2338 blockPos) {
        return getWorld().method_8316(blockPos);
    }

    @Override
    public int method_8317(@NotNull class_2338 pos) {
        return this.getWorld().method_8317(pos);
    }

    @Override
    public int method_8315() {
        return this.getWorld().method_8315();
    }

    @Override
    public int method_31605() {
        return getWorld().method_31605();
    }

    @Override
    public int method_31607() {
        return getWorld().method_31607();
    }

    @Override
    public int method_31600() {
        return getWorld().method_31600();
    }

    @Override
    public class_3965 method_17742(class_3959 context) {
        return getWorld().method_17742(context);
    }

    @Nullable
    @Override
    public class_3965 method_17745(class_243 start, class_243 end, class_2338 pos, class_265 shape, class_2680 state) {
        return getWorld().method_17745(start, end, pos, shape, state);
    }

    @Nullable
    public class_1959 getBiome(class_2338 blockPos) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return null;
        }
        // Supplies as the default the entry that the client level's registry holds for
        // class_1972.field_9451. With no client level the result is null.
        return this.getBiome(blockPos, world.method_30349().method_30530(class_7924.field_41236).method_31140(class_1972.field_9451));
    }

    @Nullable
    public class_1959 getBiome(class_2338 blockPos, class_1959 defaultBiome) {
        // Tries local data first, then the server, then the caller's default, which may itself be
        // null. Unlike getBiomeForInfo, this skips the JMChunkCache.get lookup.
        class_1959 biome = this.getBiomeOrNull(blockPos);
        if (biome != null) {
            return biome;
        } else {
            class_1959 serverBiome = this.serverBiomeOrNull(blockPos);
            return serverBiome != null ? serverBiome : defaultBiome;
        }
    }

    /**
     * Side-safe method to get a block's biome from JourneyMap cache or an actual chunk, falling back to a
     * default biome. Returns null only when there is no client level.
     *
     * @return Biome
     */
    @Nullable
    public class_1959 getBiomeForInfo(class_2338 blockPos) {
        class_638 level = class_310.method_1551().field_1687;

        if (level == null) {
            return null;
        }

        class_1959 biome = this.getBiomeOrNull(blockPos);

        if (biome != null) {
            return biome;
        }

        // This is a second lookup through JMChunkCache.get, given the level, rather than the
        // memory-only lookup already tried in getBiomeOrNull.
        JMChunkSnapshot snapshot = JMChunkCache.INSTANCE.get(blockPos, level);
        if (snapshot != null) {
            class_6880<class_1959> reference = snapshot.getBiomeHolder(blockPos);
            if (reference != null) {
                return reference.comp_349();
            }
        }

        class_1959 serverBiome = this.serverBiomeOrNull(blockPos);
        if (serverBiome != null) {
            return serverBiome;
        }

        // As the last resort, resolves class_1972.field_9451 through the level's registry access
        // via method_46762 and method_46747.
        return level.method_30349().method_46762(class_7924.field_41236).method_46747(class_1972.field_9451).comp_349();
    }

    @Nullable
    private class_1959 serverBiomeOrNull(class_2338 blockPos) {
        // The server is consulted only when class_310.method_1496() is true and a server object
        // exists. Otherwise this returns null, so callers move on to their defaults.
        if (class_310.method_1551().method_1496()) {
            MinecraftServer server = class_310.method_1551().method_1576();
            if (server != null) {
                try {
                    // The level is picked by the dimension of the client player field_1724.
                    // Coordinates are shifted right by two, an arithmetic shift that floors: x =
                    // -5 becomes -2 and x = 9 becomes 2.
                    return (server.method_3847(DimensionHelper.getDimension(class_310.method_1551().field_1724))).method_16359(blockPos.method_10263() >> 2, blockPos.method_10264() >> 2, blockPos.method_10260() >> 2).comp_349();
                } catch (Exception e) {
                    // Any exception from the shifted lookup is retried with method_23753 and the
                    // full position. An exception thrown here is not caught and reaches the
                    // caller.
                    return (server.method_3847(DimensionHelper.getDimension(class_310.method_1551().field_1724))).method_23753(blockPos).comp_349();
                }
            }
        }

        return null;
    }

    @Nullable
    private class_1959 getBiomeOrNull(class_2338 blockPos) {
        // ChunkMD data wins, but a loaded chunk that yields a null biome still falls through to
        // the snapshot.
        ChunkMD chunkMD = this.getChunkMDFromBlockCoords(blockPos);
        if (chunkMD != null && chunkMD.hasChunk()) {
            class_1959 biome = chunkMD.getBiome(blockPos);
            if (biome != null) {
                return biome;
            }
        }

        // Looks up the snapshot for the chunk containing the block, from memory only. If a
        // snapshot exists but has no holder for this position, the result is null and no other
        // source is tried.
        JMChunkSnapshot snapshot = JMChunkCache.INSTANCE.getMemOnly(class_1923.method_37232(blockPos));
        if (snapshot != null) {
            class_6880<class_1959> reference = snapshot.getBiomeHolder(blockPos);
            return reference != null ? reference.comp_349() : null;
        }

        return null;
    }

    public class_1937 getWorld() {
        // Reading the field on every call, rather than storing it, makes the instance follow
        // whatever level the client currently holds, which may be null.
        return class_310.method_1551().field_1687;
    }

    /**
     * Reads the level's y bounds through getWorld() on each call.
     */
    private boolean isValid(class_2338 pos) {
        // Horizontal bounds of ±30,000,000 on x and z; y within the level's build height.
        return pos.method_10263() >= -30000000 && pos.method_10260() >= -30000000 && pos.method_10263() < 30000000 && pos.method_10260() < 30000000 && pos.method_10264() >= getWorld().method_31607() && pos.method_10264() < getWorld().method_31600();
    }


    @Nullable
    private ChunkMD getChunkMDFromBlockCoords(class_2338 blockPos) {
        // Keyed by the position of the chunk containing the block. The result is null when
        // DataCache has no entry.
        return DataCache.INSTANCE.getChunkMD(class_1923.method_37232(blockPos));
    }

    @Override
    public float method_24852(@NotNull class_2350 directionIn, boolean shadeIn) {
        return this.getWorld().method_24852(directionIn, shadeIn);
    }

    @Override
    public class_3568 method_22336() {
        return getWorld().method_22336();
    }

    @Override
    public int method_23752(@NotNull class_2338 blockPosIn, class_6539 colorResolverIn) {
        //biome tinting
        int radius = class_310.method_1551().field_1690.method_41805().method_41753();
        int sumRed = 0;
        int sumGreen = 0;
        int sumBlue = 0;
        int validSamples = 0;
        // Scans a square at the query's y whose half-width is the radius read from client options.
        // Radius 0 samples only the position itself, and radius 2 samples 25 positions.
        class_3980 xyzcircumIterator = new class_3980(blockPosIn.method_10263() - radius, blockPosIn.method_10264(), blockPosIn.method_10260() - radius, blockPosIn.method_10263() + radius, blockPosIn.method_10264(), blockPosIn.method_10260() + radius);
        class_2338.class_2339 blockPos = new class_2338.class_2339();
        // Each step moves the single mutable position. Positions without JourneyMap biome data are
        // skipped rather than counted, since only getBiomeOrNull is consulted here.
        while (xyzcircumIterator.method_17963()) {
            blockPos.method_10103(xyzcircumIterator.method_18671(), xyzcircumIterator.method_18672(), xyzcircumIterator.method_18673());
            class_1959 biome = this.getBiomeOrNull(blockPos);
            if (biome != null) {
                int sample = colorResolverIn.getColor(biome, blockPos.method_10263(), blockPos.method_10260());
                // The masks and shifts split the resolver's packed color into red, green and blue
                // parts of 0 to 255 each. The top byte is ignored.
                sumRed += (sample & 0x00ff0000) >> 16;
                sumGreen += (sample & 0x0000ff00) >> 8;
                sumBlue += (sample & 0x000000ff);
                validSamples++;
            }
        }
        // When no sample was found, the color comes from getBiome for the query position alone,
        // with its top byte cleared.
        if (validSamples == 0) {
            int sample = colorResolverIn.getColor(this.getBiome(blockPosIn), blockPosIn.method_10263(), blockPosIn.method_10260());
            return sample & 0x00ffffff;
        }
        // Each channel is averaged with truncating integer division and repacked. For example,
        // samples 0x102030 and 0x314050 give red (0x10+0x31)/2 = 0x20, green 0x30 and blue 0x40,
        // so the result is 0x203040.
        return ((sumRed / validSamples) & 0x000000ff) << 16
                | ((sumGreen / validSamples) & 0x000000ff) << 8
                | ((sumBlue / validSamples) & 0x000000ff);
    }

    @Override
    public int method_8314(@NotNull class_1944 lightTypeIn, @NotNull class_2338 blockPosIn) {
        return this.getWorld().method_8314(lightTypeIn, blockPosIn);
    }

    @Override
    public int method_22335(@NotNull class_2338 blockPosIn, int amount) {
        return this.getWorld().method_22335(blockPosIn, amount);
    }

    @Override
    public boolean method_8311(@NotNull class_2338 blockPosIn) {
        return this.getWorld().method_8311(blockPosIn);
    }
}
