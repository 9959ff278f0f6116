/*
 * A popup that shows a message with confirm and cancel buttons; its response becomes true or false
 * depending on the button pressed, and each button closes the popup.
 */
package journeymap.client.ui.component.popupscreenbutton.simple;

import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_7940;

public class ConfirmationPopup extends PopupButtonScreen<Boolean> {
   private final class_2561 confirm;
   private final class_2561 cancel;

   public ConfirmationPopup(String messageKey, String confirmKey, String cancelKey) {
      super(class_2561.method_43471(messageKey));
      this.confirm = class_2561.method_43471(confirmKey);
      this.cancel = class_2561.method_43471(cancelKey);
      // Response is false until a button sets it.
      this.response = false;
   }

   public void method_25426() {
      this.layout.defaultChildLayoutSetting().method_46467();
      this.layout.addChild(new class_7940(this.field_22785.method_27661().method_27692(class_124.field_1067), this.field_22793).method_48984(150).method_48981(true));
      LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
      // Each button is as wide as its label plus 10 px.
      bottomButtons.addChild(Button.method_46430(this.confirm, b -> this.setResponseAndClose(true)).method_46432(this.field_22793.method_27525(this.confirm) + 10).method_46431());
      bottomButtons.addChild(Button.method_46430(this.cancel, b -> this.setResponseAndClose(false)).method_46432(this.field_22793.method_27525(this.cancel) + 10).method_46431());
      this.layout.addChild(bottomButtons);
      // Every child is registered only after both the message and the button row have been added,
      // so all of them are included.
      this.layout.method_48206(child -> this.method_37063(child));
      // Laid out last, once all children are added and registered.
      this.method_48640();
   }
}
