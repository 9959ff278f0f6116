package journeymap.client.event.handlers;

import journeymap.client.JourneymapClient;
import journeymap.client.log.ChatLog;

import net.minecraft.class_310;

/**
 * Runs at the end of each client tick: shows waiting chat announcements and runs the tasks
 * queued for the client thread.
 */
public class StateTickHandler
{
    public void onClientTick()
    {
        // Queued chat shows only once a player exists; otherwise it keeps waiting.
        ChatLog.showChatAnnouncements(class_310.method_1551());
        JourneymapClient.getInstance().performMainThreadTasks();
    }
}
