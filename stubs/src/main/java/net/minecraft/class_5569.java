// Stand-in for Minecraft's EntityInLevelCallback (class_5569): told when an entity moves between sections or leaves.
package net.minecraft;

public interface class_5569 {
    /** NULL */
    class_5569 field_27243 = new class_5569() {
    };
}
