package journeymap.client.ui.waypointmanager.notification;

import com.mojang.authlib.GameProfile;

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

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

/**
 * One row of a blocked-user list: an 18-pixel gap for the player face, the name, a blocked label,
 * a 4-pixel gap and a checkbox. The checkbox state is mirrored in checked.
 */
public class BlockedUserSlot extends ManagerSlot {
    private static final int FACE_SIZE = 12;
    private static final int FACE_PADDING = 6;

    private LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
    private final String uuid;
    private final String displayName;
    private final GameProfile profile;
    private CheckBox checkBox;
    private boolean checked = false;

    public BlockedUserSlot(String uuid, String displayName) {
        this.uuid = uuid;
        this.displayName = displayName;
        // UUID.fromString throws IllegalArgumentException when uuid is not in standard UUID form,
        // so a malformed id fails here, at construction.
        this.profile = new GameProfile(UUID.fromString(uuid), displayName);
    }

    @Override
    public void repositionElements() {
        layout.method_48222();
        class_7843.method_48634(layout, method_48202());
    }

    @Override
    public void init() {
        var font = class_310.method_1551().field_1772;

        // leaves room for the player face drawn in the render pass
        layout.addChild(new class_7852(18, FACE_SIZE), class_7847.method_46481().method_46474());

        layout.addChild(
                new ColoredStringWidget(class_2561.method_43470(displayName), 100, font).alignLeft(),
                class_7847.method_46481().method_46474());

        layout.addChild(
                new ColoredStringWidget(class_2561.method_43471("jm.waypoint.settings.blocked_label"), 40, font).alignLeft(),
                class_7847.method_46481().method_46474());

        layout.addChild(new class_7852(4, FACE_SIZE), class_7847.method_46481().method_46474());

        this.checkBox = layout.addChild(
                new CheckBox("", checked, this::onChecked),
                class_7847.method_46481().method_46474());

        repositionElements();
    }

    private void onChecked(class_4185 button) {
        // The only button wired to this handler is the CheckBox built in init, so the cast holds.
        this.checked = ((CheckBox) button).getToggled();
    }

    @Override
    public class_8133 getLayout() {
        return layout;
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        layout.method_46421(x + 3);
        // Centres the layout vertically. Math.max keeps it at the row top when the layout is
        // taller than the row. For example, a 20-pixel row with a 12-pixel layout gives y + 4.
        layout.method_46419(y + Math.max(0, (itemHeight - layout.method_25364()) / 2));
        layout.method_48222();

        // The fill and the outline both use rowWidth - 5, so they cover the same box.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0, 0.25f);
        outline(graphics, x, y, rowWidth - 5, itemHeight, 12632256, 0.25f);

        layout.method_48206(widget -> widget.method_25394(graphics, mouseX, mouseY, partialTicks));

        // The face is drawn after the widgets, over the 18-pixel spacer at the layout's left edge
        // (x + 3). With a 20-pixel row, faceY is y + 4.
        int faceY = y + (itemHeight - FACE_SIZE) / 2;
        var skinTexture = TextureCache.getPlayerSkin(profile);
        DrawUtil.drawQuad(graphics, skinTexture, 16777215, 1.0F, layout.method_46426(), faceY, FACE_SIZE, FACE_SIZE, false, 0.0f);
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * checkBox stays null until init runs, so a call before then only sets the flag, which init
     * then builds the box from.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checkBox != null) {
            checkBox.setToggled(checked);
        }
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        // Every slot compares equal to every other.
        return 0;
    }
}
