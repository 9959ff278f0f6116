/*
 * Holds the icon settings of a waypoint or group. Every setter marks the icon dirty, and
 * WaypointImpl combines that flag with its own in isDirty and resets it through its own setDirty.
 */
package journeymap.common.waypoint;

import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2960;

/**
 * Icon of a waypoint or group: texture, colour, opacity, rotation and size, with a dirty flag.
 */
public class WaypointIcon {
    public static final class_2960 DEFAULT_ICON = JMResourceLocation.fromNamespaceAndPath("journeymap", "ui/img/waypoint-icon.png");

    private class_2960 resourceLocation = DEFAULT_ICON;
    /**
     * Boxed so that it can stay null; the WaypointImpl copy constructor passes it through as it
     * is.
     */
    private Integer color;
    private float opacity = 1f;
    private int rotation;
    private int textureWidth = 16;
    private int textureHeight = 16;
    /**
     * Gson skips transient fields, so this flag is never serialised and a freshly read icon starts
     * clean.
     */
    private transient boolean dirty;

    public WaypointIcon() {
    }

    /**
     * Sets no dirty flag, so an icon built here, as in the WaypointImpl copy constructor, starts
     * clean.
     */
    public WaypointIcon(class_2960 resourceLocation, Integer color, float opacity, int rotation, int textureWidth, int textureHeight) {
        this.resourceLocation = resourceLocation;
        this.color = color;
        this.opacity = opacity;
        this.rotation = rotation;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public class_2960 getResourceLocation() { return resourceLocation; }
    public void setResourceLocation(class_2960 location) { this.resourceLocation = location; dirty = true; }
    public Integer getColor() { return color; }
    public void setColor(Integer color) { this.color = color; dirty = true; }
    public float getOpacity() { return opacity; }
    public void setOpacity(float opacity) { this.opacity = opacity; dirty = true; }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation; dirty = true; }
    public int getTextureWidth() { return textureWidth; }
    /**
     * A null width falls back to 16, the same as the field default, and still marks the icon
     * dirty; setTextureHeight below follows the same rule.
     */
    public void setTextureWidth(Integer width) { this.textureWidth = width == null ? 16 : width; dirty = true; }
    public int getTextureHeight() { return textureHeight; }
    public void setTextureHeight(Integer height) { this.textureHeight = height == null ? 16 : height; dirty = true; }

    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
}
