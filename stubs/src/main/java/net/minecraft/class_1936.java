// Stand-in for Minecraft's LevelAccessor (class_1936).
package net.minecraft;

public interface class_1936 {
}
