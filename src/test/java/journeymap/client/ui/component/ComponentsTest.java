/*
 * Exercises the client UI components on their own, by typing into, clicking and scrolling them
 * directly and reading what they draw through class_332.drawn(). The text box tests cover numeric
 * filtering and clamping, a minimum length shown in red, a search responder, and the bordered
 * frame. The radio list, multi-select list and StringWidget tests cover single selection, modifier
 * toggling with bounded scrolling, and clipping with an ellipsis. The modifier flags are static on
 * class_437, so they are reset after each test.
 */
package journeymap.client.ui.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import journeymap.api.v2.common.option.KeyedEnum;
import journeymap.client.ui.component.buttons.RadioButton;
import journeymap.client.ui.component.widgets.PropertiesRadioButtonListWidget;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.common.properties.config.EnumField;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_8015;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ComponentsTest
{
    private final class_327 font = class_310.method_1551().field_1772;

    @AfterEach
    void releaseModifiers()
    {
        // setModifiers is static, so a test that set a modifier would otherwise pass it on to the
        // next test.
        class_437.setModifiers(false, false);
    }

    private static void type(class_339 widget, String text)
    {
        for (char c : text.toCharArray())
        {
            widget.method_25400(c, 0);
        }
    }

    @Test
    void numericTextBoxFiltersAndClampsAsTheEditorTypesIntoIt()
    {
        int[] presses = {0};
        // onPress counts how often the box reports a change.
        TextBox box = new TextBox("", font, 50, 20, true, false, () -> presses[0]++);
        box.setClamp(10, 50);
        // The box is focused so it accepts typed characters.
        box.method_25365(true);

        // "x" is dropped, and "7" alone is below 10, so the text becomes "10".
        type(box, "x7");
        assertEquals("10", box.method_1882(), "a typed digit below the minimum is raised to it; letters are dropped");
        // Appending 5 to "10" gives 105, which is above 50, so the text becomes "50".
        type(box, "5");
        assertEquals("50", box.method_1882(), "105 is lowered to the maximum");
        assertEquals(Integer.valueOf(50), box.clamp());
        // Three characters were typed, including the dropped "x", and each one triggered onPress.
        assertEquals(3, presses[0], "onPress runs after every character");
    }

    @Test
    void negativeNumericBoxKeepsOnlyDigitsAndMinus()
    {
        TextBox box = new TextBox("", font, 50, 20, true, true);
        box.method_25365(true);
        // "?" is dropped, leaving "-42", and clamp with no range set reads it back as -42.
        type(box, "-4?2");
        assertEquals("-42", box.method_1882());
        assertEquals(Integer.valueOf(-42), box.clamp());
    }

    @Test
    void textBoxBelowMinimumLengthDrawsRedOutline()
    {
        TextBox box = new TextBox("ab", font, 50, 20);
        box.setMinLength(3);
        // Two characters against a minimum of three.
        assertFalse(box.hasMinLength());
        class_332 graphics = new class_332(class_310.method_1551());
        box.method_25394(graphics, 0, 0, 0);
        // Drawing below the minimum length adds four fills in pure red.
        assertEquals(4, graphics.drawn().stream().filter(d -> d.kind().equals("fill") && d.color() == java.awt.Color.red.getRGB()).count());

        box.setText("abc");
        graphics = new class_332(class_310.method_1551());
        box.method_25394(graphics, 0, 0, 0);
        assertTrue(box.hasMinLength());
        // At three characters, nothing is drawn in red.
        assertTrue(graphics.drawn().stream().noneMatch(d -> d.color() == java.awt.Color.red.getRGB()));
    }

    @Test
    void searchBoxTextReachesItsResponderAndAClickSelectsTheStartText()
    {
        List<String> searches = new ArrayList<>();
        SearchTextBox box = new SearchTextBox("find", font, 70, 15);
        // method_1852 puts "find" into the box as its start text.
        box.method_1852("find");

        // A click inside the box is handled and selects that text.
        assertTrue(box.method_25402(box.method_46426() + 20, box.method_46427() + 5, 0));
        // The responder is attached after the click, so only typed changes are recorded.
        box.method_1863(searches::add);
        box.method_25365(true);
        type(box, "ax");
        assertEquals("ax", box.method_1882(), "the first character replaces the selected start text");
        // Each keystroke reports the whole text so far.
        assertEquals(List.of("a", "ax"), searches);
    }

    @Test
    void borderedSearchBoxDrawsTheEditBoxFrame()
    {
        SearchTextBox box = new SearchTextBox("", font, 70, 15);
        class_332 graphics = new class_332(class_310.method_1551());
        box.method_25394(graphics, -1, -1, 0);
        // The first two draws form the frame: an outer fill starting one pixel above and left of
        // the box, then the inner fill at the box's own area.
        assertEquals(List.of(new class_332.Drawn("fill", null, -1, -1, 87, 17, -6250336), new class_332.Drawn("fill", null, 0, 0, 85, 15, -16777216)),
                graphics.drawn().subList(0, 2));
    }

    enum Layout implements KeyedEnum
    {
        /**
         * Five values, so the list has to open a second column.
         */
        A, B, C, D, E;

        public String getKey()
        {
            return "test.layout." + name().toLowerCase();
        }
    }

    @Test
    void radioListKeepsOneSelectionAndReportsTheChange()
    {
        List<Layout> changes = new ArrayList<>();
        // Starts on B; changes records only what the widget reports.
        EnumField<Layout> field = new EnumField<>(Layout.B);
        var widget = new PropertiesRadioButtonListWidget<>("test.title", field, changes::add);
        List<RadioButton> buttons = new ArrayList<>();
        // method_48206 visits each child widget, and only the RadioButtons are kept.
        widget.method_48206(w -> {
            if (w instanceof RadioButton radio) buttons.add(radio);
        });
        // Called before the buttons are pressed and their positions compared.
        widget.method_48222();

        assertEquals(5, buttons.size());
        // Pressing the fourth button chooses D and reports it once.
        buttons.get(3).method_25306();
        assertEquals(List.of(Layout.D), changes);
        assertEquals(List.of(false, false, false, true, false), buttons.stream().map(b -> {
            class_332 graphics = new class_332(class_310.method_1551());
            b.method_25394(graphics, -1, -1, 0);
            // A button counts as drawn selected if any of its draws uses 0xFF55FF55.
            return graphics.drawn().stream().anyMatch(d -> d.color() == 0xFF55FF55);
        }).toList(), "only the chosen value is drawn selected");
        assertTrue(buttons.get(4).method_46426() > buttons.get(0).method_46426(), "the fifth value opens a second column");
    }

    /**
     * A row with no metadata, no children and an empty draw, so the pane's selection and scrolling
     * are tested on their own.
     */
    static class Row extends Slot<Object>
    {
        public Collection<SlotMetadata<Object>> getMetadata() { return List.of(); }
        public List<? extends Slot<Object>> getChildSlots(int listWidth, int columnWidth) { return List.of(); }
        public SlotMetadata<Object> getLastPressed() { return null; }
        public SlotMetadata getCurrentTooltip() { return null; }
        public void setEnabled(boolean enabled) { }
        public boolean contains(SlotMetadata<Object> slotMetadata) { return false; }
        public void method_25343(class_332 g, int i, int top, int left, int w, int h, int mx, int my, boolean hover, float pt) { }
    }

    @Test
    void multiSelectListTogglesWithControlAndScrollsWithinItsRows()
    {
        class_310.method_1551().method_48185(class_8015.field_41777);
        // 20 rows of height 20 in a pane 100 high give 400 of content.
        MultiSelectableScrollListPane<Row> pane = new MultiSelectableScrollListPane<>(class_310.method_1551(), 0, 0, 200, 100, 20);
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++)
        {
            rows.add(new Row());
        }
        pane.setSlots(rows);

        // A plain select of row 2.
        pane.method_25313(rows.get(2));
        // With setModifiers(true, false), a select adds to the selection instead of replacing it,
        // and selecting the same row again removes it.
        class_437.setModifiers(true, false);
        pane.method_25313(rows.get(5));
        assertEquals(List.of(rows.get(2), rows.get(5)), pane.getAllSelected());
        pane.method_25313(rows.get(5));
        assertEquals(List.of(rows.get(2)), pane.getAllSelected());
        // Once row 5 leaves the selection, the current slot falls back to row 2.
        assertSame(rows.get(2), pane.method_25334(), "removing the current slot moves it to the oldest selection");
        class_437.setModifiers(false, false);
        // Without the modifier, selecting row 7 replaces the whole selection.
        pane.method_25313(rows.get(7));
        assertEquals(List.of(rows.get(7)), pane.getAllSelected());

        // A wheel amount of -3 scrolls down by 30.
        pane.method_25401(50, 50, -3);
        assertEquals(30, pane.method_25341());
        // A large amount is capped: 20 rows of 20 make 400, and the largest offset is 400 - 96 =
        // 304.
        pane.method_25401(50, 50, -100);
        assertEquals(20 * 20 - 96, pane.method_25341(), "scrolling stops at the last row");
    }

    @Test
    void stringWidgetClipsTextWithAnEllipsis()
    {
        // A width of 60 is too narrow for this text, so it has to be shortened.
        StringWidget label = new StringWidget(class_2561.method_43470("A rather long label"), 60, font).alignLeft();
        class_332 graphics = new class_332(class_310.method_1551());
        label.method_25394(graphics, -1, -1, 0);
        String drawn = graphics.drawn().get(0).text();
        // The drawn text must end in "..." and measure no more than 60 in the same font.
        assertTrue(drawn.endsWith("...") && font.method_1727(drawn) <= 60, drawn);
    }
}
