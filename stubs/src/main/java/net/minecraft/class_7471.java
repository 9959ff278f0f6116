// Stand-in for Minecraft's PlayerChatMessage (class_7471); the signature is null for an unsigned message.
package net.minecraft;

public record class_7471(class_7469 comp_1084) {
}
