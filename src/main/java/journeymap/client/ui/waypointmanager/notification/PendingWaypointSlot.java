package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7919;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

/**
 * A slot representing a pending waypoint in the notification panel.
 * Supports accept (green check) and decline (red X) quick actions.
 */
public class PendingWaypointSlot extends ManagerSlot
{
    private LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
    private final WaypointImpl waypoint;
    /**
     * Transient rows are settled locally through onTransientHandled. Other rows send accept or
     * decline to the dispatcher by guid.
     */
    private final boolean transientSlot;
    private final String transientDisplaySender;
    /**
     * May be null. Both actions check for null before running it.
     */
    private final Runnable onTransientHandled;
    private CheckBox checkBox;
    private BasicImageButton acceptButton;
    private BasicImageButton declineButton;
    private boolean checked = false;
    private ToolTipMeta tooltip;

    private static final int ACTION_BUTTON_SIZE = 14;
    private static final int ACTION_BUTTON_GAP = 3;
    private static final int RIGHT_PADDING = 4;

    /**
     * A non-transient row with no sender text and no callback.
     */
    public PendingWaypointSlot(WaypointImpl waypoint)
    {
        this(waypoint, false, null);
    }

    public PendingWaypointSlot(WaypointImpl waypoint, boolean transientSlot, String transientDisplaySender)
    {
        this(waypoint, transientSlot, transientDisplaySender, null);
    }

    public PendingWaypointSlot(WaypointImpl waypoint, boolean transientSlot, String transientDisplaySender, Runnable onTransientHandled)
    {
        this.waypoint = waypoint;
        this.transientSlot = transientSlot;
        this.transientDisplaySender = transientDisplaySender;
        this.onTransientHandled = onTransientHandled;
    }

    public boolean isTransient()
    {
        return transientSlot;
    }

    @Override
    public void repositionElements()
    {
        this.layout.method_48222();
        class_7843.method_48634(this.layout, this.method_48202());
    }

    @Override
    public void init()
    {
        var font = class_310.method_1551().field_1772;
        // The tooltip is built once, so later changes to the waypoint do not show in it until init
        // runs again.
        tooltip = buildTooltipMeta();
        checkBox = layout.addChild(new CheckBox("", false, this::onChecked), class_7847.method_46481().method_46474());
        layout.addChild(new ColoredStringWidget(class_2561.method_43470(waypoint.getName()), 110, font).alignLeft(),
                class_7847.method_46481().method_46474());

        // Show sender for transient messages, or waypoint pendingFrom for directed sends
        String from = transientSlot
                ? Constants.getString("jm.common.share.chat.prefix") + (transientDisplaySender != null ? transientDisplaySender : "")
                : (waypoint.getPendingFrom() != null ? waypoint.getPendingFrom() : "");
        // A null transient sender leaves just the chat prefix. A null pendingFrom shows as empty.
        layout.addChild(new ColoredStringWidget(class_2561.method_43470(from), 55, font).alignLeft(),
                class_7847.method_46481().method_46474());

        // The 12x12 icon is offset by 1 inside the 14x14 button, which centres it: (14 - 12) / 2 =
        // 1.
        acceptButton = new BasicImageButton(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE,
                TextureCache.uiImage("check_outline_icon.png"), 0x00FF00, (class_4185.class_4241) button -> onAcceptRow(),
                class_2561.method_43471("jm.waypoint.pending.accept"))
                .setTexWidth(12).setTexHeight(12).setXOffset(1).setYOffset(1);
        acceptButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.pending.accept.tooltip")));
        // The buttons join the layout so they are drawn and clicked with it. Their x and y are
        // overwritten on every render.
        layout.addChild(acceptButton, class_7847.method_46481().method_46474());

        declineButton = new BasicImageButton(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE,
                TextureCache.uiImage("x_outline_icon.png"), class_124.field_1061.method_532(), (class_4185.class_4241) button -> onDeclineRow(),
                class_2561.method_43471("jm.waypoint.pending.decline"))
                .setTexWidth(12).setTexHeight(12).setXOffset(1).setYOffset(1);
        declineButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.pending.decline.tooltip")));
        layout.addChild(declineButton, class_7847.method_46481().method_46474());

        repositionElements();
    }

    private void onAcceptRow()
    {
        if (transientSlot)
        {
            // Re-store the transient waypoint so it persists
            if (waypoint instanceof ClientWaypointImpl client)
            {
                // The group id is written back only when resolving changed it.
                String resolved = WaypointGroupStore.getInstance().resolveGroupIdOrDefault(client.getGroupId());
                if (!resolved.equals(client.getGroupId()))
                    client.setGroupId(resolved);
                // A transient waypoint that is not a ClientWaypointImpl is not saved, but the
                // callback below still runs.
                WaypointStore.getInstance().save(client, true, WaypointScope.self());
            }
            if (onTransientHandled != null)
                onTransientHandled.run();
        }
        else
        {
            // Only the request is sent here. Nothing local is changed or removed.
            JourneymapClient.getInstance().getDispatcher().sendWaypointPendingAction(
                    List.of(waypoint.getGuid()), true);
        }
    }

    private void onDeclineRow()
    {
        if (transientSlot)
        {
            // Declining a transient row stores nothing and only runs the callback.
            if (onTransientHandled != null)
                onTransientHandled.run();
        }
        else
        {
            JourneymapClient.getInstance().getDispatcher().sendWaypointPendingAction(
                    List.of(waypoint.getGuid()), false);
        }
    }
    private ToolTipMeta buildTooltipMeta()
    {
        var wpBlockPos = waypoint.getBlockPos();
        List<class_5481> list = new ArrayList<>();
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.name.label"), waypoint.getName()));
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.dim.label"), waypoint.getPrimaryDimension()));
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.block.label"),
                "[x:" + wpBlockPos.method_10263() + ", y:" + wpBlockPos.method_10264() + ", z:" + wpBlockPos.method_10260() + "]"));
        // Uses the same sender rule as the row label in init. Keep the two in step.
        String from = transientSlot
                ? Constants.getString("jm.common.share.chat.prefix") + (transientDisplaySender != null ? transientDisplaySender : "")
                : (waypoint.getPendingFrom() != null ? waypoint.getPendingFrom() : "");
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.shared_by.label"), from));
        return new ToolTipMeta(list);
    }

    private class_5481 makeTooltipLine(String key, String value)
    {
        // The styled label, one plain space, then the value in a separate style.
        return class_5481.method_34909(
                class_5481.method_30747(key, class_2583.field_24360.method_27705(new class_124[]{class_124.field_1075, class_124.field_1073})),
                class_5481.method_30747(" ", class_2583.field_24360),
                class_5481.method_30747(value, class_2583.field_24360.method_27706(class_124.field_1060)));
    }

    private void onChecked(class_4185 button)
    {
        this.checked = ((CheckBox) button).getToggled();
    }

    @Override
    public class_8133 getLayout()
    {
        return layout;
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks)
    {
        layout.method_46421(x + 3);
        // Centred the same way as BlockedUserSlot. Math.max pins a tall layout to the row top.
        layout.method_46419(y + Math.max(0, (itemHeight - layout.method_25364()) / 2));
        layout.method_48222();

        // Position action buttons from the right edge
        if (acceptButton != null && declineButton != null)
        {
            // The buttons are placed after method_48222 so the arrange pass does not move them.
            // They are skipped until init creates them. Example: x = 0 and rowWidth = 300 give
            // outlineRight = 295, decline x = 277 and accept x = 260.
            int outlineRight = x + rowWidth - 5;
            int buttonY = y + (itemHeight - ACTION_BUTTON_SIZE) / 2;
            // Decline (rightmost)
            declineButton.method_46421(outlineRight - RIGHT_PADDING - ACTION_BUTTON_SIZE);
            declineButton.method_46419(buttonY);
            // Accept (left of decline)
            acceptButton.method_46421(declineButton.method_46426() - ACTION_BUTTON_GAP - ACTION_BUTTON_SIZE);
            acceptButton.method_46419(buttonY);
        }

        // The fill and outline come before the widgets so the widgets draw on top.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0x000000, 0.25f);
        this.outline(graphics, x, y, rowWidth - 5, itemHeight, 0xC0C0C0, 0.25f);
        layout.method_48206(widget -> {
            widget.method_25394(graphics, mouseX, mouseY, partialTicks);
        });
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // Must only run after init. Before that checkBox is null and this throws.
        checkBox.setToggled(checked);
    }

    public WaypointImpl getWaypoint()
    {
        return waypoint;
    }

    @Override
    public Collection<SlotMetadata> getMetadata()
    {
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth)
    {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed()
    {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip()
    {
        // suppress the row tooltip while hovering one of the row's buttons
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        this.layout.method_48206(widget ->
        {
            if (widget instanceof class_4185 button && button.method_49606())
            {
                showTooltip.set(false);
            }
        });
        // Returns null so no row tooltip shows while any row button is hovered.
        return showTooltip.get() ? tooltip : null;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata)
    {
        return false;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o)
    {
        // Every slot compares equal to every other.
        return 0;
    }
}
