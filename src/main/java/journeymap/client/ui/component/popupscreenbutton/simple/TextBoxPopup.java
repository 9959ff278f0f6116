/*
 * A popup that asks for a line of text under a title; confirm closes it with the box's current
 * text, cancel closes it with null.
 */
package journeymap.client.ui.component.popupscreenbutton.simple;

import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7940;

public class TextBoxPopup extends PopupButtonScreen<String> {
   private TextBox textBox;

   public TextBoxPopup(class_2561 title) {
      super(title);
   }

   protected void method_25426() {
      // Built again on each run, so text typed earlier is not kept; it is a field because the
      // confirm lambda reads it when clicked.
      this.textBox = new TextBox("", this.field_22793, 120, 20);
      this.layout.defaultChildLayoutSetting().method_46467();
      this.layout.addChild(new class_7940(this.field_22785.method_27661().method_27692(class_124.field_1067), this.field_22793).method_48984(150).method_48981(true));
      LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
      bottomButtons.addChild(
         class_4185.method_46430(class_5244.field_41873, b -> this.setResponseAndClose(this.textBox.method_1882()))
            .method_46432(this.field_22793.method_27525(class_5244.field_41873) + 10)
            .method_46431()
      );
      // Cancel answers null, which keeps it apart from confirming an empty box, whose response is
      // "".
      bottomButtons.addChild(
         class_4185.method_46430(class_5244.field_24335, b -> this.setResponseAndClose(null))
            .method_46432(this.field_22793.method_27525(class_5244.field_24335) + 10)
            .method_46431()
      );
      // Children are placed in the order added, so the text box sits between the title and the
      // buttons even though the buttons were created first.
      this.layout.addChild(new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL).addChild(this.textBox));
      this.layout.addChild(bottomButtons);
      // Registers the children only after all of them are added, then lays them out.
      this.layout.method_48206(child -> this.method_37063(child));
      this.method_48640();
   }
}
