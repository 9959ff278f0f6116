/*
 * A widget showing a player's skin face with a name and a role title beneath it. It also carries a
 * movement vector for the drifting effect on the about screen. randomizeVector sets the direction,
 * avoid re-randomises it when another head is too close, and adjustVector bounces it at the screen
 * edges before continueVector applies it. Distances and centres use the widget's current x, y,
 * width and height, so they change as the head moves.
 */
package journeymap.client.ui.dialog.about;

import com.mojang.authlib.GameProfile;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import journeymap.client.Constants;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class SplashHead extends class_339 {

    public final String name;
    public final String uuid;
    public final String title;
    /**
     * The per-step offset in pixels on each axis, each with magnitude between 0.5 and 1.5.
     */
    public double moveX;
    public double moveY;

    /**
     * Holds the last random speed drawn (the Y axis one), which adjustVector reuses as the bounce
     * speed on both axes.
     */
    private double moveDistance = 1;
    private Random random = new Random();
    protected Rectangle2D.Double bounds;

    public SplashHead(String uuid, String name, String titleKey) {
        // Starts at (20, 20) with a 20×20 size; the layout and the movement code reposition it
        // later.
        super(20, 20, 20, 20, class_2561.method_43473());
        this.uuid = uuid;
        this.name = name;

        if (titleKey != null) {
            this.title = Constants.getString(titleKey);
        } else {
            this.title = "";
        }
    }

    public class_1043 getSkin() {
        return TextureCache.getPlayerSkin(new GameProfile(UUID.fromString(uuid), name));
    }

    /**
     * The width is the largest of the title's width and each space-separated word of the name. For
     * example, title 60 px and words 40 and 70 px give 70. The result is also stored as the widget
     * width.
     */
    public int getWidth(class_327 fr) {
        this.field_22758 = fr.method_1727(title);
        for (String s : name.trim().split(" ")) {
            this.field_22758 = Math.max(this.field_22758, fr.method_1727(s));
        }
        return this.field_22758;
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        int imgY = method_46427() - 2;
        int imgX = getCenterX() - 10;
        // With a font line height of 9, this is (int) 12.6 = 12 px per text line.
        int lineHeight = (int) (class_310.method_1551().field_1772.field_2000 * 1.4);

        graphics.method_51448().method_22903();
        DrawUtil.drawGradientRect(graphics, imgX - 1, imgY - 1, 22, 22, 0x00000000, 0.4f, 0x00000000, 0.8f);

        DrawUtil.drawQuad(graphics, getSkin(), 0xffffff, 1F, imgX, imgY, 20, 20, false, 0);

        int y = imgY + 24;

        // Draw the name
        String name = this.name.trim();
        String secondName = null;
        // A name with a space is drawn on two lines from its first two words, with the title one
        // line further down.
        boolean twoLineName = name.contains(" ");
        if (twoLineName) {
            String[] parts = this.name.split(" ");
            name = parts[0];
            secondName = parts[1];
        }

        DrawUtil.drawLabel(graphics, name, getCenterX(), y, DrawUtil.HAlign.Center, DrawUtil.VAlign.Below, 0, 0f, 0xffffff, 1f, 1.0, true);
        y += lineHeight;
        if (secondName != null) {
            DrawUtil.drawLabel(graphics, secondName, getCenterX(), y, DrawUtil.HAlign.Center, DrawUtil.VAlign.Below, 0, 0f, 0xffffff, 1f, 1.0, true);
            y += lineHeight;
        }

        // Draw the title
        DrawUtil.drawLabel(graphics, title, getCenterX(), y, DrawUtil.HAlign.Center, DrawUtil.VAlign.Below, 0, 0f, 0x00ff00, 1f, 1.0, true);

        graphics.method_51448().method_22909();
    }

    @Override
    public void method_25358(int minWidth) {
        this.field_22758 = minWidth;
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        // Do Nothing
    }

    public void randomizeVector() {
        // Each axis draws its own speed in [0.5, 1.5) and a random sign, so diagonal directions
        // are always mixed.
        moveDistance = random.nextDouble() + 0.5;
        moveX = random.nextBoolean() ? moveDistance : -moveDistance;
        moveDistance = random.nextDouble() + 0.5;
        moveY = random.nextBoolean() ? moveDistance : -moveDistance;
    }

    public void adjustVector(Rectangle2D.Double screenBounds) {
        Rectangle2D.Double buttonBounds = new Rectangle2D.Double(method_46426(), method_46427(), method_25368(), method_25364());

        // Edges are checked only once the head is at least partly outside the screen, and a
        // one-widget-size margin then decides the direction. For example, on a 400 px screen, a 20
        // px head at x=385 has maxX 405 ≥ 380, so it turns left.
        if (!screenBounds.contains(buttonBounds)) {
            int xMargin = method_25368();
            int yMargin = method_25364();

            if (buttonBounds.getMinX() <= (xMargin)) {
                moveX = moveDistance;
            } else if (buttonBounds.getMaxX() >= screenBounds.getWidth() - xMargin) {
                moveX = -moveDistance;
            }

            if (buttonBounds.getMinY() <= yMargin) {
                moveY = moveDistance;
            } else if (buttonBounds.getMaxY() >= screenBounds.getHeight() - yMargin) {
                moveY = -moveDistance;
            }
        }

        continueVector();
    }

    public void continueVector() {
        // Rounding to whole pixels means a fractional speed such as 0.6 moves by 1 px per step and
        // 1.4 by 1 px. The ±0.5 to ±1.5 range therefore gives steps of 1 or 2 px.
        int x = (int) Math.round(method_46426() + moveX);
        int y = (int) Math.round(method_46427() + moveY);
        this.method_46421(x);
        this.method_46419(y);
    }

    public void avoid(List<SplashHead> others) {
        for (SplashHead other : others) {
            if (this == other) {
                continue;
            }

            // A single neighbour within one widget width is enough to trigger it. For example,
            // centres (30, 40) and (42, 49) are 15 px apart, which is ≤ 20, so this head is
            // re-aimed and the loop stops.
            if (getDistance(other) <= method_25368()) {
                randomizeVector();
                break;
            }
        }
    }

    public int getCenterX() {
        // Uses the width field, which getWidth or method_25358 may have overwritten, rather than
        // the fixed 20 px face size.
        return super.method_46426() + this.field_22758 / 2;
    }

    protected Rectangle2D.Double updateBounds() {
        this.bounds = new Rectangle2D.Double(this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364());
        return bounds;
    }

    public Rectangle2D.Double getBounds() {
        // The bounds are built on first request and returned from the cache afterwards.
        if (bounds == null) {
            return updateBounds();
        } else {
            return bounds;
        }
    }

    public int getMiddleY() {
        return super.method_46427() + this.field_22759 / 2;
    }

    public double getDistance(SplashHead other) {
        double px = getCenterX() - other.getCenterX();
        double py = getMiddleY() - other.getMiddleY();
        return Math.sqrt(px * px + py * py);
    }
}
