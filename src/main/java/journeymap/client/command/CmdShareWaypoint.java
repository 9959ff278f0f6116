package journeymap.client.command;

import com.google.common.base.Joiner;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;

import net.minecraft.class_2165;
import net.minecraft.class_310;

/**
 * Client command that receives a shared waypoint and opens the pending waypoints screen for it.
 *
 * Usage: {@link #COMMAND}&lt;sender&gt; &lt;waypoint text&gt;
 */
public class CmdShareWaypoint implements JMCommand {
    public static final String COMMAND = "/jmc wpshare ";
    /** Sender token used for system-originated waypoints. The actual display name comes from
     * {@code jm.common.share.chat.system}. */
    public static final String SYSTEM_SENDER_TOKEN = "__system__";

    @Override
    public String getName() {
        return "wpshare";
    }

    @Override
    public int execute(class_2165 sender, String[] args) throws CommandSyntaxException {
        // At least a sender token and one word of waypoint text are required.
        if (args.length < 2) return 0;
        InternalStateHandler stateHandler = JourneymapClient.getInstance().getStateHandler();
        // Shared waypoints are dropped when waypoints are disabled or restricted to global
        // waypoints.
        if (!stateHandler.isWaypointsAllowed() || stateHandler.isGlobalWaypointsOnly()) return 0;

        // args[0] may be a player's display name or the system token (__system__).
        String senderToken = args[0];
        // Tokens from the second onward are rejoined with single spaces, so runs of spaces or tabs
        // in the original text are not kept. For example, ["Bob", "name:Home", "x:10"] gives
        // "name:Home x:10".
        String waypointText = Joiner.on(" ").skipNulls().join(Arrays.copyOfRange(args, 1, args.length));
        Waypoint parsed = WaypointParser.parse(waypointText);
        if (parsed == null) return 0;
        ClientWaypointImpl holder = new ClientWaypointImpl(parsed);
        // Show the localized system label rather than the literal "__system__" token.
        String displaySender = SYSTEM_SENDER_TOKEN.equals(senderToken)
                ? Constants.getString("jm.common.share.chat.system")
                : senderToken;
        // The screen is opened through the client's executor so it runs on the client thread, not
        // on the thread handling the command.
        class_310.method_1551().execute(() -> PendingWaypointsScreen.openWithTransient(holder, displaySender));
        // Every path returns 0, whether or not a screen opens.
        return 0;
    }

    @Override
    public String getUsage(class_2165 sender) {
        return null;
    }
}
