// Stand-in for Minecraft's Biome (class_1959): the stand-in keeps only its key.
package net.minecraft;

public class class_1959 {
    private final class_5321<class_1959> key;

    public class_1959(class_5321<class_1959> key) {
        this.key = key;
    }

    @Override
    public String toString() { return "Biome{" + key.method_29177() + "}"; }
}
