// Stand-in for Minecraft's ChunkAccess (class_2791): a chunk at its position.
package net.minecraft;

public abstract class class_2791 {
    private final class_1923 pos;

    protected class_2791(class_1923 pos) {
        this.pos = pos;
    }

    /** getPos */
    public class_1923 method_12004() {
        return pos;
    }
}
