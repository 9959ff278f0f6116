// Stand-in for Controlify's InputBinding: a binding's state on one controller.
package dev.isxander.controlify.api.bind;

import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.input.Input;

import net.minecraft.class_2561;

public class InputBinding {
    private final Input input;
    private final ControllerEntity controller;

    InputBinding(Input input, ControllerEntity controller) {
        this.input = input;
        this.controller = controller;
    }

    /** The analogue state now, 0 to 1; 0 for a binding with no input. */
    public float analogueNow() {
        return input == null ? 0 : controller.now(input.id());
    }

    /** Pressed at this update and not at the previous one. */
    public boolean justPressed() {
        return input != null && controller.now(input.id()) > 0.5f && controller.before(input.id()) <= 0.5f;
    }

    /** The input's glyph, shown in key help. */
    public class_2561 inputIcon() {
        return class_2561.method_43470(input == null ? "?" : "[" + input.id().method_12832() + "]");
    }
}
