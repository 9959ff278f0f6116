// Stand-in for Minecraft's LevelChunk (class_2818): a chunk of a flat world, block states kept in 16-high sections.
package net.minecraft;

public class class_2818 extends class_2791 implements class_1922 {
    private final class_1937 level;
    private final class_2680[][] sections;

    public class_2818(class_1937 level, class_1923 pos) {
        super(pos);
        this.level = level;
        this.sections = new class_2680[level.method_31605() >> 4][];
        // This stub's constructor lays down the flat layers itself; Minecraft's LevelChunk does
        // not build terrain, as that is left to chunk generation.
        class_2248[] layers = level.method_27983() == class_1937.field_25179
                ? new class_2248[]{class_2246.field_9987, class_2246.field_10566, class_2246.field_10566, class_2246.field_10219}
                : level.method_27983() == class_1937.field_25180
                ? new class_2248[]{class_2246.field_9987, class_2246.field_10515, class_2246.field_10515}
                : new class_2248[]{class_2246.field_10471, class_2246.field_10471};
        int y = level.method_31607();
        for (class_2248 block : layers) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    method_12010(new class_2338(x, y, z), block.method_9564(), false);
                }
            }
            y++;
        }
    }

    /** getMinBuildHeight */
    public int method_31607() { return level.method_31607(); }

    /** getHeight */
    public int method_31605() { return level.method_31605(); }

    private int index(class_2338 pos) {
        return (pos.method_10264() & 15) << 8 | (pos.method_10260() & 15) << 4 | (pos.method_10263() & 15);
    }

    /** getBlockState: positions in the world or in the chunk (x and z are taken modulo 16). */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        int sectionIndex = (pos.method_10264() - method_31607()) >> 4;
        class_2680[] section = sectionIndex >= 0 && sectionIndex < sections.length ? sections[sectionIndex] : null;
        class_2680 state = section == null ? null : section[index(pos)];
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    /** setBlockState: returns the previous state. */
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean isMoving) {
        int sectionIndex = (pos.method_10264() - method_31607()) >> 4;
        if (sectionIndex < 0 || sectionIndex >= sections.length) {
            return null;
        }
        class_2680 old = method_8320(pos);
        if (sections[sectionIndex] == null) {
            sections[sectionIndex] = new class_2680[4096];
        }
        sections[sectionIndex][index(pos)] = state;
        // The previous state is returned even when it equals the new one, and isMoving runs no
        // place or remove hooks, whereas Minecraft returns null for an unchanged state.
        return old;
    }

    /** getNoiseBiome: each flat world has one biome. */
    public class_6880<class_1959> method_16359(int qx, int qy, int qz) {
        class_5321<class_1959> key = level.method_27983() == class_1937.field_25179 ? class_1972.field_9451
                : level.method_27983() == class_1937.field_25180 ? class_1972.NETHER_WASTES : class_1972.THE_END;
        return level.method_30349().method_30530(class_7924.field_41236).method_46747(key);
    }
}
