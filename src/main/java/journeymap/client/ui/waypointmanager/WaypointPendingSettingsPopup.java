/*
 * Builds a popup where the player edits waypoint-sharing settings: two toggles and a scrollable
 * panel of players, each of which can be checked to block them. The constructor records which
 * UUIDs were blocked according to the last cached settings response. Init seeds the toggles from
 * that same cache and each slot's checked state from the recorded set. On save it sends the toggle
 * values, sends a block or unblock message only for slots whose state changed, replaces the local
 * cache, requests fresh settings and closes with true. The player panel sits outside the layout
 * and is moved onto a fixed-size spacer that reserves its place.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.waypointmanager.notification.BlockedUserSlot;
import journeymap.client.ui.waypointmanager.notification.NotificationPanel;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;

import net.minecraft.class_124;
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
 * Popup for the waypoint sharing settings: accepting shares, chat notifications and blocked users.
 *
 * <ul>
 *   <li><b>Confirmed</b> (response = {@code true}): user clicked Save.</li>
 * </ul>
 */
public class WaypointPendingSettingsPopup extends PopupButtonScreen<Boolean>
{
    /**
     * Players offered as blocking candidates; buildSlots makes one slot per entry, in list order.
     */
    private final List<WaypointShareTargetsResponsePacket.PlayerEntry> targets;
    /**
     * Baseline for the diff in save(); it is filled only in the constructor, so a slot counts as
     * changed only relative to the state when the popup opened.
     */
    private final Set<String> initiallyBlockedUuids;

    private CheckBox acceptSharesCheckBox;
    private CheckBox chatNotificationsCheckBox;

    /**
     * Drawn and positioned separately from the layout, on top of playerPanelSpacer.
     */
    private NotificationPanel<BlockedUserSlot> playerPanel;
    private List<BlockedUserSlot> playerSlots;
    /**
     * Empty 200x90 element whose only job is to reserve room in the layout for the player panel.
     */
    private class_7852 playerPanelSpacer;

    public WaypointPendingSettingsPopup(List<WaypointShareTargetsResponsePacket.PlayerEntry> targets)
    {
        super(class_2561.method_43471("jm.waypoint.settings.title"));
        this.targets = targets;
        this.initiallyBlockedUuids = new HashSet<>();

        // With no cached response the set stays empty, so every slot starts unchecked and any slot
        // checked on save sends a block message.
        WaypointSettingsResponsePacket cached = ClientPacketHandler.getLastSettingsResponse();
        if (cached != null) {
            for (WaypointSettingsResponsePacket.BlockedEntry entry : cached.getBlockedUsers()) {
                initiallyBlockedUuids.add(entry.uuid());
            }
        }

        // No-op close callback; save() sets the response to true before closing.
        setOnClosed(r -> {});
    }

    /**
     * Arranges the layout, centres it in the screen area, then copies the spacer's final position
     * onto the panel at the same 200x90 size so the panel covers the reserved gap.
     */
    @Override
    protected void method_48640()
    {
        layout.method_48222();
        class_7843.method_48634(layout, method_48202());

        // The panel and spacer are created in init, so this step is skipped until they exist.
        if (playerPanel != null && playerPanelSpacer != null) {
            playerPanel.method_25323(200, 90, playerPanelSpacer.method_46426(), playerPanelSpacer.method_46427());
            playerPanel.repositionSlots();
        }
        // The call with arguments 1,1,1 is made only when the panel has slots; an empty panel is
        // left alone.
        if (playerPanel != null && playerSlots != null && !playerSlots.isEmpty()) {
            playerPanel.method_25401(1D, 1D, 1D);
        }
    }

    @Override
    protected void method_25426()
    {
        WaypointSettingsResponsePacket cached = ClientPacketHandler.getLastSettingsResponse();
        // A missing cache makes both toggles start unchecked.
        boolean acceptShares = cached != null && cached.isAcceptShares();
        boolean chatNotifications = cached != null && cached.isChatNotifications();

        // Applies to every child added after this point, including the checkboxes below.
        layout.defaultChildLayoutSetting().method_46461();

        // Title header
        layout.addChild(new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL).addChild(new ColoredStringWidget(
                                        field_22785.method_27661().method_27695(class_124.field_1075, class_124.field_1073),
                                        200,
                                        field_22793)),
                        class_7847.method_46481().method_46467());

        // Both callbacks do nothing; save() reads the current state straight from each checkbox
        // with getToggled().
        acceptSharesCheckBox = new CheckBox(class_2561.method_43471("jm.waypoint.settings.accept_shares")
                                                      .getString(), acceptShares, b -> {});
        chatNotificationsCheckBox = new CheckBox(class_2561.method_43471("jm.waypoint.settings.chat_notifications")
                                                         .getString(), chatNotifications, b -> {});

        layout.addChild(acceptSharesCheckBox);
        layout.addChild(chatNotificationsCheckBox);

        layout.addChild(new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL).addChild(new ColoredStringWidget(
                                                                                                    class_2561.method_43471(
                                                                                                                      "jm" +
                                                                                                                      ".waypoint" +
                                                                                                                      ".settings" +
                                                                                                                      ".blocked_users")
                                                                                                              .method_27661()
                                                                                                              .method_27695(class_124.field_1075,
                                                                                                                            class_124.field_1073),
                                                                                                    200,
                                                                                                    field_22793)),
                        class_7847.method_46481().method_46467());

        // Blocked-users player panel
        playerSlots = buildSlots();
        // Created fresh on each init, so rebuilding the screen discards any unsaved slot changes.
        playerPanel = new NotificationPanel<>(minecraft, 200, 90, 20);
        playerPanelSpacer = new class_7852(200, 90);
        // Only the spacer enters the layout; the panel itself is added as a widget further down.
        layout.addChild(playerPanelSpacer, class_7847.method_46481().method_46467());

        // The notice is added below the spacer, so the empty reserved area still appears above it.
        if (playerSlots.isEmpty()) {
            layout.addChild(new class_7940(class_2561.method_43471("jm.waypoint.settings.blocked_users.empty"),
                                           field_22793).method_48984(200)
                                                       .method_48981(true),
                            class_7847.method_46481().method_46467());
        }

        LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        bottomButtons.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), b -> save())
                                         .method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.save")) +
                                                       14)
                                         .method_46431());
        // Cancel closes through the superclass directly, so no response is set and nothing is
        // sent.
        bottomButtons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                                         .method_46432(field_22793.method_27525(class_5244.field_24335) + 14)
                                         .method_46431());

        layout.addChild(bottomButtons, class_7847.method_46481().method_46467());

        // Registers every layout child as a widget; the panel is not a layout child and is
        // registered separately.
        layout.method_48206(child -> {
            method_37063(child);
        });

        method_37063(playerPanel);
        // Slots must be set before initSlots, which works on the slots the panel already holds.
        playerPanel.setSlots(playerSlots);

        if (!playerSlots.isEmpty()) {
            playerPanel.initSlots();
            // Each slot child is registered as a listener so it can receive mouse and key input.
            playerPanel.visitSlots(child -> {
                method_25429(child);
            });
            // Checked state is applied after initSlots, taken from the constructor's snapshot
            // rather than from any later cache.
            for (BlockedUserSlot slot : playerSlots) {
                slot.setChecked(initiallyBlockedUuids.contains(slot.getUuid()));
            }
        }

        // Runs after every widget exists so the panel is placed on the spacer's final position.
        method_48640();
    }

    private List<BlockedUserSlot> buildSlots()
    {
        ArrayList<BlockedUserSlot> list = new ArrayList<>();
        for (WaypointShareTargetsResponsePacket.PlayerEntry entry : targets) {
            list.add(new BlockedUserSlot(entry.uuid(), entry.displayName()));
        }
        return list;
    }

    /**
     * Invoked only by the Save button.
     */
    private void save()
    {
        boolean acceptShares = acceptSharesCheckBox.getToggled();
        boolean chatNotifications = chatNotificationsCheckBox.getToggled();

        // The toggle values are sent on every save, whether or not they changed.
        JourneymapClient.getInstance()
                        .getDispatcher()
                        .sendWaypointSettingsUpdate(acceptShares, chatNotifications);

        if (playerPanel != null) {
            // Sends only differences; for example, with A initially blocked, unchecking A sends
            // (A, false), checking B sends (B, true), and leaving C as it was sends nothing.
            for (BlockedUserSlot slot : playerPanel.getRootSlots()) {
                boolean wasBlocked = initiallyBlockedUuids.contains(slot.getUuid());
                boolean isBlocked = slot.isChecked();
                if (wasBlocked != isBlocked) {
                    JourneymapClient.getInstance()
                                    .getDispatcher()
                                    .sendWaypointBlockUser(slot.getUuid(), isBlocked);
                }
            }
        }

        WaypointSettingsResponsePacket cached = ClientPacketHandler.getLastSettingsResponse();
        // The cached blocked list is carried over unchanged instead of being rebuilt from the
        // slots; the request below fetches the server's updated state.
        List<WaypointSettingsResponsePacket.BlockedEntry> blocked = cached != null
                                                                    ? cached.getBlockedUsers() : List.of();
        ClientPacketHandler.setLastSettingsResponse(new WaypointSettingsResponsePacket(acceptShares,
                                                                                       chatNotifications,
                                                                                       blocked));
        JourneymapClient.getInstance()
                        .getDispatcher()
                        .sendWaypointSettingsRequest();

        // true tells the caller the settings were saved.
        setResponseAndClose(true);
    }

    @Override
    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTicks)
    {
        // After the normal render, draws the panel's last tooltip 15 pixels below the cursor, but
        // only while the cursor is over a panel child, a tooltip is stored and more than
        // hoverDelay milliseconds have passed since lastTooltipTime.
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);

        if (playerPanel == null) {
            return;
        }

        Optional<class_364> child = playerPanel.method_19355(mouseX, mouseY);
        if (child.isPresent()) {
            List<class_5481> lastTooltip = playerPanel.lastTooltip;
            long lastTooltipTime = playerPanel.lastTooltipTime;
            if (playerPanel.lastTooltip != null && playerPanel.lastTooltip.equals(lastTooltip)) {
                playerPanel.lastTooltipTime = lastTooltipTime;
                if (System.currentTimeMillis() - playerPanel.lastTooltipTime > playerPanel.hoverDelay) {
                    graphics.method_51447(field_22793,
                                          playerPanel.lastTooltip,
                                          mouseX,
                                          mouseY + 15);
                }
            }
        }
    }
}
