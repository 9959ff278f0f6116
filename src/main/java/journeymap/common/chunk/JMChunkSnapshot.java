/*
 * Copies a chunk's block states and column biomes into plain arrays and converts them to and from
 * a compact binary form. of() samples a live chunk, getBlockState and getBiomeHolder answer
 * lookups, and writeBinary and readBinary store the copy through name palettes. Sections are
 * indexed by (y - minY) >> 4. Within a section, a cell's index is y << 8 | z << 4 | x, with each
 * coordinate in 0..15.
 */
package journeymap.common.chunk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * A copy of a chunk's block states (in 16-high sections, null when all air) and of the biome of
 * each column, kept after the chunk itself is gone.
 */
public class JMChunkSnapshot {
    private static final int VERSION = 1;

    private final class_1923 chunkPos;
    private final int minY;
    private final class_2680[][] sections;
    /**
     * One entry per column, at index z << 4 | x.
     */
    private final class_6880<class_1959>[] biomes;

    @SuppressWarnings("unchecked")
    private JMChunkSnapshot(class_1923 chunkPos, int minY, int sectionCount) {
        this.chunkPos = chunkPos;
        this.minY = minY;
        this.sections = new class_2680[sectionCount][];
        this.biomes = new class_6880[256];
    }

    public static JMChunkSnapshot of(class_2818 chunk) {
        int minY = chunk.method_31607();
        // method_31605 >> 4 gives the section count, so a value of 384 gives 24 sections.
        JMChunkSnapshot snapshot = new JMChunkSnapshot(chunk.method_12004(), minY, chunk.method_31605() >> 4);
        for (int s = 0; s < snapshot.sections.length; s++) {
            class_2680[] section = null;
            // i walks x fastest, then z, then y (x = i & 15, z = (i >> 4) & 15, y = i >> 8), which
            // matches the index getBlockState builds.
            for (int i = 0; i < 4096; i++) {
                class_2680 state = chunk.method_8320(new class_2338(i & 15, minY + (s << 4) + (i >> 8), (i >> 4) & 15));
                // A section is allocated only on its first non-air state, so an all-air section
                // stays null.
                if (!state.method_26215()) {
                    if (section == null) {
                        section = new class_2680[4096];
                    }
                    section[i] = state;
                }
            }
            snapshot.sections[s] = section;
        }
        for (int i = 0; i < 256; i++) {
            // Every column is sampled at minY >> 2 with x >> 2 and z >> 2, so each 4x4 group of
            // columns repeats one call. Column i = 90 (x 10, z 5) asks for (2, minY >> 2, 1).
            snapshot.biomes[i] = chunk.method_16359((i & 15) >> 2, minY >> 2, (i >> 4) >> 2);
        }
        return snapshot;
    }

    public class_1923 getChunkPos() {
        return chunkPos;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return minY + (sections.length << 4) - 1;
    }

    /** Block state at a position in the world or in the chunk (x and z taken modulo 16); air outside. */
    public class_2680 getBlockState(class_2338 pos) {
        // The shift is arithmetic, so a y below minY gives a negative s and therefore air. For
        // example, y = -65 with minY -64 gives s = -1.
        int s = (pos.method_10264() - minY) >> 4;
        class_2680[] section = s >= 0 && s < sections.length ? sections[s] : null;
        // & 15 wraps negative world x and z into the chunk, so x = -1 reads column 15.
        class_2680 state = section == null ? null : section[((pos.method_10264() - minY) & 15) << 8 | (pos.method_10260() & 15) << 4 | (pos.method_10263() & 15)];
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    public class_6880<class_1959> getBiomeHolder(class_2338 pos) {
        return biomes[(pos.method_10260() & 15) << 4 | (pos.method_10263() & 15)];
    }

    /** Sections and biomes, each through a palette of registry names. */
    public void writeBinary(DataOutputStream out, class_2378<class_1959> biomeRegistry) throws IOException {
        out.writeByte(VERSION);
        out.writeInt(minY);
        out.writeShort(sections.length);
        for (class_2680[] section : sections) {
            out.writeBoolean(section != null);
            if (section != null) {
                // Insertion order fixes each state's index, and the keySet loop below writes the
                // names in that same order. Null cells enter as air so that every cell has an
                // index.
                Map<class_2680, Integer> palette = new LinkedHashMap<>();
                for (class_2680 state : section) {
                    palette.putIfAbsent(state == null ? class_2246.field_10124.method_9564() : state, palette.size());
                }
                out.writeShort(palette.size());
                for (class_2680 state : palette.keySet()) {
                    // Only the block's registry name is written, so readBinary restores every
                    // palette entry as that block's default state.
                    out.writeUTF(class_7923.field_41175.method_10221(state.method_26204()).toString());
                }
                for (class_2680 state : section) {
                    out.writeShort(palette.get(state == null ? class_2246.field_10124.method_9564() : state));
                }
            }
        }
        Map<class_1959, Integer> palette = new LinkedHashMap<>();
        for (class_6880<class_1959> biome : biomes) {
            // At most 256 distinct biomes can occur among 256 columns, so each index fits the
            // unsigned byte that readBinary reads back.
            palette.putIfAbsent(biome.comp_349(), palette.size());
        }
        out.writeShort(palette.size());
        for (class_1959 biome : palette.keySet()) {
            out.writeUTF(biomeRegistry.method_10221(biome).toString());
        }
        for (class_6880<class_1959> biome : biomes) {
            out.writeByte(palette.get(biome.comp_349()));
        }
    }

    public static JMChunkSnapshot readBinary(DataInputStream in, class_1937 level, class_1923 pos) throws IOException {
        int version = in.readByte();
        if (version != VERSION) {
            throw new IOException("Unknown chunk snapshot version " + version);
        }
        // The position comes from the caller; it is not part of the written data.
        JMChunkSnapshot snapshot = new JMChunkSnapshot(pos, in.readInt(), in.readShort());
        for (int s = 0; s < snapshot.sections.length; s++) {
            if (in.readBoolean()) {
                List<class_2680> palette = new ArrayList<>();
                for (int i = in.readShort(); i > 0; i--) {
                    var block = class_7923.field_41175.method_10223(new class_2960(in.readUTF()));
                    // An unknown name falls back to field_10124's default state, the same state
                    // getBlockState returns for empty cells.
                    palette.add((block == null ? class_2246.field_10124 : block).method_9564());
                }
                class_2680[] section = new class_2680[4096];
                for (int i = 0; i < 4096; i++) {
                    class_2680 state = palette.get(in.readShort());
                    section[i] = state.method_26215() ? null : state;
                }
                snapshot.sections[s] = section;
            }
        }
        class_2378<class_1959> registry = level.method_30349().method_30530(class_7924.field_41236);
        List<class_6880<class_1959>> palette = new ArrayList<>();
        for (int i = in.readShort(); i > 0; i--) {
            class_1959 biome = registry.method_10223(new class_2960(in.readUTF()));
            // An unknown biome name leaves a null entry, so any column using it gets a null
            // holder.
            palette.add(biome == null ? null : () -> biome);
        }
        for (int i = 0; i < 256; i++) {
            snapshot.biomes[i] = palette.get(in.readUnsignedByte());
        }
        return snapshot;
    }
}
