// Stand-in for Minecraft's Button (class_4185): a widget that runs its OnPress when clicked or when Enter/Space is
// pressed on it.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    /** DEFAULT_NARRATION */
    protected static final class_7841 field_40754 = Supplier::get;
    protected final class_4241 field_22767;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        // The narration argument is dropped; the real Button keeps it for createNarrationMessage.
        this.field_22767 = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** onPress */
    public void method_25306() {
        this.field_22767.onPress(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // No click sound plays here, unlike Minecraft's button.
        if (this.field_22763 && this.field_22764 && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            this.method_25306();
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Flat grey fills replace the real button textures.
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
                this.method_37303() ? (this.method_25367() ? 0xFF808080 : 0xFF606060) : 0xFF303030);
        this.method_48589(graphics, class_310.method_1551().field_1772, this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /** renderString: the message centred on the button. */
    public void method_48589(class_332 graphics, class_327 font, int color) {
        // The text is centred with no clipping; the real button scrolls text that is wider than
        // itself.
        int textWidth = font.method_27525(method_25369());
        graphics.method_27535(font, method_25369(), method_46426() + (field_22758 - textWidth) / 2,
                method_46427() + (field_22759 - 8) / 2, color);
    }

    /** OnPress */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** CreateNarration */
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> defaultNarration);
    }

    /** Button.Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** pos */
        public class_7840 method_46433(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** width */
        public class_7840 method_46432(int width) {
            this.width = width;
            return this;
        }

        /** size */
        public class_7840 method_46437(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** bounds */
        public class_7840 method_46434(int x, int y, int width, int height) {
            return method_46433(x, y).method_46437(width, height);
        }

        /** tooltip */
        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            class_4185 button = new class_4185(x, y, width, height, message, onPress, field_40754);
            button.method_47400(tooltip);
            return button;
        }
    }
}
