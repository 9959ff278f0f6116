// Stand-in for Minecraft's VoxelShape (class_265): the stand-in keeps no shapes.
package net.minecraft;

public abstract class class_265 {
}
