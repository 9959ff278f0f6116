// Stand-in for Minecraft's AbstractContainerEventHandler (class_362): keeps the focused child and dragging state.
package net.minecraft;

public abstract class class_362 implements class_4069 {
    private class_364 focused;
    private boolean dragging;

    @Override
    public boolean method_25397() {
        return dragging;
    }

    @Override
    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public class_364 method_25336() {
        return focused;
    }

    @Override
    public void method_25395(class_364 child) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        this.focused = child;
    }
}
