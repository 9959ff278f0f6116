// Stand-in for Controlify's VirtualMouseBehaviour: whether a screen gets the controller-driven cursor.
package dev.isxander.controlify.virtualmouse;

public enum VirtualMouseBehaviour {
    DEFAULT, ENABLED, DISABLED
}
