/*
 * A confirmation popup for discarding stored LOD data, in either all dimensions or the current
 * one. Init stacks a title, an explanation and three buttons in the layout and registers each
 * child as a widget. Either invalidate button routes through invalidate, which queues the task and
 * then closes both this popup and the screen that opened it.
 */
package journeymap.client.ui.dialog;

import journeymap.client.task.main.InvalidateLodsTask;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7919;

public class InvalidateLodsPopup extends AbstractPopupScreen {

    /**
     * The screen that opened this popup; it is closed together with the popup once an invalidation
     * is queued, so the user does not land back on it.
     */
    private final AbstractPopupScreen parent;

    public InvalidateLodsPopup(AbstractPopupScreen parent) {
        super(class_2561.method_43471("jm.common.invalidatelods_dialog"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        this.layout.defaultChildLayoutSetting().method_46467();

        class_7847 titleSet = class_7847.method_46481();
        titleSet.method_46467();
        // The title text is copied before the formatting is applied, so the screen's own title
        // component stays unstyled.
        this.layout.addChild(new StringWidget(this.method_25440().method_27661().method_27695(class_124.field_1075, class_124.field_1073), this.field_22793), titleSet);

        this.layout.addChild(new StringWidget(class_2561.method_43471("jm.common.invalidatelods_dialog_text"), this.field_22793));
        this.layout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.invalidatelods_dialog_all"), button -> invalidate(true)).method_46436(class_7919.method_47407(class_2561.method_43471("jm.common.invalidatelods_dialog_all_tooltip"))).method_46431());
        this.layout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.invalidatelods_dialog_this"), button -> invalidate(false)).method_46436(class_7919.method_47407(class_2561.method_43471("jm.common.invalidatelods_dialog_this_tooltip"))).method_46431());
        this.layout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.cancel"), button -> method_25419()).method_46431());
        // Each child must be registered as a widget, or it would be laid out but never drawn and
        // never receive clicks.
        this.layout.method_48206((child) -> this.method_37063(child));

        // Called last, after every child has been added to the layout.
        super.method_48640();
    }

    /**
     * The flag is passed straight to the task: true for every dimension, false for the current one
     * only. The task is queued before either screen closes.
     */
    private void invalidate(boolean allDimensions) {
        InvalidateLodsTask.queue(allDimensions);
        method_25419();
        parent.method_25419();
    }
}
