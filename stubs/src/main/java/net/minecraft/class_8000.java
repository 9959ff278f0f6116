// Stand-in for Minecraft's ClientTooltipPositioner (class_8000): where a tooltip goes; tooltips here are only recorded.
package net.minecraft;

public interface class_8000 {
}
