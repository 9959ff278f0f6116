// Stand-in for Controlify's BindContext: where bindings are active, decided against the client.
package dev.isxander.controlify.bindings;

import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public class BindContext {
    public static final BindContext IN_GAME = new BindContext(new class_2960("controlify", "in_game"), mc -> mc.field_1755 == null);
    public static final BindContext RADIAL_MENU = new BindContext(new class_2960("controlify", "radial_menu"), mc -> false);

    private final class_2960 id;
    private final Function<class_310, Boolean> predicate;

    public BindContext(class_2960 id, Function<class_310, Boolean> predicate) {
        this.id = id;
        this.predicate = predicate;
    }

    /** Stand-in helper */
    public class_2960 id() {
        return id;
    }

    /** Stand-in helper: whether the context applies now. */
    public boolean isActive(class_310 minecraft) {
        return predicate.apply(minecraft);
    }
}
