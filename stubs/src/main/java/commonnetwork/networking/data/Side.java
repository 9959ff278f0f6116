// Stand-in for the networking library's Side: which side a packet is handled on.
package commonnetwork.networking.data;

public enum Side {
    CLIENT, SERVER
}
