package journeymap.api.server;

import java.util.Arrays;

import journeymap.api.v2.server.overlay.IServerOverlayAPI;
import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.common.Journeymap;
import journeymap.common.network.dispatch.NetworkDispatcher;

import net.minecraft.class_3222;

/**
 * Server-side overlay API. Sends overlay show / remove / clear requests to the target player
 * through the {@link NetworkDispatcher}.
 */
public enum ServerOverlayAPI implements IServerOverlayAPI {

    INSTANCE;

    /** Test-only dispatcher override; {@code null} uses the default dispatcher. */
    private static NetworkDispatcher dispatcherOverrideForTest;

    /** Test/harness hook to inject a captor-bearing dispatcher. Pass {@code null} to restore default. */
    public static void setDispatcherForTest(NetworkDispatcher dispatcher) {
        dispatcherOverrideForTest = dispatcher;
    }

    private static NetworkDispatcher dispatcher() {
        // A non-null override wins over the live dispatcher until it is reset to null. Because it
        // is static, it affects every caller.
        if (dispatcherOverrideForTest != null) return dispatcherOverrideForTest;
        return Journeymap.getInstance().getDispatcher();
    }

    @Override
    public void show(class_3222 player, String modId, ServerPolygon... polygons) {
        // A null player or an empty polygon set sends nothing. Hiding an overlay is done by
        // sending it with no polygons, not by an empty call.
        if (player == null || polygons == null || polygons.length == 0) return;
        dispatcher().sendOverlayShow(player, modId, Arrays.asList(polygons));
    }

    public void remove(class_3222 player, String modId, String overlayId) {
        if (player == null) return;
        dispatcher().sendOverlayRemove(player, modId, overlayId);
    }

    public void clearAll(class_3222 player, String modId) {
        if (player == null) return;
        dispatcher().sendOverlayClear(player, modId);
    }
}
