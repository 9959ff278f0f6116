// Stand-in for Controlify's HoldRepeatHelper: the delays of a held input repeating.
package dev.isxander.controlify.utils;

public record HoldRepeatHelper(int initialDelay, int repeatDelay) {
}
