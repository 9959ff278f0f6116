// Stand-in for Minecraft's PalettedContainer (class_2841): a section palette (type only).
package net.minecraft;

public class class_2841<T> implements class_7522<T> {
}
