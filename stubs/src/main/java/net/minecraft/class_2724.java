// Stand-in for Minecraft's ClientboundRespawnPacket (class_2724): the hashed seed.
package net.minecraft;

public class class_2724 {
    private final long seed;

    public class_2724(long seed) {
        this.seed = seed;
    }

    /** getSeed */
    public long method_22425() {
        return seed;
    }
}
