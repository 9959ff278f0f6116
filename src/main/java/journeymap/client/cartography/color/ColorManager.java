package journeymap.client.cartography.color;

import journeymap.client.model.block.BlockMD;

/**
 * Block colours for the map: the block's map colour.
 */
public enum ColorManager {
    INSTANCE;

    public int getColor(BlockMD blockMD) {
        return blockMD.getBlockState().method_26204().method_26403().field_16011;
    }

    /** Colours are worked out again when next asked for (after a level or resource change). */
    public void regenerateDefaultPalette() {
        // Only clears the colours held by BlockMD; nothing here works them out again.
        BlockMD.clearColors();
    }
}
