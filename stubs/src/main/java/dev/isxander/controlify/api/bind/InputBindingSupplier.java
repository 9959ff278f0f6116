// Stand-in for Controlify's InputBindingSupplier: a registered binding, read on a given controller.
package dev.isxander.controlify.api.bind;

import java.util.List;

import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.input.Input;

import net.minecraft.class_2960;

public class InputBindingSupplier {
    private final InputBindingBuilder built;
    private Input input;

    InputBindingSupplier(InputBindingBuilder built) {
        this.built = built;
        this.input = built.defaultInput;
    }

    public InputBinding on(ControllerEntity controller) {
        return new InputBinding(input, controller);
    }

    /** Stand-in helper: the input the player chose for this binding in Controlify's settings. */
    public void setInput(Input input) {
        this.input = input;
    }

    /** Stand-in helper */
    public class_2960 id() {
        return built.id;
    }

    /** Stand-in helper */
    public Input defaultInput() {
        return built.defaultInput;
    }

    /** Stand-in helper */
    public List<BindContext> contexts() {
        return built.contexts;
    }

    /** Stand-in helper: the radial menu icon, or null when not offered there. */
    public class_2960 radialIcon() {
        return built.radialIcon;
    }
}
