// Stand-in for Minecraft's EntityRendererProvider (class_5617), with its Context (class_5618).
package net.minecraft;

public interface class_5617 {
    class class_5618 {
    }
}
