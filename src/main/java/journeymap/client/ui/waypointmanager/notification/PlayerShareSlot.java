/*
 * Renders one player row for a share list: a checkbox, an empty spacer over which the player's
 * face is painted during rendering, and the player's name. The checked state lives in a field that
 * the checkbox callback or setChecked updates, and isChecked and getUuid read it back with the
 * UUID. Players with canShare false get an inactive checkbox, a restyled name and a tooltip saying
 * they are not accepting shares.
 */
package journeymap.client.ui.waypointmanager.notification;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.class_1043;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

public class PlayerShareSlot extends ManagerSlot {
    /**
     * Side length of the square face drawn on the row.
     */
    private static final int FACE_SIZE = 12;
    /**
     * The spacer after the checkbox is twice this wide, 24 pixels, which leaves room for the
     * 12-pixel face.
     */
    private static final int FACE_PADDING = 12;

    private LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

    /**
     * Must be a UUID in standard text form; otherwise UUID.fromString in the constructor throws
     * IllegalArgumentException.
     */
    private final String uuid;
    private final String displayName;
    private final boolean canShare;
    /**
     * Built once from uuid and displayName, and used to look up the skin texture on every frame.
     */
    private final GameProfile profile;
    private CheckBox checkBox;
    /**
     * Kept apart from the checkbox so the value can be read directly; setChecked updates both.
     */
    private boolean checked = false;
    /**
     * Stays null for players who can share, so getCurrentTooltip returns null for them.
     */
    private ToolTipMeta tooltip;

    public PlayerShareSlot(String uuid, String displayName) {
        this(uuid, displayName, true);
    }

    public PlayerShareSlot(String uuid, String displayName, boolean canShare) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.canShare = canShare;
        this.profile = new GameProfile( UUID.fromString(uuid), displayName);
    }


    @Override
    public void repositionElements() {
        this.layout.method_48222();
        class_7843.method_48634(this.layout, method_48202());
    }

    @Override
    public void init() {
        class_327 font = class_310.method_1551().field_1772;

        this.checkBox = layout.addChild(new CheckBox("", false, this::onChecked), class_7847.method_46481().method_46474());
        // Rows for players who cannot share get an inactive checkbox.
        checkBox.field_22763 = canShare;

        this.layout.addChild(new class_7852(FACE_PADDING*2, FACE_SIZE));
        // For non-sharing players the name is drawn from a copy with an added style; sharing
        // players keep the plain text.
        class_2561 nameComponent = canShare
                ? class_2561.method_43470(displayName)
                : class_2561.method_43470(displayName)
                        .method_27661()
                        .method_27696(class_2583.field_24360
                                .method_36140(true)
                                .method_27706(class_124.field_1080));

        this.layout.addChild(
                new ColoredStringWidget(nameComponent, 110, font).alignLeft(),
                class_7847.method_46481().method_46474());

        // The tooltip text is the translated not-accepting message with the player's name filled
        // in.
        if (!canShare) {
            List<class_5481> lines = new ArrayList<>();
            lines.add(class_5481.method_30747(
                    class_2561.method_43469("jm.waypoint.share.not_accepting", displayName).getString(),
                    class_2583.field_24360.method_27706(class_124.field_1054)));
            this.tooltip = new ToolTipMeta(lines);
        }

        this.repositionElements();
    }

    private void onChecked(class_4185 button) {
        this.checked = ((CheckBox) button).getToggled();
    }

    @Override
    public class_8133 getLayout() {
        return layout;
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        // The layout is moved to the row's corner plus 3 pixels and rearranged on every render,
        // since the row position is only known here.
        layout.method_46421(x + 3);
        layout.method_46419(y + 3);
        layout.method_48222();

        // The background and outline stop 5 pixels short of the row width.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0, 0.25f);
        outline(graphics, x, y, rowWidth - 5, itemHeight, 0xC0C0C0, 0.25f);

        layout.method_48206(widget -> widget.method_25394(graphics, mouseX, mouseY, partialTicks));

        // The face goes 2 pixels right of the checkbox and is centred vertically: for itemHeight
        // 20, faceY is y + (20 - 12) / 2 = y + 4.
        int checkBoxRight = layout.method_46426() + checkBox.method_25368() + 2;
        int faceY = y + (itemHeight - FACE_SIZE) / 2;
        class_1043 skinTexture = TextureCache.getPlayerSkin(profile);
        DrawUtil.drawQuad(graphics, skinTexture, 0xFFFFFF, 1f, checkBoxRight, faceY, FACE_SIZE, FACE_SIZE, false, 0);
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Requires init to have run, since checkBox is created there.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkBox.setToggled(checked);
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    /**
     * Returns null because a player row has no child slots.
     */
    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    /**
     * Returns 0 for every pair, so all player rows compare as equal.
     */
    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return tooltip;
    }
}
