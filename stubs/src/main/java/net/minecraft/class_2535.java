// Stand-in for Minecraft's Connection (class_2535): the network connection of a player (in-process here).
package net.minecraft;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class class_2535 {
    private final SocketAddress address = InetSocketAddress.createUnresolved("localhost", 25565);

    /** getRemoteAddress */
    public SocketAddress method_10755() {
        // This is a fixed address, not the peer's.
        return address;
    }
}
