// Stand-in for Controlify's ControlifyBindApi: registers bindings and bind contexts.
package dev.isxander.controlify.api.bind;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import dev.isxander.controlify.bindings.BindContext;

/**
 * Keeps registered bind contexts in order; registerBinding only builds a supplier and stores no
 * binding.
 */
public final class ControlifyBindApi {
    private static final ControlifyBindApi INSTANCE = new ControlifyBindApi();
    private final List<BindContext> contexts = new ArrayList<>();

    public static ControlifyBindApi get() {
        return INSTANCE;
    }

    public InputBindingSupplier registerBinding(Function<InputBindingBuilder, InputBindingBuilder> builder) {
        return new InputBindingSupplier(builder.apply(new InputBindingBuilder()));
    }

    public void registerBindContext(BindContext context) {
        contexts.add(context);
    }

    /** Stand-in helper: the contexts registered, in order. */
    public List<BindContext> contexts() {
        return contexts;
    }
}
