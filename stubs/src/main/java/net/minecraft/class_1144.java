// Stand-in for Minecraft's SoundManager (class_1144): the stand-in game plays no sound.
package net.minecraft;

public class class_1144 {
}
