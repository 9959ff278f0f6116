// Stand-in for Controlify's Input: one gamepad input a binding is bound to.
package dev.isxander.controlify.controller.input;

import net.minecraft.class_2960;

public record Input(class_2960 id) {
}
