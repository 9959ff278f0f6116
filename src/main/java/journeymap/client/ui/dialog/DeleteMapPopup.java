/*
 * Builds a popup for deleting stored map data, plus a nested confirmation screen. The main popup
 * shows a styled title, an explanation and four buttons. "Delete all" and "Delete this" each open
 * a Confirm screen whose all flag is true or false. Another button opens an InvalidateLodsPopup,
 * and the last one closes the popup. Confirm shows a red warning and a second line chosen by the
 * flag, then a row with Delete and Cancel. Delete queues DeleteMapTask with the flag and closes
 * both the confirmation and this popup.
 */
package journeymap.client.ui.dialog;

import journeymap.client.task.main.DeleteMapTask;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7847;
import net.minecraft.class_7940;

public class DeleteMapPopup extends AbstractPopupScreen {

    /**
     * Ctor
     */
    public DeleteMapPopup()
    {
        super(class_2561.method_43471("jm.common.deletemap_dialog"));
    }

    @Override
    protected void method_25426() {
        layout.defaultChildLayoutSetting().method_46467();
        layout.addChild(new StringWidget(
                method_25440().method_27661().method_27695(class_124.field_1075, class_124.field_1073),
                this.field_22793
        ), class_7847.method_46481().method_46467());
        layout.addChild(new StringWidget(class_2561.method_43471("jm.common.deletemap_dialog_text"), this.field_22793));
        // Opens Confirm with all set to true and this popup as its parent.
        class_4185 deleteAll = class_4185.method_46430(
                class_2561.method_43471("jm.common.deletemap_dialog_all"),
                button -> new Confirm(true, this).display()
        ).method_46431();
        layout.addChild(deleteAll);
        // all is false here, so the confirmation shows the "_dim" text instead of the "_all" text.
        class_4185 deleteThis = class_4185.method_46430(
                class_2561.method_43471("jm.common.deletemap_dialog_this"),
                button -> new Confirm(false, this).display()
        ).method_46431();
        layout.addChild(deleteThis);
        // The LOD popup receives this popup as its parent.
        class_4185 invalidateLods = class_4185.method_46430(
                class_2561.method_43471("jm.common.invalidatelods_dialog"),
                button -> new InvalidateLodsPopup(this).display()
        ).method_46431();
        layout.addChild(invalidateLods);
        class_4185 cancel = class_4185.method_46430(
                class_2561.method_43471("jm.waypoint.cancel"),
                button -> method_25419()
        ).method_46431();
        layout.addChild(cancel);
        layout.method_48206(button -> {
            method_37063(button); //register the widget with the screen
        });
        super.method_48640();
    }

    /**
     * Confirmation step; the flag decides both the second text line and the argument passed to
     * DeleteMapTask.queue.
     */
    static class Confirm extends AbstractPopupScreen {
        final boolean all;
        /**
         * Kept so that a confirmed delete can close the popup underneath as well.
         */
        final AbstractPopupScreen parent;

        protected Confirm(boolean all, AbstractPopupScreen parent) {
            super(class_2561.method_43471("jm.common.deletemap_confirm"));
            this.all = all;
            this.parent = parent;
        }

        @Override
        protected void method_25426() {
            // Both buttons go into this horizontal layout, which is added to the main layout as
            // one child so they sit on one row.
            LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
            layout.defaultChildLayoutSetting().method_46467();
            // Unlike the parent popup, the title goes in a class_7940 configured with 150 and
            // true, not in a StringWidget.
            layout.addChild(new class_7940(
                    this.field_22785.method_27661().method_27695(class_124.field_1075, class_124.field_1073),
                    this.field_22793
            ).method_48984(150).method_48981(true));
            layout.addChild(new StringWidget(
                    class_2561.method_43471("jm.common.deletemap_confirm_text_1").method_27661().method_27692(class_124.field_1079),
                    this.field_22793
            ));
            layout.addChild(new StringWidget(
                    all ?
                            class_2561.method_43471("jm.common.deletemap_confirm_text_2_all") :
                            class_2561.method_43471("jm.common.deletemap_confirm_text_2_dim"),
                    this.field_22793
            ));
            // The width is the font's measure of class_5244.field_41873 plus 10, not the measure
            // of the Delete label itself.
            class_4185 confirmDelete = class_4185.method_46430(
                    class_2561.method_43471("jm.common.delete"),
                    button -> delete()
            ).method_46432(this.field_22793.method_27525(class_5244.field_41873)+10
            ).method_46431();
            bottomButtons.addChild(confirmDelete);
            // Calls super.method_25419 directly, closing only this confirmation and leaving the
            // parent popup open.
            class_4185 cancel = class_4185.method_46430(
                    class_5244.field_24335,
                    button -> super.method_25419()
            ).method_46432(this.field_22793.method_27525(class_5244.field_24335)+10
            ).method_46431();
            bottomButtons.addChild(cancel);
            layout.addChild(bottomButtons);
            layout.method_48206(button -> {
                method_37063(button); //register the widget with the screen
            });
            this.method_48640();
        }

        /**
         * Queues the deletion first, then closes this screen, then the parent.
         */
        private void delete() {
            DeleteMapTask.queue(all);
            method_25419();
            parent.method_25419();
        }
    }
}
