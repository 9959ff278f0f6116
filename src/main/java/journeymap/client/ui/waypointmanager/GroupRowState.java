package journeymap.client.ui.waypointmanager;

/**
 * One group row of the manager as shown in a frame.
 */
public record GroupRowState(String guid, String name, int count, boolean enabled, boolean nativeGroup, boolean allGroup, Integer color) {
}
