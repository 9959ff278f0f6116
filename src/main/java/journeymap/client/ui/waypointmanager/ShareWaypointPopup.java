/*
 * Lets the user choose which players receive one or more waypoints, using the targets from a
 * share-targets response packet. method_25426 builds the title, an optional skipped-globals
 * warning, and then either a no-players message or a select-all checkbox plus a fixed-size spacer
 * that reserves room for the player panel, followed by the buttons. The method_48640 override
 * arranges and positions the layout, then copies the spacer's final bounds onto the panel, which
 * is not itself a layout child. share() collects the checked player UUIDs, encodes each waypoint
 * it can still find, and sends them all in one submit through the client dispatcher.
 */
package journeymap.client.ui.waypointmanager;

import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.waypointmanager.notification.NotificationPanel;
import journeymap.client.ui.waypointmanager.notification.PlayerShareSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7940;

/**
 * Popup that allows the user to pick which players to share waypoints with.
 *
 * <p>Two states:
 * <ol>
 *   <li>No share targets: shows "No players to share with" + close.</li>
 *   <li>With players: NotificationPanel ({@link PlayerShareSlot} list) + Share + Cancel.</li>
 * </ol>
 */
public class ShareWaypointPopup extends PopupButtonScreen<Boolean> {

    /**
     * GUIDs are resolved through WaypointStore only when Share is pressed, so waypoints deleted in
     * the meantime are skipped then.
     */
    private final List<String> waypointGuids;
    private final int skippedGlobalCount;
    private final List<WaypointShareTargetsResponsePacket.PlayerEntry> targets;

    /**
     * Stays null when there are no targets, and every use checks for that.
     */
    private NotificationPanel<PlayerShareSlot> playerPanel;
    private List<PlayerShareSlot> slots;
    /**
     * Placeholder whose arranged size and position become the panel's bounds on each layout pass.
     */
    private class_7852 playerPanelSpacer;

    public ShareWaypointPopup(String waypointGuid, List<WaypointShareTargetsResponsePacket.PlayerEntry> targets) {
        this(List.of(waypointGuid), 0, targets);
    }

    public ShareWaypointPopup(List<String> waypointGuids, int skippedGlobalCount,
                              List<WaypointShareTargetsResponsePacket.PlayerEntry> targets) {
        // One GUID uses the single title key; any other size, including an empty list, uses the
        // multi key with the count.
        super(waypointGuids.size() == 1
                ? class_2561.method_43471("jm.waypoint.share.title")
                : class_2561.method_43469("jm.waypoint.share_multi.title", waypointGuids.size()));
        this.waypointGuids = waypointGuids;
        this.skippedGlobalCount = skippedGlobalCount;
        this.targets = targets;
        setOnClosed(r -> {});
    }

    @Override
    protected void method_48640() {
        // Arranges once so the spacer has a position, repositions the panel slots, then arranges
        // again before the layout is placed in the screen rectangle.
        this.layout.method_48222();
        if (playerPanel != null) {
            playerPanel.repositionSlots();
            this.layout.method_48222();
        }
        class_7843.method_48634(this.layout, this.method_48202());
        if (playerPanel != null && playerPanelSpacer != null) {
            // The panel takes the spacer's width, height, x and y after positioning, so it follows
            // the spacer when the window is resized.
            playerPanel.method_25323(
                    playerPanelSpacer.method_25368(), playerPanelSpacer.method_25364(),
                    playerPanelSpacer.method_46426(), playerPanelSpacer.method_46427());
            playerPanel.repositionSlots();
            playerPanel.method_25401(1.0, 1.0, 1.0);
        }
    }

    @Override
    protected void method_25426() {
        // New slot objects are built from targets on every init, replacing any earlier ones.
        this.slots = buildSlots();

        LinearLayout headerLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        LinearLayout bottomButtonsLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        // Title
        layout.addChild(
                new ColoredStringWidget(
                        field_22785.method_27661().method_27695(
                                class_124.field_1075,
                                class_124.field_1073),
                        170, field_22793),
                class_7847.method_46481().method_46467());

        // Global-export waypoints that were skipped from the selection
        if (skippedGlobalCount > 0) {
            layout.addChild(
                    new class_7940(
                            class_2561.method_43469("jm.waypoint.share_multi.global_skip", skippedGlobalCount)
                                    .method_27692(class_124.field_1054),
                            field_22793)
                            .method_48984(180).method_48981(true));
        }

        // No players — show message instead of panel
        if (targets.isEmpty()) {
            // This branch leaves playerPanel and playerPanelSpacer null, which turns off all later
            // panel handling.
            layout.addChild(new class_7940(
                            class_2561.method_43471("jm.waypoint.share.no_players"),
                            field_22793)
                    .method_48984(200)
                    .method_48981(true));
        } else {
            // Panel
            playerPanel = new NotificationPanel<>(minecraft, 200, 125, 20);
            // Starts unchecked; toggling it applies the new state to every root slot through
            // onSelectAll.
            CheckBox selectAllCheckBox = new CheckBox(
                    Constants.getString("jm.colorpalette.select_all"),
                    false,
                    this::onSelectAll
            );
            headerLayout.addChild(selectAllCheckBox);
            layout.addChild(headerLayout);

            // Same 200 by 125 size as the panel, so the reserved space matches it exactly.
            playerPanelSpacer = new class_7852(200, 125);
            layout.addChild(playerPanelSpacer);
        }

        // Bottom buttons
        layout.addChild(bottomButtonsLayout, class_7847.method_46481().method_46467());

        // Share button — hide when there are no waypoints to share
        if (!waypointGuids.isEmpty()) {
            // Share appears only when there is at least one GUID; Cancel is always added.
            bottomButtonsLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.share"), b -> share())
                    .method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.share")))
                    .method_46431());
        }

        bottomButtonsLayout.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                .method_46432(20 + field_22793.method_27525(class_5244.field_24335))
                .method_46431());

        // Register every layout widget with the screen
        this.layout.method_48206(child -> this.method_37063(child));

        // Panel setup
        if (playerPanel != null) {
            // Slots must be set and initialised before they are visited; each slot widget is then
            // registered with the screen through method_25429.
            playerPanel.setSlots(slots);
            playerPanel.initSlots();
            playerPanel.visitSlots(widget -> this.method_25429(widget));
        }

        // The final layout pass places the panel over the spacer.
        method_48640();
    }

    private void onSelectAll(class_4185 checkbox) {
        Boolean toggled = ((CheckBox) checkbox).getToggled();
        if (playerPanel != null) {
            playerPanel.getRootSlots().forEach(slot -> slot.setChecked(toggled));
        }
    }

    private void share() {
        List<String> selectedUuids = new ArrayList<>();
        if (playerPanel != null) {
            playerPanel.getRootSlots().stream()
                    .filter(PlayerShareSlot::isChecked)
                    .map(PlayerShareSlot::getUuid)
                    .forEach(selectedUuids::add);
        }

        // With no player checked the popup closes with true and sends nothing.
        if (selectedUuids.isEmpty()) {
            this.setResponseAndClose(true);
            return;
        }

        // Missing waypoints are skipped and encoding errors are only logged. For example, three
        // GUIDs with one missing and one failing to encode send a single tag.
        List<class_2487> nbts = new ArrayList<>(waypointGuids.size());
        for (String guid : waypointGuids) {
            ClientWaypointImpl wp = WaypointStore.getInstance().get(guid);
            if (wp == null) continue;
            DataResult<class_2520> encResult = ClientWaypointImpl.CODEC.encodeStart(class_2509.field_11560, wp);
            encResult.result().ifPresent(tag -> nbts.add((class_2487) tag));
            encResult.error().ifPresent(err ->
                journeymap.common.Journeymap.getLogger().warn("Failed to encode waypoint {} for share: {}", guid, err.message()));
        }
        if (!nbts.isEmpty()) {
            // A single packet carries all encoded waypoints to all selected players, and it is
            // sent only when at least one waypoint encoded.
            JourneymapClient.getInstance().getDispatcher().sendWaypointShareSubmit(nbts, selectedUuids, false);
        }

        // Reports true whether or not anything was sent.
        this.setResponseAndClose(true);
    }

    @Override
    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        // The parent renders first so the tooltip is drawn on top.
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);
        if (playerPanel == null) return;

        // A tooltip is considered only while the mouse is over a child of the panel.
        Optional<class_364> child = playerPanel.method_19355(mouseX, mouseY);
        if (child.isPresent()) {
            List<class_5481> lastTooltip = playerPanel.lastTooltip;
            long lastTooltipTime = playerPanel.lastTooltipTime;
            if (playerPanel.lastTooltip != null && playerPanel.lastTooltip.equals(lastTooltip)) {
                playerPanel.lastTooltipTime = lastTooltipTime;
                // The panel's last tooltip is drawn 15 pixels below the cursor once more than
                // hoverDelay milliseconds have passed since lastTooltipTime.
                if (System.currentTimeMillis() - playerPanel.lastTooltipTime > playerPanel.hoverDelay) {
                    graphics.method_51447(field_22793, playerPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }

    private List<PlayerShareSlot> buildSlots() {
        ArrayList<PlayerShareSlot> list = new ArrayList<>();
        for (WaypointShareTargetsResponsePacket.PlayerEntry entry : targets) {
            // One slot per target, in packet order, carrying its UUID, display name and canShare
            // flag.
            list.add(new PlayerShareSlot(entry.uuid(), entry.displayName(), entry.canShare()));
        }
        return list;
    }
}
