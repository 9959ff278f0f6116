/*
 * Draws a box as nine blits: corners at their size, edges stretched along one axis, and the middle
 * filling the rest.
 */
package journeymap.client.ui;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * GUI drawing helpers.
 */
public class GuiUtils
{
    /**
     * Draws a box from a texture region, keeping the region's borders (top, bottom, left, right) and
     * tiling its middle, as nine blits.
     */
    public static void drawContinuousTexturedBox(class_332 graphics, class_2960 texture, int x, int y, int u, int v, int width, int height,
                                                 int textureWidth, int textureHeight, int topBorder, int bottomBorder, int leftBorder, int rightBorder, float zLevel)
    {
        // Filler is the middle of the texture region and canvas the middle of the box. For
        // example, a 200-wide texture with borders of 2 drawn 100 wide gives filler 196 and canvas
        // 96.
        int fillerWidth = textureWidth - leftBorder - rightBorder;
        int fillerHeight = textureHeight - topBorder - bottomBorder;
        int canvasWidth = width - leftBorder - rightBorder;
        int canvasHeight = height - topBorder - bottomBorder;
        // Rows are drawn top, middle, bottom, and within each row the columns left, middle, right.
        graphics.method_25302(texture, x, y, u, v, leftBorder, topBorder);
        graphics.method_25302(texture, x + leftBorder, y, u + leftBorder, v, canvasWidth, topBorder);
        // The right column is placed after the canvas but read from u + leftBorder + fillerWidth,
        // which equals u + textureWidth - rightBorder: with the numbers above, u + 198.
        graphics.method_25302(texture, x + leftBorder + canvasWidth, y, u + leftBorder + fillerWidth, v, rightBorder, topBorder);
        graphics.method_25302(texture, x, y + topBorder, u, v + topBorder, leftBorder, canvasHeight);
        graphics.method_25302(texture, x + leftBorder, y + topBorder, u + leftBorder, v + topBorder, canvasWidth, canvasHeight);
        graphics.method_25302(texture, x + leftBorder + canvasWidth, y + topBorder, u + leftBorder + fillerWidth, v + topBorder, rightBorder, canvasHeight);
        // The bottom row is read from v + textureHeight - bottomBorder, so the bottom border comes
        // from the texture's bottom edge whatever the box height.
        graphics.method_25302(texture, x, y + topBorder + canvasHeight, u, v + topBorder + fillerHeight, leftBorder, bottomBorder);
        graphics.method_25302(texture, x + leftBorder, y + topBorder + canvasHeight, u + leftBorder, v + topBorder + fillerHeight, canvasWidth, bottomBorder);
        graphics.method_25302(texture, x + leftBorder + canvasWidth, y + topBorder + canvasHeight, u + leftBorder + fillerWidth, v + topBorder + fillerHeight, rightBorder, bottomBorder);
    }
}
