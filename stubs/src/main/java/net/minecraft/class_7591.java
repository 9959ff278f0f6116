// Stand-in for Minecraft's GuiMessageTag (class_7591).
package net.minecraft;

public final class class_7591 {
}
