// Stand-in for Minecraft's RenderType (class_1921): only named, nothing is rendered.
package net.minecraft;

public class class_1921 {
    private static final class_1921 GUI_OVERLAY = new class_1921();

    /** guiOverlay */
    public static class_1921 method_51785() {
        return GUI_OVERLAY;
    }

    /** entityCutoutNoCull */
    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921();
    }
}
