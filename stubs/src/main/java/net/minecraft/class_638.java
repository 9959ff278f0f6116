// Stand-in for Minecraft's ClientLevel (class_638): the client's copy of the level the player is in.
package net.minecraft;

public class class_638 extends class_1937 implements class_1936 {
    public class_638(class_5321<class_1937> dimension) {
        super(dimension);
    }

    private final class_631 chunkSource = new class_631(this);

    /** getChunkSource */
    public class_631 method_2935() {
        return chunkSource;
    }
}
