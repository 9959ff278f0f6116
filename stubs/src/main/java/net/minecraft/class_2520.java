// Stand-in for Minecraft's Tag (NBT). (Temporary smallest version until helper "base" lands its own.)
package net.minecraft;

public interface class_2520 {
}
