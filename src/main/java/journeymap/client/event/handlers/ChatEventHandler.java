package journeymap.client.event.handlers;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.client.command.CmdShareWaypoint;
import journeymap.client.command.JMCommand;
import journeymap.client.log.ChatLog;
import journeymap.client.waypoint.WaypointParser;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/**
 * Chat for the mod: waypoint text in received messages becomes a link that shares the waypoint,
 * and the /jmc client command runs the sub-command of that name.
 */
public class ChatEventHandler
{
    private static final ChatEventHandler INSTANCE = new ChatEventHandler();

    private final Map<String, JMCommand> commands = new LinkedHashMap<>();

    private ChatEventHandler()
    {
        JMCommand share = new CmdShareWaypoint();
        // Registered under its own name, the word looked up after /jmc.
        commands.put(share.getName(), share);
    }

    public static ChatEventHandler getInstance()
    {
        return INSTANCE;
    }

    /**
     * A message without a sender is from the game.
     */
    public class_2561 onClientChatEventReceived(class_2561 message)
    {
        return onClientChatEventReceived(message, null);
    }

    /**
     * @return the message itself when it carries no waypoint text, else a copy where each piece of
     * waypoint text is a link to share it
     */
    public class_2561 onClientChatEventReceived(class_2561 message, String senderName)
    {
        // A null message is passed through as null.
        if (message == null)
        {
            return null;
        }
        String text = message.getString();
        List<String> waypoints = WaypointParser.getWaypointStrings(text);
        if (waypoints.isEmpty())
        {
            return message;
        }
        // With no sender given, the system token takes its place, so the link command always has a
        // sender word.
        String sender = senderName != null ? senderName : CmdShareWaypoint.SYSTEM_SENDER_TOKEN;
        // Starts empty with the original's outer style; the text is rebuilt flat from its plain
        // string, so styles of inner parts are not kept.
        class_5250 result = class_2561.method_43470("").method_27696(message.method_10866());
        int from = 0;
        for (String waypoint : waypoints)
        {
            // Requires matches that appear in the text in order; otherwise at is -1 or before from
            // and substring throws. A repeated waypoint finds its next occurrence.
            int at = text.indexOf(waypoint, from);
            result.method_10852(class_2561.method_43470(text.substring(from, at)));
            class_2583 link = class_2583.field_24360.method_27705(class_124.field_1075, class_124.field_1073)
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, CmdShareWaypoint.COMMAND + sender + " " + waypoint));
            result.method_10852(class_2561.method_43470(waypoint).method_27696(link));
            from = at + waypoint.length();
        }
        // The text after the last waypoint, possibly empty.
        result.method_10852(class_2561.method_43470(text.substring(from)));
        return result;
    }

    /**
     * Runs a /jmc sub-command.
     *
     * @param input the command line without its slash, e.g. "jmc wpshare Bob [x:1, y:2, z:3]"
     */
    public void onChatEvent(String input)
    {
        // tokens[0] is the command name and is not checked; tokens[1] picks the sub-command,
        // case-insensitively.
        String[] tokens = input.trim().split("\\s+");
        JMCommand command = tokens.length > 1 ? commands.get(tokens[1].toLowerCase()) : null;
        if (command == null)
        {
            ChatLog.announceError("Unknown command: /" + input.trim() + " (commands: " + String.join(", ", commands.keySet()) + ")");
            return;
        }
        try
        {
            // Only the words after the sub-command are passed; the sender may be null when no
            // player is present.
            command.execute(class_310.method_1551().field_1724, Arrays.copyOfRange(tokens, 2, tokens.length));
        }
        catch (CommandSyntaxException e)
        {
            // Only syntax errors are shown in chat; other exceptions reach the caller.
            ChatLog.announceError(e.getMessage());
        }
    }
}
