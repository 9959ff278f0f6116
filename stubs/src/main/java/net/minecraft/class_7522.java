// Stand-in for Minecraft's PalettedContainerRO (class_7522): a read-only section palette (type only).
package net.minecraft;

public interface class_7522<T> {
}
