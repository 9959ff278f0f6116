package journeymap.client;

/**
 * What the current connection allows: whether the server runs the mod, whether it manages
 * waypoints, and the waypoint permissions it sent. Cleared on disconnect.
 */
public class InternalStateHandler
{
    private boolean modServerConnection;
    private boolean serverManagedWaypoints;
    /**
     * Starts true so waypoints work until a server says otherwise; clearConnectionState sets it
     * back to true.
     */
    private boolean waypointsAllowed = true;
    private boolean globalWaypointsOnly;
    private boolean serverPermissions;
    private boolean serverAdmin;

    public boolean isJourneyMapServerConnection()
    {
        return modServerConnection;
    }

    public void setJourneyMapServerConnection(boolean modServerConnection)
    {
        this.modServerConnection = modServerConnection;
    }

    public boolean isServerManagedWaypoints()
    {
        return serverManagedWaypoints;
    }

    /**
     * True when the server runs the mod and keeps the waypoints itself.
     */
    public boolean isServerManagedWaypointConnection()
    {
        // Both flags are needed: serverManagedWaypoints counts for nothing unless the server runs
        // the mod.
        return modServerConnection && serverManagedWaypoints;
    }

    public boolean isWaypointsAllowed()
    {
        return waypointsAllowed;
    }

    public boolean isGlobalWaypointsOnly()
    {
        return globalWaypointsOnly;
    }

    public void setWaypointPermissions(boolean serverManagedWaypoints, boolean waypointsAllowed, boolean globalWaypointsOnly)
    {
        this.serverManagedWaypoints = serverManagedWaypoints;
        this.waypointsAllowed = waypointsAllowed;
        this.globalWaypointsOnly = globalWaypointsOnly;
        // Any call marks permissions as received, whatever the values.
        this.serverPermissions = true;
    }

    /**
     * True once the server of this connection sent what the player may do.
     */
    public boolean hasServerPermissions()
    {
        return serverPermissions;
    }

    public boolean isServerAdmin()
    {
        return serverAdmin;
    }

    public void setServerAdmin(boolean serverAdmin)
    {
        this.serverAdmin = serverAdmin;
    }

    /**
     * This build has no server option that turns death points off.
     */
    public boolean isAllowDeathPoints()
    {
        return true;
    }

    /**
     * This build has no server option that hides coordinates from the player.
     */
    public boolean isHideCoordinates()
    {
        return false;
    }

    /**
     * Puts every field back to its starting value, ready for the next connection.
     */
    public void clearConnectionState()
    {
        serverAdmin = false;
        modServerConnection = false;
        serverManagedWaypoints = false;
        waypointsAllowed = true;
        globalWaypointsOnly = false;
        serverPermissions = false;
    }
}
