// Stand-in for Minecraft's Connection (class_2535): the network connection of a player (in-process here).
package net.minecraft;

public class class_2535 {
}
