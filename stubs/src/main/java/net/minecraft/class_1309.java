// Stand-in for Minecraft's LivingEntity (class_1309): an entity with status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    private final List<class_1293> effects = new ArrayList<>();

    protected class_1309(UUID uuid, class_1937 level) {
        super(uuid, level);
    }

    /** getActiveEffects */
    public Collection<class_1293> method_6026() {
        return effects;
    }

    /** addEffect */
    public boolean method_6092(class_1293 effect) {
        // Adds duplicates; the game keeps one instance per effect.
        return effects.add(effect);
    }
}
