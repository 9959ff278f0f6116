// Stand-in for Controlify's InputBindingBuilder: what a binding is: id, contexts, default input.
package dev.isxander.controlify.api.bind;

import java.util.List;

import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.controller.input.Input;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Records a binding's id, allowed contexts, default input and radial icon; the category is
 * accepted but dropped.
 */
public class InputBindingBuilder {
    class_2960 id;
    List<BindContext> contexts = List.of();
    Input defaultInput;
    class_2960 radialIcon;

    public InputBindingBuilder id(class_2960 id) {
        this.id = id;
        return this;
    }

    public InputBindingBuilder allowedContexts(BindContext... contexts) {
        this.contexts = List.of(contexts);
        return this;
    }

    public InputBindingBuilder category(class_2561 category) {
        return this;
    }

    public InputBindingBuilder defaultInput(Input input) {
        this.defaultInput = input;
        return this;
    }

    public InputBindingBuilder radialCandidate(class_2960 icon) {
        this.radialIcon = icon;
        return this;
    }
}
