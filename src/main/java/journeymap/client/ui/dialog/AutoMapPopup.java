/*
 * Shows a popup that offers to start automapping and, when confirmed, hands the work to the
 * region-mapping task. The layout holds a styled title, two summary lines and an options button. A
 * red warning appears only when the "c2me" mod is loaded, and an unchecked all-layers checkbox
 * appears only when the MapCaves feature is allowed. The Start button calls initAutoMapping, which
 * records the fullscreen map type in a static field, queues a main-thread task that toggles
 * MapRegionTask.Manager, and closes the popup at once.
 */
package journeymap.client.ui.dialog;

import journeymap.api.services.Services;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.feature.Feature;
import journeymap.client.feature.FeatureManager;
import journeymap.client.log.ChatLog;
import journeymap.client.properties.ClientCategory;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.client.task.multi.MapRegionTask;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7919;

/**
 * Dialog for starting automapping.
 */
public class AutoMapPopup extends AbstractPopupScreen {
    private CheckBox mapAllLayersCheckBox;

    /**
     * Ctor
     */
    public AutoMapPopup(){
        // The translated title set here is later copied and styled to form the popup's header
        // line.
        super(class_2561.method_43471("jm.common.automap_dialog"));
    }

    /**
     * Define widget positions
     */
    @Override
    public void method_25426() {
        layout.defaultChildLayoutSetting().method_46467();
        // The header copies the title before styling it, so the two formatting calls do not change
        // the screen's own title.
        layout.addChild(new StringWidget(
                method_25440().method_27661().method_27692(class_124.field_1075).method_27692(class_124.field_1073),
                this.field_22793
        ), class_7847.method_46481().method_46467());
        layout.addChild(new StringWidget(class_2561.method_43471("jm.common.automap_dialog_summary_1"), this.field_22793));
        layout.addChild(new StringWidget(class_2561.method_43471("jm.common.automap_dialog_summary_2"), this.field_22793));
        // Passes this popup as the parent screen, with the options opened on the Cartography
        // category.
        layout.addChild(class_4185.method_46430(
            class_2561.method_43471("jm.common.options_button"),
            button -> UIManager.INSTANCE.openOptionsManager(this, ClientCategory.Cartography)
        ).method_46431());
        //Optionally display a warning about AutoMapping with C2ME
        if(Services.COMMON_SERVICE.isModLoaded("c2me")) {
            // The mod name is passed as a translation argument, in different casing for each of
            // the two warning lines.
            layout.addChild(new StringWidget(
                    class_2561.method_43469("jm.common.automap_dialog_warning_1", "C2ME")
                            .method_27661().method_27692(class_124.field_1079),
                    this.field_22793
            ));
            layout.addChild(new StringWidget(
                    class_2561.method_43469("jm.common.automap_dialog_warning_2", "c2me")
                            .method_27661().method_27692(class_124.field_1079),
                    this.field_22793
            ));
        }
        //Optionally display a checkbox to map all layers (multiplayer)
        this.mapAllLayersCheckBox = null;
        // The field is cleared just before this check, so re-running init while the feature is
        // disallowed leaves no checkbox from an earlier run.
        if(FeatureManager.getInstance().isAllowed(Feature.MapCaves)){
            this.mapAllLayersCheckBox = new CheckBox(Constants.getString("jm.common.automap_all_layers"), false);
            this.mapAllLayersCheckBox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.automap_all_layers_tooltip")));
            layout.addChild(mapAllLayersCheckBox, class_7847.method_46481().method_46467());
        }
        // Always passes true and Boolean.TRUE, so the missing-start chat message in
        // initAutoMapping never fires from this button.
        layout.addChild(class_4185.method_46430(
            class_2561.method_43471("jm.webmap.automap_dialog_start"),
            button -> initAutoMapping(true, Boolean.TRUE)
        ).method_46431());
        layout.addChild(class_4185.method_46430(
            class_2561.method_43471("jm.common.close"),
            button -> method_25419()
        ).method_46431());
        // Runs after every addChild call, so every widget added above, including the optional
        // ones, is registered with the screen.
        layout.method_48206(button -> {
            method_37063(button); //register the widget with the screen
        });
        super.method_48640();
    }

    /**
     * Copies the chosen map type into a static field read by the region task, so it must be set
     * before the task is toggled.
     */
    protected void initAutoMapping(boolean enable, Object arg) {
        MapRegionTask.MAP_TYPE = Fullscreen.state().getMapType();

        // Only an explicit Boolean.FALSE announces the message; null or a non-Boolean argument
        // skips it.
        if (arg instanceof Boolean && !(Boolean) arg) {
            ChatLog.announceI18N("jm.common.automap_missing_start");
        }
        // The toggle is deferred to the main-thread queue, so it runs after this method returns
        // and after the popup has closed.
        JourneymapClient.getInstance().queueMainThreadTask(new IMainThreadTask() {
            @Override
            public IMainThreadTask perform(class_310 mc, JourneymapClient jm) {
                JourneymapClient.getInstance().toggleTask(MapRegionTask.Manager.class, enable, arg);
                return null;
            }

            @Override
            public String getName() {
                // Label that identifies this queued task.
                return "Automap";
            }
        });
        this.method_25419();
    }
}
