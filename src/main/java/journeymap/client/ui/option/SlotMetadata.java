package journeymap.client.ui.option;

import java.util.List;

import net.minecraft.class_5481;

/**
 * What a slot shows about one of its parts: the tooltip lines.
 */
public class SlotMetadata<T>
{
    /**
     * Held as given, so later changes to the caller's list show in the tooltip.
     */
    protected final List<class_5481> tooltip;

    public SlotMetadata(List<class_5481> tooltip)
    {
        this.tooltip = tooltip;
    }

    public List<class_5481> getTooltip()
    {
        return tooltip;
    }
}
