// Stand-in for Minecraft's VertexFormat (class_293).
package net.minecraft;

public class class_293 {
}
