/*
 * Keeps one BlockMD per block state in a concurrent cache. Each instance fetches its colour from
 * the ColorManager lazily and keeps it until clearColors resets every cached entry.
 */
package journeymap.client.model.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.cartography.color.ColorManager;

import net.minecraft.class_2248;
import net.minecraft.class_2680;

/**
 * What the map knows of a block state: its colour.
 */
public class BlockMD {
    private static final Map<class_2680, BlockMD> CACHE = new ConcurrentHashMap<>();

    private final class_2680 blockState;
    private volatile Integer color;

    private BlockMD(class_2680 blockState) {
        this.blockState = blockState;
    }

    public static BlockMD get(class_2680 blockState) {
        // computeIfAbsent gives concurrent callers for the same state the same instance.
        return CACHE.computeIfAbsent(blockState, BlockMD::new);
    }

    public class_2680 getBlockState() {
        return blockState;
    }

    public class_2248 getBlock() {
        return blockState.method_26204();
    }

    /** RGB, from the colour manager the first time. */
    public int getColor() {
        // The field is read once into a local, so a clearColors running at the same time can't
        // make this return null. Two threads may both compute the colour; the last write wins.
        Integer c = color;
        if (c == null) {
            color = c = ColorManager.INSTANCE.getColor(this);
        }
        return c;
    }

    public static void clearColors() {
        // Entries stay cached. Each one recomputes its colour on its next getColor.
        CACHE.values().forEach(b -> b.color = null);
    }
}
