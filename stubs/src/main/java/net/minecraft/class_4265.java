// Stand-in for Minecraft's ContainerObjectSelectionList (class_4265): a list whose rows hold widgets of their own.
package net.minecraft;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    public class_4265(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
        super(minecraft, width, height, y0, y1, itemHeight);
    }

    /** ContainerObjectSelectionList.Entry: a row that passes input on to its widgets. */
    public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> implements class_4069 {
        private class_364 focused;
        private boolean dragging;

        @Override
        public boolean method_25397() {
            return this.dragging;
        }

        @Override
        public void method_25398(boolean dragging) {
            this.dragging = dragging;
        }

        @Override
        public class_364 method_25336() {
            return this.focused;
        }

        @Override
        public void method_25395(class_364 listener) {
            if (this.focused != null) {
                this.focused.method_25365(false);
            }
            if (listener != null) {
                listener.method_25365(true);
            }
            this.focused = listener;
        }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return super.method_25405(mouseX, mouseY);
        }

        @Override
        public void method_25365(boolean focused) {
        }

        @Override
        public boolean method_25370() {
            return super.method_25370();
        }
    }
}
