/*
 * Selectable icon widget built on ColoredImageWidget.Image. It keeps its resource location, an
 * optional search alias and whether tinting applies. The tooltip shows the full location, and
 * search matches on the file name or the alias. A texture that cannot be found falls back to the
 * waypoint texture. The outline override draws two nested rectangles around the image.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7919;

import org.jetbrains.annotations.NotNull;

public class ImageSlot extends ColoredImageWidget.Image implements Comparable<ImageSlot> {
    private class_2960 image;
    private String searchAlias;
    private final boolean tintable;

    protected ImageSlot(class_2960 image, int width, int height, boolean tintable, int color) {
        // A non-tintable slot gets -1 whatever color is passed.
        super(0, 0, width, height, resolveTexture(image), width, height, tintable ? color : -1, false);
        this.image = image;
        this.tintable = tintable;
        // The tooltip is set from the location once, and setImage leaves it unchanged.
        this.method_47400(class_7919.method_47407(class_2561.method_43470(this.image.toString())));
    }

    private static class_1043 resolveTexture(class_2960 image) {
        class_1043 texture = TextureCache.getTexture(image);
        // A null lookup falls back to the waypoint texture, so the widget always gets the result
        // of a second lookup.
        return texture != null ? texture : TextureCache.getTexture(TextureCache.Waypoint);
    }

    public class_2960 getImage() {
        return this.image;
    }

    public boolean isTintable() {
        return this.tintable;
    }

    public String fileName() {
        // Keeps only the text after the last slash of method_12832's string: a/b/c.png gives
        // c.png, and a path with no slash is returned whole.
        String[] pathParts = this.image.method_12832().split("/");
        return pathParts[pathParts.length - 1];
    }

    public void setSearchAlias(String searchAlias) {
        this.searchAlias = searchAlias;
    }

    /**
     * Expects a query that is already lowercased; an empty query matches every slot.
     */
    public boolean matchesSearch(String lowerQuery) {
        if(this.fileName().toLowerCase().contains(lowerQuery)) return true;
        return this.searchAlias != null && this.searchAlias.toLowerCase().contains(lowerQuery);
    }

    @Override
    public int compareTo(@NotNull ImageSlot o) {
        // Orders by the full location, which differs from the screen's sort by fileName.
        return this.image.method_12833(o.image);
    }

    @Override
    protected void drawOutline(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The outer rectangle extends 2 pixels past the bounds with 0.7. The inner one extends 1
        // pixel past with 0.9 and is drawn second, so it lies over the outer one.
        DrawUtil.drawRectangle(guiGraphics, this.method_46426() - 2, this.method_46427() - 2, this.method_25368() + 4, this.method_25364() + 4, 12632256, 0.7f);
        DrawUtil.drawRectangle(guiGraphics, this.method_46426() - 1, this.method_46427() - 1, this.method_25368() + 2, this.method_25364() + 2, 4210752, 0.9f);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    public void setImage(class_2960 image) {
        this.image = image;
        // Uses the same fallback as the constructor.
        super.setTexture(resolveTexture(image));
    }
}
