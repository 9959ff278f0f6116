/*
 * Shows an icon picker that splits icons into named sets, with a scrollable column of set buttons
 * placed to the left of the parent's layout. buildIconSets builds every set once, at construction;
 * method_25426 then makes a header and one button per set, and selectSet hands the chosen set's
 * icons and aliases to the parent through setIconSet. layoutPanel works out how many buttons fit,
 * clamps the scroll position and places the visible buttons. It also stores the panel geometry
 * that the wheel, scrollbar hit tests, dragging and background drawing read back, so each change
 * to panelScrollIndex is followed by another layoutPanel call.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.widgets.ColoredStringWidget;

import net.minecraft.class_124;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_7919;

public class WaypointIconSelectionScreen extends ImageSelectionScreen {
   private static final int SET_BUTTON_HEIGHT = 16;
   private static final int SET_BUTTON_GAP = 2;
   /**
    * Vertical pitch of one button row, 16 + 2 = 18 px; panel and track heights subtract one gap
    * again so no gap trails the last row.
    */
   private static final int SET_BUTTON_ROW = SET_BUTTON_HEIGHT + SET_BUTTON_GAP;
   private static final int HEADER_HEIGHT = 9;
   private static final int HEADER_GAP = 4;
   private static final int PANEL_OFFSET = 28;
   private static final int SCROLLBAR_WIDTH = 5;
   private static final int SCROLLBAR_GAP = 2;
   private static final int SCROLLBAR_MIN_THUMB = 12;
   /**
    * Index 0 is the combined set; setButtons.get(i) is always the button for iconSets.get(i).
    */
   private final List<WaypointIconSelectionScreen.IconSet> iconSets;
   private final List<Button> setButtons = new ArrayList<>();
   private ColoredStringWidget iconSetHeader;
   /**
    * Kept across repeated method_25426 runs, so the chosen set is reapplied rather than reset.
    */
   private int activeSetIndex;
   /**
    * Index of the first visible set button; layoutPanel keeps it within 0..maxScroll.
    */
   private int panelScrollIndex = 0;
   private int setButtonWidth;
   /**
    * Panel geometry fields are written only by layoutPanel and stay 0 until it first runs past its
    * header check.
    */
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int panelHeight;
   private int visibleCount;
   private int maxScroll;
   /**
    * Set by a left press on the scrollbar track and cleared on any left release, so dragging works
    * even after the pointer leaves the track.
    */
   private boolean draggingScrollbar = false;

   public WaypointIconSelectionScreen(class_2561 title, class_2960 initialSelected, int color) {
      // Starts the parent with no icons; the real list arrives when method_25426 calls selectSet.
      super(title, initialSelected, List.of(), color);
      this.iconSets = buildIconSets();
      this.activeSetIndex = 0;
   }

   /**
    * Order of the result is combined set, built-in set, custom sets sorted by shown name, item
    * icons, then map decorations; custom folders "b" and "a" give all, built-in, a, b, items,
    * decorations.
    */
   private static List<WaypointIconSelectionScreen.IconSet> buildIconSets() {
      List<WaypointIconSelectionScreen.IconSet> sets = new ArrayList<>();
      sets.add(new WaypointIconSelectionScreen.IconSet(class_2561.method_43471("jm.waypoint.icon.set.journeymap"), "waypoint.icon.set.journeymap.name.tooltip", TextureCache.waypointIconMap.keySet().stream().toList(), true, Map.of()));
      List<WaypointIconSelectionScreen.IconSet> customSets = new ArrayList<>();
      // Each custom folder's name goes into its translation and tooltip keys, so every folder gets
      // its own key pair.
      TextureCache.getCustomIconSets().forEach((folder, icons) -> customSets.add(new WaypointIconSelectionScreen.IconSet(class_2561.method_48321("waypoint.icon.set." + folder + ".name", folder), "waypoint.icon.set." + folder + ".name.tooltip", List.copyOf(icons), true, Map.of())));
      customSets.sort(Comparator.comparing(set -> set.displayName().getString()));
      sets.addAll(customSets);
      // Item and decoration sets are marked not tintable, so choosing them hides the color picker
      // in selectSet.
      Map<class_2960, class_2960> mcIcons = TextureCache.getMinecraftItemIcons();
      Map<class_2960, String> mcAliases = new HashMap<>();
      mcIcons.forEach((texture, itemId) -> mcAliases.put(texture, itemId.toString()));
      sets.add(new WaypointIconSelectionScreen.IconSet(class_2561.method_43471("jm.waypoint.icon.set.minecraft"), "waypoint.icon.set.minecraft.name.tooltip", List.copyOf(mcIcons.keySet()), false, mcAliases));
      Map<class_2960, class_2960> mapIcons = TextureCache.getMapDecorationIcons();
      Map<class_2960, String> mapAliases = new HashMap<>();
      mapIcons.forEach((texture, typeId) -> mapAliases.put(texture, typeId.toString()));
      sets.add(new WaypointIconSelectionScreen.IconSet(class_2561.method_43471("jm.waypoint.icon.set.mapdeco"), "waypoint.icon.set.mapdeco.name.tooltip", List.copyOf(mapIcons.keySet()), false, mapAliases));
      List<class_2960> allIcons = new ArrayList<>();
      Map<class_2960, String> allAliases = new HashMap<>();
      // Runs before the combined set is inserted, so it gathers only the other sets; a texture in
      // two sets appears twice, and for a repeated alias key the later set's string wins.
      for (WaypointIconSelectionScreen.IconSet s : sets) {
         allIcons.addAll(s.icons());
         allAliases.putAll(s.searchAliases());
      }

      // Inserted at index 0 so it becomes the first button and the fallback chosen by the
      // constructor and by onSetButtonClicked.
      sets.add(
         0,
         new WaypointIconSelectionScreen.IconSet(
            class_2561.method_43471("jm.waypoint.icon.set.all"), "waypoint.icon.set.all.name.tooltip", allIcons, true, allAliases
         )
      );
      return sets;
   }

   @Override
   public void method_25426() {
      super.method_25426();
      // Cleared first because this method can run more than once; leftover buttons would break the
      // index match with iconSets.
      this.setButtons.clear();
      this.iconSetHeader = new ColoredStringWidget(
         class_2561.method_43471("jm.waypoint.icon.set.title").method_27695(new class_124[]{class_124.field_1075, class_124.field_1073}), this.field_22793
      );
      this.method_37063(this.iconSetHeader);
      int width = 0;

      for (WaypointIconSelectionScreen.IconSet s : this.iconSets) {
         width = Math.max(width, this.field_22793.method_27525(s.displayName()));
      }

      // Button width is the widest set name, capped at the width of ten zeros, plus 6 px padding.
      this.setButtonWidth = Math.min(width, this.field_22793.method_1727("0000000000")) + 6;

      for (int i = 0; i < this.iconSets.size(); i++) {
         // Copied into a local so each button's lambda captures its own index.
         int index = i;
         WaypointIconSelectionScreen.IconSet set = this.iconSets.get(i);
         Button button = new Button(this.setButtonWidth, SET_BUTTON_HEIGHT, set.displayName(), b -> this.onSetButtonClicked(index));
         applyTooltip(button, set.tooltipKey());
         this.setButtons.add(button);
         this.method_37063(button);
      }

      this.selectSet(this.activeSetIndex);
      this.method_48640();
   }

   private void onSetButtonClicked(int index) {
      // Clicking the active set's button goes back to the combined set at index 0; clicking the
      // combined set while it is active keeps it.
      this.selectSet(index == this.activeSetIndex ? 0 : index);
   }

   private void selectSet(int index) {
      this.activeSetIndex = index;
      WaypointIconSelectionScreen.IconSet set = this.iconSets.get(index);
      this.setIconSet(set.icons(), set.searchAliases());
      this.setColorPickerVisible(set.tintable());
      this.updateSetButtons();
   }

   private static void applyTooltip(Button button, String tooltipKey) {
      // Looks the key up with "" as the default, so a tooltip is added only when the key has
      // non-empty text.
      if (tooltipKey != null && !class_2477.method_10517().method_4679(tooltipKey, "").isEmpty()) {
         button.method_47400(class_7919.method_47407(class_2561.method_43471(tooltipKey)));
      }
   }

   private void updateSetButtons() {
      for (int i = 0; i < this.setButtons.size(); i++) {
         class_2561 label = this.iconSets.get(i).displayName();
         // Only the active set's label gets the extra formatting; every other label is reset to
         // its plain name, so a previous choice loses its mark.
         if (i == this.activeSetIndex) {
            label = label.method_27661().method_27692(class_124.field_1073);
         }

         this.setButtons.get(i).method_25355(label);
      }
   }

   private void layoutPanel() {
      // Does nothing until the header exists, because the button list and width it lays out are
      // built alongside it.
      if (this.iconSetHeader == null) {
         return;
      }
      int headerArea = HEADER_HEIGHT + HEADER_GAP;
      int maxHeight = this.layout.method_25364();
      // With a layout 100 px high, (100 - 13) / 18 = 4 rows fit; with 7 sets visibleCount is 4 and
      // maxScroll is 3. At least one row is shown even in a tiny layout.
      this.visibleCount = Math.max(1, Math.min(this.setButtons.size(), (maxHeight - headerArea) / SET_BUTTON_ROW));
      this.maxScroll = Math.max(0, this.setButtons.size() - this.visibleCount);
      // Re-clamped here because a smaller layout or a wheel step can push the index out of range.
      this.panelScrollIndex = class_3532.method_15340(this.panelScrollIndex, 0, this.maxScroll);
      // The scrollbar's 7 px are added to the width only when some buttons are hidden.
      this.panelWidth = this.setButtonWidth + (this.maxScroll > 0 ? SCROLLBAR_GAP + SCROLLBAR_WIDTH : 0);
      // For 4 visible rows: 13 + 4 * 18 - 2 = 83 px.
      this.panelHeight = headerArea + this.visibleCount * SET_BUTTON_ROW - SET_BUTTON_GAP;
      this.panelX = this.layout.method_46426() - this.panelWidth - PANEL_OFFSET;
      this.panelY = this.layout.method_46427();
      // Centres the header over the button column only, leaving out the scrollbar.
      this.iconSetHeader.method_48229(this.panelX + (this.setButtonWidth - this.iconSetHeader.method_25368()) / 2, this.panelY);
      int buttonsTop = this.panelY + headerArea;

      // Only the buttons inside the scrolled window are shown
      for (int i = 0; i < this.setButtons.size(); i++) {
         Button button = this.setButtons.get(i);
         int row = i - this.panelScrollIndex;
         boolean visible = row >= 0 && row < this.visibleCount;
         button.setVisible(visible);
         if (visible) {
            button.method_46421(this.panelX);
            button.method_46419(buttonsTop + row * SET_BUTTON_ROW);
         }
      }
   }

   @Override
   protected void method_48640() {
      super.method_48640();
      this.layoutPanel();
   }

   @Override
   public boolean method_25401(double mouseX, double mouseY, double delta) {
      if (delta != 0.0 && mouseX >= this.panelX && mouseX <= this.panelX + this.panelWidth && mouseY >= this.panelY
            && mouseY <= this.panelY + this.panelHeight) {
         // Moves one row per wheel event whatever the delta's size; a positive delta moves toward
         // the first set, and layoutPanel clamps the result.
         this.panelScrollIndex -= (int)Math.signum(delta);
         this.layoutPanel();
         return true;
      }
      return super.method_25401(mouseX, mouseY, delta);
   }

   @Override
   public boolean method_25402(double mouseX, double mouseY, int button) {
      // Only a left press counts, only while a scrollbar exists, and only inside the track's
      // bounds.
      if (button == 0 && this.maxScroll > 0 && mouseX >= this.scrollbarX() && mouseX <= this.scrollbarX() + SCROLLBAR_WIDTH
            && mouseY >= this.scrollbarTrackTop() && mouseY <= this.scrollbarTrackTop() + this.scrollbarTrackHeight()) {
         this.draggingScrollbar = true;
         this.scrollToMouse(mouseY);
         return true;
      }
      return super.method_25402(mouseX, mouseY, button);
   }

   @Override
   public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
      if (this.draggingScrollbar) {
         this.scrollToMouse(mouseY);
         return true;
      }
      return super.method_25403(mouseX, mouseY, button, dragX, dragY);
   }

   @Override
   public boolean method_25406(double mouseX, double mouseY, int button) {
      if (button == 0) {
         this.draggingScrollbar = false;
      }
      return super.method_25406(mouseX, mouseY, button);
   }

   @Override
   public void renderPopupScreenBackground(class_332 graphics, int mouseX, int mouseY, float partialTick) {
      super.renderPopupScreenBackground(graphics, mouseX, mouseY, partialTick);
      if (this.iconSetHeader != null) {
         // Panel background extends 10 px beyond the panel on every side.
         this.drawPopupPanel(graphics, this.panelX - 10, this.panelY - 10, this.panelWidth + 20, this.panelHeight + 20);
         if (this.maxScroll > 0) {
            // Track first, then the thumb drawn over it at the current scroll position.
            DrawUtil.drawRectangle(graphics, this.scrollbarX(), this.scrollbarTrackTop(), SCROLLBAR_WIDTH, this.scrollbarTrackHeight(), 0, 0.5F);
            DrawUtil.drawRectangle(graphics, this.scrollbarX(), this.scrollbarThumbTop(), SCROLLBAR_WIDTH, this.scrollbarThumbHeight(), 12632256, 1.0F);
         }
      }
   }

   private int scrollbarX() {
      return this.panelX + this.setButtonWidth + SCROLLBAR_GAP;
   }

   private int scrollbarTrackTop() {
      // The track lines up with the first button row.
      return this.panelY + HEADER_HEIGHT + HEADER_GAP;
   }

   private int scrollbarTrackHeight() {
      return this.visibleCount * SET_BUTTON_ROW - SET_BUTTON_GAP;
   }

   private int scrollbarThumbHeight() {
      int track = this.scrollbarTrackHeight();
      // Thumb size follows the visible share: a 70 px track with 4 of 7 rows shown gives 70 * 4 /
      // 7 = 40 px, clamped to at least 12 px and at most the track.
      int thumb = (int)((long)track * this.visibleCount / this.setButtons.size());
      return class_3532.method_15340(thumb, SCROLLBAR_MIN_THUMB, track);
   }

   private int scrollbarThumbTop() {
      int travel = this.scrollbarTrackHeight() - this.scrollbarThumbHeight();
      // With 30 px of travel, scroll index 2 and maxScroll 3, the thumb starts 20 px below the
      // track top.
      return this.scrollbarTrackTop() + (this.maxScroll > 0 ? travel * this.panelScrollIndex / this.maxScroll : 0);
   }

   private void scrollToMouse(double mouseY) {
      int travel = this.scrollbarTrackHeight() - this.scrollbarThumbHeight();
      // No travel means the thumb fills the track, so there is nothing to map.
      if (travel > 0) {
         // Measures from the thumb's centre: track top 100, thumb 40, travel 30, mouseY 135 gives
         // (135 - 100 - 20) / 30 = 0.5, then round(0.5 * 3) = 2.
         double fraction = (mouseY - this.scrollbarTrackTop() - this.scrollbarThumbHeight() / 2.0) / travel;
         this.panelScrollIndex = (int)Math.round(class_3532.method_15350(fraction, 0.0, 1.0) * this.maxScroll);
         this.layoutPanel();
      }
   }

   /**
    * tintable decides whether the color picker shows; searchAliases maps a texture to the id
    * string passed to setIconSet with it.
    */
   private static record IconSet(
      class_2561 displayName,
      String tooltipKey,
      List<class_2960> icons,
      boolean tintable,
      Map<class_2960, String> searchAliases
   ) {
   }
}
