// Stand-in for Controlify's GamepadInputs: the ids of a gamepad's sticks and buttons.
package dev.isxander.controlify.controller.input;

import net.minecraft.class_2960;

/**
 * Fixed gamepad input ids in the controlify namespace; getBind wraps an id in a new Input on each
 * call.
 */
public final class GamepadInputs {
    public static final class_2960 LEFT_STICK_BUTTON = id("button/left_stick");
    public static final class_2960 RIGHT_STICK_BUTTON = id("button/right_stick");
    public static final class_2960 LEFT_SHOULDER_BUTTON = id("button/left_shoulder");
    public static final class_2960 RIGHT_SHOULDER_BUTTON = id("button/right_shoulder");
    public static final class_2960 RIGHT_STICK_AXIS_UP = id("axis/right_stick_up");
    public static final class_2960 RIGHT_STICK_AXIS_DOWN = id("axis/right_stick_down");
    public static final class_2960 RIGHT_STICK_AXIS_LEFT = id("axis/right_stick_left");
    public static final class_2960 RIGHT_STICK_AXIS_RIGHT = id("axis/right_stick_right");

    private GamepadInputs() {
    }

    private static class_2960 id(String path) {
        return new class_2960("controlify", path);
    }

    public static Input getBind(class_2960 input) {
        return new Input(input);
    }
}
