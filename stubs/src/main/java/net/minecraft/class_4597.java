// Stand-in for Minecraft's MultiBufferSource (class_4597) and its BufferSource (class_4598).
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
    }
}
