/*
 * Drives the popup widgets end to end: before each test a fresh Parent screen is opened, then a
 * button raises a popup that is steered through ScreenCommands text commands (click by label,
 * press a key, type). Each callback feeds a plain list, so the tests check how many responses
 * arrived, in what order and with what values, including the cases where none comes. They also
 * check that field_1755 holds the same Parent instance again afterwards. The widget helper
 * searches whichever screen is open, so it is only useful after a popup has been shown.
 */
package journeymap.client.ui.component.popupscreenbutton;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.dropdown.SelectableParent;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectionScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSlot;
import journeymap.client.ui.component.popupscreenbutton.simple.ConfirmationPopup;
import journeymap.client.ui.component.popupscreenbutton.simple.TextBoxPopup;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PopupsTest
{
    private final class_310 minecraft = class_310.method_1551();
    private class_437 parent;

    /**
     * A bare titled screen that gives every popup a known screen to return to.
     */
    static class Parent extends class_437
    {
        Parent()
        {
            super(class_2561.method_43470("Parent"));
        }
    }

    @BeforeEach
    void openParent()
    {
        // A new instance per test, so each assertSame against parent compares with the screen this
        // test opened.
        parent = new Parent();
        minecraft.method_1507(parent);
    }

    private void command(String command, String args)
    {
        // Fails at this step when the command does not report success, instead of at a later, less
        // telling assertion.
        assertTrue(ScreenCommands.run(command, args));
    }

    private <W> W widget(Class<W> type)
    {
        // Keeps only the class_339 children, in the order the open screen lists them; the first
        // that is an instance of type is returned, and orElseThrow makes a missing widget fail the
        // test with NoSuchElementException.
        List<class_339> found = new ArrayList<>();
        minecraft.field_1755.method_25396().forEach(c -> {
            if (c instanceof class_339 w) found.add(w);
        });
        return found.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    void colorPickerReturnsItsColourThroughOnClose()
    {
        List<ColorPickerScreen.ColorPickerResponse> responses = new ArrayList<>();
        // The supplier's 0x112233 is the starting colour, which the Cancel case below expects back
        // unchanged.
        ColorPickerButton button = new ColorPickerButton(20, 20, () -> 0x112233, responses::add);
        button.method_25306();
        assertInstanceOf(ColorPickerScreen.class, minecraft.field_1755);

        TextBox hex = widget(TextBox.class);
        // Typing ABCDEF into the hex box before Select is what makes the first response carry
        // 0xABCDEF with its flag false.
        hex.method_1852("ABCDEF");
        command("click", "Select");
        assertEquals(List.of(new ColorPickerScreen.ColorPickerResponse(0xABCDEF, false)), responses);
        assertSame(parent, minecraft.field_1755);

        button.method_25306();
        command("click", "Cancel");
        // Cancel still answers, with the supplier's 0x112233 and the flag true, as the second list
        // entry.
        assertEquals(new ColorPickerScreen.ColorPickerResponse(0x112233, true), responses.get(1));

        button.method_25306();
        // Escape restores the parent without calling the callback, so the count stays at two.
        command("press", "escape");
        assertEquals(2, responses.size(), "Escape closes with no response");
        assertSame(parent, minecraft.field_1755);
    }

    @Test
    void imageSelectionReturnsTheClickedIconAndMarksCancel()
    {
        class_2960 star = new class_2960("journeymap", "icons/star.png");
        class_2960 moon = new class_2960("journeymap", "icons/moon.png");
        List<ImageSelectionScreen.Response> responses = new ArrayList<>();
        // The factory lambda builds a new ImageSelectionScreen on every press, starting on star
        // with star and moon to choose from and the colour 0xFF0000.
        ImageSelectButton<ImageSelectionScreen.Response> button = new ImageSelectButton<>(20, 20, 16, 16, star, 0xFF0000,
                class_2561.method_43470("Icon"), false, () -> new ImageSelectionScreen(class_2561.method_43470("Icons"), star, List.of(star, moon), 0xFF0000), responses::add);

        button.method_25306();
        class_437 screen = minecraft.field_1755;
        // The screen is drawn once before its children are searched, and the click below uses the
        // moon slot's position as read after that draw.
        screen.method_25394(new class_332(minecraft), 0, 0, 0);
        List<ImageSlot> slots = new ArrayList<>();
        screen.method_25396().forEach(c -> {
            if (c instanceof ImageSlot s && s.getImage().equals(moon)) slots.add(s);
        });
        ImageSlot moonSlot = slots.get(0);
        // Clicks at an offset of 4,4 from the slot's method_46426, method_46427 position, inside
        // the slot.
        screen.method_25402(moonSlot.method_46426() + 4, moonSlot.method_46427() + 4, 0);
        command("click", "Save");
        assertEquals(List.of(new ImageSelectionScreen.Response(moon, 0xFF0000, false)), responses);

        button.method_25306();
        command("click", "Cancel");
        assertTrue(responses.get(1).cancelled());
        assertEquals(star, responses.get(1).resourceLocation(), "a cancelled choice keeps the first icon");
        assertSame(parent, minecraft.field_1755);
    }

    @Test
    void confirmationAndTextPopupsAnswerTheirCaller()
    {
        List<Boolean> answers = new ArrayList<>();
        // A new ConfirmationPopup is built for the No answer, while the TextBoxPopup below is
        // shown twice from one object.
        ConfirmationPopup confirm = new ConfirmationPopup("test.sure", "gui.yes", "gui.no");
        confirm.setOnClosed(answers::add);
        confirm.display();
        command("click", "Yes");
        confirm = new ConfirmationPopup("test.sure", "gui.yes", "gui.no");
        confirm.setOnClosed(answers::add);
        confirm.display();
        command("click", "No");
        assertEquals(List.of(true, false), answers);

        List<String> texts = new ArrayList<>();
        TextBoxPopup ask = new TextBoxPopup(class_2561.method_43470("Name?"));
        ask.setOnClosed(texts::add);
        ask.display();
        // Tab is pressed before typing; the typed Home is what Continue hands to the callback.
        command("press", "tab");
        command("type", "Home");
        command("click", "Continue");
        ask.display();
        command("click", "Cancel");
        // Cancel hands back null, so Arrays.asList is used here because List.of rejects null
        // elements.
        assertEquals(java.util.Arrays.asList("Home", null), texts);
        assertSame(parent, minecraft.field_1755);
    }

    @Test
    void dropDownPicksAnItemAndActionsRunTheirOwn()
    {
        List<Object> picked = new ArrayList<>();
        // The callback receives the pressed item as a button and casts it to DropDownItem to
        // record its id.
        DropDownButton dropDown = new DropDownButton("Mode", b -> picked.add(((DropDownItem) b).getId()));
        dropDown.setItems(List.of(new DropDownItem(dropDown, "blocks", "Blocks"), new DropDownItem(dropDown, "biomes", "Biomes")));
        dropDown.method_25306();
        command("click", "Biomes");
        assertEquals(List.of("biomes"), picked);
        // Picking an item also retitles this plain dropdown with the item's label.
        assertEquals("Biomes", dropDown.method_25369().getString());
        assertSame(parent, minecraft.field_1755);

        List<String> ran = new ArrayList<>();
        // DropDownItem::press serves as the SelectableParent, so the Edit item runs its own
        // callback, while the actions dropdown's own callback does nothing.
        SelectableParent slot = DropDownItem::press;
        ActionsDropDownButton actions = new ActionsDropDownButton("Actions", b -> {});
        actions.setItems(List.of(new DropDownItem(slot, "edit", "Edit", b -> ran.add("edit"), "Edit it")));
        actions.method_25306();
        command("click", "Edit");
        assertEquals(List.of("edit"), ran);
        // Unlike DropDownButton above, the actions dropdown keeps its title after a pick.
        assertEquals("Actions", actions.method_25369().getString());
    }
}
