// Stand-in for Minecraft's RealmsServer (class_4877): one Realms server.
package net.minecraft;

public class class_4877 {
    /** id */
    public long field_22599;
    /** name */
    public String field_22605;
}
