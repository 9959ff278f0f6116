package journeymap.common.network;

/**
 * Checks counts read from a packet before anything is allocated for them.
 */
public class PacketBounds {
    /**
     * @return claimed, when it is between 0 and max
     * @throws IllegalArgumentException otherwise
     */
    public static int validateSize(int claimed, int max, String label) {
        // Both bounds are inclusive: 0 and max pass, while -1 and max + 1 throw.
        if (claimed < 0 || claimed > max) {
            throw new IllegalArgumentException(label + ": size " + claimed + " is outside 0.." + max);
        }
        return claimed;
    }
}
