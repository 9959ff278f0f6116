package journeymap.client.waypoint;

import com.mojang.serialization.Codec;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.waypoint.WaypointImpl;

/**
 * The client's waypoint.
 */
public class ClientWaypointImpl extends WaypointImpl {
    /** Writes any waypoint; what it reads back is a client waypoint. */
    public static final Codec<WaypointImpl> CODEC = WaypointCodecs.V1_WAYPOINT_CODEC.xmap(ClientWaypointImpl::new, w -> w);

    /** A client copy of a waypoint made by the mod's waypoint implementation. */
    public ClientWaypointImpl(Waypoint waypoint) {
        super((WaypointImpl) waypoint);
    }
}
