// Stand-in for Controlify's ControllerEntity: a controller's inputs, now and at the previous update.
package dev.isxander.controlify.controller;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class ControllerEntity {
    private final Map<class_2960, Float> now = new HashMap<>();
    private final Map<class_2960, Float> before = new HashMap<>();

    /** Stand-in helper: the state of one input, 0 (rest) to 1 (fully pressed or pushed). */
    public void set(class_2960 input, float value) {
        now.put(input, value);
    }

    /** Stand-in helper: a new update; the current states become the previous ones. */
    public void update() {
        before.clear();
        before.putAll(now);
    }

    /** Stand-in helper */
    public float now(class_2960 input) {
        return now.getOrDefault(input, 0f);
    }

    /** Stand-in helper */
    public float before(class_2960 input) {
        return before.getOrDefault(input, 0f);
    }
}
