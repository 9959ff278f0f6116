// Stand-in for Minecraft's TextureAtlasSprite (class_1058): an image in a texture atlas.
package net.minecraft;

public class class_1058 {
}
