// Stand-in for Minecraft's CommandSource (class_2165): what a command is run by.
package net.minecraft;

public interface class_2165 {
}
