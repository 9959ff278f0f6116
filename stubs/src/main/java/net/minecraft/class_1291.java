// Stand-in for Minecraft's MobEffect (class_1291): a kind of status effect.
package net.minecraft;

public class class_1291 {
    private final String name;
    private final boolean beneficial;

    /** Stand-in helper: an effect by name (its icon is mob_effect/NAME). */
    public class_1291(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    /** Stand-in helper: the effect's name. */
    public String name() {
        return name;
    }

    /** isBeneficial */
    public boolean method_5573() {
        return beneficial;
    }
}
