// Stand-in for Minecraft's ClientboundDisguisedChatPacket (class_7827): the message and its (bound) chat type.
package net.minecraft;

public record class_7827(class_2561 comp_1097, class_2556.class_7602 comp_1098) {
}
