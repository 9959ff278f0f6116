// Stand-in for Minecraft's ClientboundRespawnPacket (class_2724): the dimension and hashed seed.
package net.minecraft;

public class class_2724 {
    private final class_5321<class_1937> dimension;
    private final long seed;

    public class_2724(class_5321<class_1937> dimension, long seed) {
        this.dimension = dimension;
        this.seed = seed;
    }

    /** getDimension */
    public class_5321<class_1937> method_11779() {
        return dimension;
    }

    /** getSeed */
    public long method_22425() {
        return seed;
    }
}
