// Stand-in for Minecraft's ChunkAccess (class_2791).
package net.minecraft;

public abstract class class_2791 {
}
