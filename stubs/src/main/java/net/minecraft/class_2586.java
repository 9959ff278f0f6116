// Stand-in for Minecraft's BlockEntity (class_2586): the flat worlds have none.
package net.minecraft;

public abstract class class_2586 {
}
