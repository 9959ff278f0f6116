// Stand-in for Minecraft's ChunkStatus (class_2806): how far a chunk is generated.
package net.minecraft;

public class class_2806 {
    /** FULL */
    public static final class_2806 field_12803 = new class_2806();
}
