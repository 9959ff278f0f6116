/*
 * Popup screen for choosing one icon from a list of resource locations, with a search box, a tint
 * color and a preview. The constructor makes one ImageSlot per icon, then filters and sorts them
 * and groups them eight to an ImageListSlot row for a scroll pane. The pane is placed over a fixed
 * 200 by 120 spacer in the layout. Search changes and setIconSet remove the row listeners, rebuild
 * the rows and register them again. Clicks in the pane select a slot, and the two bottom buttons
 * close the screen with a Response holding the chosen location, the color and a cancel flag.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import journeymap.client.ui.component.SearchTextBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

public class ImageSelectionScreen extends PopupButtonScreen<ImageSelectionScreen.Response> {
    private static final int PANE_WIDTH = 200;
    private static final int PANE_HEIGHT = 120;

    private SearchTextBox searchTextBox;
    /**
     * Used in the response whenever selectedIdentifier is null.
     */
    private final class_2960 initialSelected;
    private ImageSlot selectedSlot;
    private class_2960 selectedIdentifier;
    private List<class_2960> icons;
    private final ImageScrollListPane<ImageListSlot> scrollPane;
    /**
     * Rows are rebuilt from the filtered imageSlots on every search or icon-set change.
     */
    private List<ImageListSlot> imageListSlots;
    /**
     * Master list with one slot per icon, created only while null, so filtering reuses these slots
     * and their outline state.
     */
    private List<ImageSlot> imageSlots;
    private String searchText;

    // Map from icon resource location to alternate search term
    private Map<class_2960, String> searchAliases = Map.of();
    private int color;
    private final ImageSlot previewImage;
    protected ColorPickerButton colorPickerButton;
    /**
     * Empty placeholder of pane size. The pane itself is not in the layout; it is placed at this
     * spacer's position once layout has run.
     */
    private class_7852 paneSpacer;

    public ImageSelectionScreen(class_2561 component, class_2960 initialSelected, List<class_2960> icons, int color) {
        super(component);
        this.field_22789 = class_310.method_1551().method_22683().method_4486();
        this.field_22790 = class_310.method_1551().method_22683().method_4502();
        this.searchText = "";
        this.color = color;
        this.icons = icons;
        this.initialSelected = initialSelected;
        this.selectedIdentifier = initialSelected;
        this.scrollPane = new ImageScrollListPane<>(0, 0, 0, 0, 24);

        // The preview starts with the initial icon and color, and updateSelectedSlot swaps its
        // image later.
        this.previewImage = new ImageSlot(this.initialSelected, 16, 16, true, this.color);

        // imageSlots is still null here, so buildSlots creates every slot and outlines the one
        // matching selectedIdentifier.
        this.imageListSlots = buildSlots();

        updateColor(this.color);
    }

    @Override
    public void method_25426() {
        this.layout.addChild(new ColoredStringWidget(method_25440().method_27661()
                .method_27692(class_124.field_1075)
                .method_27692(class_124.field_1073),
                this.field_22793), class_7847.method_46481().method_46467());
        this.layout.spacing(8);

        var contentLayout = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL);
        contentLayout.spacing(8);
        this.layout.addChild(contentLayout);

        var headerLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        headerLayout.spacing(10);
        this.searchTextBox = headerLayout.addChild(new SearchTextBox("", this.field_22793, 70, 15), class_7847.method_46481().method_46474());
        this.searchTextBox.method_1858(false);
        this.searchTextBox.setFillColor(0, 0.4f);
        // Every text change goes through updateSearch, which rebuilds only when the text actually
        // differs.
        this.searchTextBox.method_1863(this::updateSearch);

        // The picker reads the current color when it opens and reports through
        // updateWaypointColor.
        this.colorPickerButton = headerLayout.addChild(new ColorPickerButton(20, 20, () -> this.color, this::updateWaypointColor));
        this.colorPickerButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.icon.color.tooltip")));
        // Clear sets the color to -1 on all rows and on the preview.
        headerLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.settings.clear"), b -> updateColor(-1))
                        .method_46432(this.field_22793.method_27525(class_2561.method_43471("jm.waypoint.settings.clear")) + 8)
                        .method_46436(class_7919.method_47407(class_2561.method_43471("jm.waypoint.icon.clear.tooltip")))
                        .method_46431(),
                class_7847.method_46481().method_46474());
        headerLayout.addChild(this.previewImage, class_7847.method_46481().method_46474());
        this.previewImage.setOutline(true);
        contentLayout.addChild(headerLayout);

        this.paneSpacer = new class_7852(PANE_WIDTH, PANE_HEIGHT);

        // The rows are handed to the pane here, but the pane is registered separately below, while
        // the spacer holds its place in the layout.
        this.scrollPane.setSlots(this.imageListSlots);
        this.scrollPane.initSlots();
        contentLayout.addChild(this.paneSpacer);

        var bottomLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        bottomLayout.spacing(10);
        bottomLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), button -> this.exit(false)).method_46432(this.field_22793.method_27525(class_2561.method_43471("jm.waypoint.save")) + 10).method_46431());
        bottomLayout.addChild(class_4185.method_46430(class_5244.field_24335, button -> this.exit(true)).method_46432(this.field_22793.method_27525(class_5244.field_24335) + 10).method_46431());
        this.layout.addChild(bottomLayout, class_7847.method_46481().method_46467());

        this.layout.method_48206((child) -> {
            this.method_37063(child);
        });

        this.method_37063(this.scrollPane);
        // Row slots are registered on their own with method_25429. setIconSet and updateSlots undo
        // and redo this same call for each rebuild.
        this.scrollPane.visitSlots((child) -> {
            this.method_25429(child);
        });

        this.method_48640();

        // Repeats the placement done inside the override, so the pane matches the spacer after
        // this first arrangement.
        this.scrollPane.method_25323(PANE_WIDTH, PANE_HEIGHT, this.paneSpacer.method_46426(), this.paneSpacer.method_46427());
    }


    /**
     * Resets scrolling, removes the old row listeners, and drops the selection and the master slot
     * list so that buildSlots recreates every slot. The new rows are then installed and
     * registered. A null alias map becomes empty. selectedIdentifier is kept, so an icon in the
     * new set with the same location is selected again.
     */
    protected void setIconSet(List<class_2960> icons, @Nullable Map<class_2960, String> searchAliases) {
        this.icons = icons;
        this.searchAliases = searchAliases != null ? searchAliases : Map.of();
        this.scrollPane.method_25307(0.0d);
        this.scrollPane.visitSlots((child) -> {
            this.method_37066(child);
        });

        this.selectedSlot = null;
        this.imageSlots = null;
        // The pane still holds this list, now emptied, until setSlots below.
        this.imageListSlots.clear();
        this.imageListSlots = this.buildSlots();

        this.scrollPane.setSlots(this.imageListSlots);
        this.scrollPane.initSlots();
        this.scrollPane.visitSlots((child) -> {
            this.method_25429(child);
        });
        this.scrollPane.updateSlots();
        this.scrollPane.repositionSlots();
    }

    protected void setColorPickerVisible(boolean visible) {
        if(this.colorPickerButton != null) {
            // Has no effect before method_25426 has created the button.
            this.colorPickerButton.field_22764 = visible;
        }
    }

    private void exit(boolean cancel) {
        var chosen = this.selectedIdentifier != null ? this.selectedIdentifier : this.initialSelected;
        this.setResponseAndClose(new Response(chosen, this.color, cancel));
    }

    private void updateWaypointColor(ColorPickerScreen.ColorPickerResponse colorPickerResponse) {
        // A canceled picker leaves the color unchanged.
        if(!colorPickerResponse.canceled()){
            updateColor(colorPickerResponse.color());
        }
    }

    @Override
    protected void method_48640() {
        // This runs on every re-layout. paneSpacer is null until method_25426 builds it, so early
        // calls skip the pane bounds.
        super.method_48640();
        this.scrollPane.repositionSlots();

        if(this.paneSpacer != null) {
            this.scrollPane.method_25323(PANE_WIDTH, PANE_HEIGHT, this.paneSpacer.method_46426(), this.paneSpacer.method_46427());
        }
    }

    /**
     * Non-tintable slots are skipped inside ImageListSlot.updateColor, while the preview always
     * takes the color.
     */
    private void updateColor(int color) {
        this.color = color;
        this.imageListSlots.forEach(slot -> slot.updateColor(color));
        this.previewImage.setColor(color);
    }

    /**
     * Cuts the filtered, sorted slots into rows of 8. For example, 19 matches start rows at
     * indexes 0, 8 and 16, which hold 8, 8 and 3 images. No matches give an empty list.
     */
    private List<ImageListSlot> buildSlots() {
        List<ImageListSlot> slots = new ArrayList<>();
        int columns = 8;
        var slot = new ImageListSlot();

        if(this.imageSlots == null) {
            this.imageSlots = new ArrayList<>();

            this.icons.forEach(icon -> {
                var imageSlot = new ImageSlot(icon, 16, 16, true, this.color);
                var alias = this.searchAliases.get(icon);
                if(alias != null) {
                    imageSlot.setSearchAlias(alias);
                }
                // Selection is applied while the slot is created, so the matching icon is outlined
                // from the start.
                if(icon.equals(this.selectedIdentifier)) {
                    this.updateSelectedSlot(imageSlot);
                }
                this.imageSlots.add(imageSlot);
            });
        }

        List<ImageSlot> filteredSlots = getFilteredSlots();

        for(int i = 0; i < filteredSlots.size(); i++) {
            ImageSlot image = filteredSlots.get(i);

            if (i % columns == 0) {
                slot = new ImageListSlot();
                slots.add(slot);
            }

            slot.addImage(image);
        }

        return slots;
    }

    private List<ImageSlot> getFilteredSlots() {
        Stream<ImageSlot> stream = this.imageSlots.stream();

        // A null or empty search keeps every slot. Otherwise the lowercased query must appear in
        // the file name or the alias.
        if(this.searchText != null && !this.searchText.isEmpty()) {
            var query = this.searchText.toLowerCase();
            stream = stream.filter(slot -> slot.matchesSearch(query));
        }

        // Sorted by the last path segment only, so folders and namespace do not affect the order:
        // a path x/zeta comes after y/alpha.
        return stream.sorted(Comparator.comparing(ImageSlot::fileName)).toList();
    }

    private void updateSearch(String searchText) {
        // Skips the rebuild when the text has not changed.
        if(!this.searchText.equals(searchText)) {
            this.searchText = searchText;
            updateSlots();
        }
    }

    /**
     * Same rebuild as setIconSet, except that imageSlots and the selection are kept, so only the
     * filtering changes.
     */
    private void updateSlots() {
        this.scrollPane.method_25307(0.0d);
        this.scrollPane.visitSlots((child) -> {
            this.method_37066(child);
        });

        this.imageListSlots.clear();
        this.imageListSlots = this.buildSlots();
        this.scrollPane.setSlots(this.imageListSlots);
        this.scrollPane.initSlots();
        this.scrollPane.visitSlots((child) -> {
            this.method_25429(child);
        });
        this.scrollPane.updateSlots();
        this.scrollPane.repositionSlots();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Selection is handled before the click goes on to super. A click in the pane that hits no
        // image leaves the selection as it was. The casts rely on the pane holding ImageListSlot
        // rows of ImageSlot children.
        if(this.scrollPane.method_25405(mouseX, mouseY)) {
            var slot = this.scrollPane.method_19355(mouseX, mouseY);
            if(slot.isPresent()) {
                var clickedSlot = (ImageListSlot) slot.get();
                var childSlot = clickedSlot.method_19355(mouseX, mouseY);
                childSlot.ifPresent(guiEventListener -> updateSelectedSlot((ImageSlot) guiEventListener));
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void updateSelectedSlot(ImageSlot slot) {
        // Removes the old outline first, so at most one slot is outlined at a time.
        if(this.selectedSlot != null) this.selectedSlot.setOutline(false);

        this.selectedSlot = slot;
        this.selectedIdentifier = slot.getImage();
        // The preview takes both the current color and the chosen image.
        this.previewImage.setColor(this.color);
        this.previewImage.setImage(slot.getImage());
        slot.setOutline(true);
    }

    public record Response(class_2960 resourceLocation, int color, boolean cancelled) {}

}
