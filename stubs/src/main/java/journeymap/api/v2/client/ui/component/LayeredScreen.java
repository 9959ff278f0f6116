// Stand-in for the mod API's LayeredScreen: a screen opened over the current one, which it draws beneath itself
// as a background layer and returns to when it closes.
package journeymap.api.v2.client.ui.component;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class LayeredScreen extends class_437 {
    private static boolean renderingBackgroundLayer;
    protected class_437 backgroundLayer;

    protected LayeredScreen(class_2561 title) {
        super(title);
    }

    /**
     * True while the screen beneath is being drawn, so that it queues no tooltips over this one.
     */
    public static boolean isRenderingBackgroundLayer() {
        return renderingBackgroundLayer;
    }

    /**
     * Opens this screen over the current one.
     */
    public void display() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1755 != this) {
            this.backgroundLayer = minecraft.field_1755;
        }
        minecraft.method_1507(this);
    }

    /**
     * Shows the screen beneath again, if this one is still showing.
     */
    public void popLayer() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1755 == this) {
            minecraft.method_1507(this.backgroundLayer);
        }
    }

    /**
     * Closing shows the screen beneath again.
     */
    @Override
    public void method_25419() {
        this.popLayer();
    }

    protected void renderBackgroundLayer(class_332 graphics, float partialTick) {
        if (this.backgroundLayer != null) {
            renderingBackgroundLayer = true;
            try {
                this.backgroundLayer.method_25394(graphics, -1, -1, partialTick);
            } finally {
                renderingBackgroundLayer = false;
            }
        }
    }
}
