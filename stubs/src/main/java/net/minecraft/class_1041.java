// Stand-in for Minecraft's Window (class_1041): its pixel size and GUI scale.
package net.minecraft;

public class class_1041 {
    private final int width;
    private final int height;
    private final double guiScale;

    public class_1041(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getGuiScaledWidth */
    public int method_4486() { return (int) Math.ceil(width / guiScale); }
    /** getGuiScaledHeight */
    public int method_4502() { return (int) Math.ceil(height / guiScale); }
    /** getWidth */
    public int method_4480() { return width; }
    /** getHeight */
    public int method_4507() { return height; }
}
