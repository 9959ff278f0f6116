// Stand-in for Minecraft's GuiGraphics (class_332): draws nothing, but records each piece of text, rectangle,
// blit (by texture id) and tooltip drawn (under the current pose), so that the stand-in game can print a screen.
package net.minecraft;

import java.util.List;

public class class_332 {
    /** One thing drawn: kind is text, fill, image or tooltip. */
    public record Drawn(String kind, String text, int x, int y, int width, int height, int color) {
    }

    private final class_310 minecraft;
    private final class_4587 pose = new class_4587();
    private final List<Drawn> drawn;
    private int shaderColor = -1;

    public class_332(class_310 minecraft) {
        this(minecraft, new class_4597.class_4598());
    }

    /** What is drawn goes into the buffer source (the world pass draws into the game's). */
    public class_332(class_310 minecraft, class_4597.class_4598 bufferSource) {
        this.minecraft = minecraft;
        this.drawn = bufferSource.drawn;
    }

    /** Stand-in helper: everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    private void record(String kind, String text, double x, double y, double w, double h, int color) {
        drawn.add(new Drawn(kind, text, pose.mapX(x), pose.mapY(y), Math.round((float) w * pose.scaleX()),
                Math.round((float) h * pose.scaleY()), color));
    }

    /** guiWidth */
    public int method_51421() {
        return minecraft.method_22683().method_4486();
    }

    /** pose */
    public class_4587 method_51448() {
        return pose;
    }

    /** flush */
    public void method_51452() {
    }

    /** setColor: tints the blits that follow. */
    public void method_51422(float r, float g, float b, float a) {
        shaderColor = Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void method_44380() {
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color);
    }

    /** fill with a render type */
    public void method_51739(class_1921 type, int x1, int y1, int x2, int y2, int color) {
        method_25294(x1, y1, x2, y2, color);
    }

    /** fillGradient */
    public void method_25296(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        // Only colorFrom is recorded, where the game blends toward colorTo.
        method_25294(x1, y1, x2, y2, colorFrom);
    }

    /** hLine */
    public void method_25292(int minX, int maxX, int y, int color) {
        method_25294(Math.min(minX, maxX), y, Math.max(minX, maxX) + 1, y + 1, color);
    }

    /** vLine */
    public void method_25301(int x, int minY, int maxY, int color) {
        method_25294(x, Math.min(minY, maxY) + 1, x + 1, Math.max(minY, maxY), color);
    }

    /** renderOutline */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** blit(texture, x, y, u, v, width, height) */
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        record("image", texture.toString(), x, y, width, height, shaderColor);
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("image", texture.toString(), x, y, width, height, shaderColor);
    }

    /** drawString(font, text, x, y, color) with shadow */
    public int method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        return method_51430(font, text, x, y, color, true);
    }

    /** drawString(font, sequence, x, y, color, shadow) */
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored, so the returned x is x plus the width, where the game adds 1
        // more for a shadowed string.
        return text(font, text.plainText(), x, y, color);
    }

    /** drawString(font, component, x, y, color) */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return text(font, text.getString(), x, y, color);
    }

    /** drawString(font, string, x, y, color) */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return text(font, text, x, y, color);
    }

    /** drawString(font, string, x, y, color, shadow) */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return text(font, text, x, y, color);
    }

    /** drawCenteredString(font, component, x, y, color) */
    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        text(font, text.getString(), x - font.method_27525(text) / 2, y, color);
    }

    /** renderTooltip(font, lines, x, y) */
    public void method_51447(class_327 font, List<? extends class_5481> lines, int x, int y) {
        StringBuilder sb = new StringBuilder();
        for (class_5481 line : lines) {
            sb.append(sb.length() == 0 ? "" : " / ").append(line.plainText());
        }
        record("tooltip", sb.toString(), x, y, 0, 0, 0);
    }

    private int text(class_327 font, String text, int x, int y, int color) {
        int width = font.method_1727(text);
        if (!text.isEmpty()) {
            record("text", text, x, y, width, font.field_2000, color);
        }
        return x + width;
    }
}
