// Stand-in for Minecraft's Tuple (class_3545): a pair.
package net.minecraft;

public class class_3545<A, B> {
    private final A a;
    private final B b;

    public class_3545(A a, B b) {
        this.a = a;
        this.b = b;
    }

    /** getA */
    public A method_15442() { return a; }

    /** getB */
    public B method_15441() { return b; }
}
