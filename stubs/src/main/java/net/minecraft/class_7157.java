// Stand-in for Minecraft's CommandBuildContext (class_7157), handed to command registration.
package net.minecraft;

public interface class_7157 {
}
