// Stand-in for Minecraft's BakedQuad (class_777): one face of a block model.
package net.minecraft;

public class class_777 {
}
