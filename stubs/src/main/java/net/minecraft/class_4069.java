// Stand-in for Minecraft's ContainerEventHandler (class_4069): passes input on to its children and keeps the
// focused one.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Unlike Minecraft's ContainerEventHandler, this stub does not override nextFocusPath, so a
 * container inherits the null default and focus paths never descend into its children.
 */
public interface class_4069 extends class_364 {
    /** children */
    List<? extends class_364> method_25396();

    /** getChildAt */
    default Optional<class_364> method_19355(double mouseX, double mouseY) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(method_25396())) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) {
                    method_25398(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        method_25398(false);
        return method_19355(mouseX, mouseY).filter(l -> l.method_25406(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return method_25336() != null && method_25397() && button == 0
                && method_25336().method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double delta) {
        return method_19355(mouseX, mouseY).filter(l -> l.method_25401(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return method_25336() != null && method_25336().method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char c, int modifiers) {
        return method_25336() != null && method_25336().method_25400(c, modifiers);
    }

    @Override
    default void method_25365(boolean focused) {
    }

    @Override
    default boolean method_25370() {
        return method_25336() != null;
    }

    /** isDragging */
    boolean method_25397();

    /** setDragging */
    void method_25398(boolean dragging);

    /** getFocused */
    class_364 method_25336();

    /** setFocused(child) */
    void method_25395(class_364 child);
}
