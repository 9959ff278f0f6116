// Stand-in for Minecraft's NarrationElementOutput (class_6382): narration is not spoken here.
package net.minecraft;

public interface class_6382 {
}
