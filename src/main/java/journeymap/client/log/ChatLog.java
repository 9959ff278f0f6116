package journeymap.client.log;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Messages shown to the player in the chat. Those announced before the player is in a world, or
 * off the client thread, wait until the next client tick.
 */
public class ChatLog
{
    /**
     * Guarded by the class lock: both methods that touch the queue are synchronized.
     */
    private static final Queue<class_2561> queue = new ArrayDeque<>();

    public static void announceI18N(String key, Object... params)
    {
        announce(class_2561.method_43469(key, params));
    }

    public static void announceError(String text)
    {
        announce(class_2561.method_43470(text).method_27692(class_124.field_1061));
    }

    /**
     * A chat line that opens the file when clicked.
     */
    public static void announceFile(String text, File file)
    {
        announce(class_2561.method_43470(text).method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11746, file.getAbsolutePath()))));
    }

    public static synchronized void announce(class_2561 message)
    {
        queue.add(message);
        class_310 mc = class_310.method_1551();
        // On the client thread the queue is flushed at once. From other threads it waits for the
        // next tick's showChatAnnouncements.
        if (mc.method_18854())
        {
            showChatAnnouncements(mc);
        }
    }

    public static synchronized void showChatAnnouncements(class_310 mc)
    {
        // With no player, messages stay queued in order for a later call.
        if (mc.field_1724 == null)
        {
            return;
        }
        while (!queue.isEmpty())
        {
            mc.field_1705.method_1743().method_1812(queue.poll());
        }
    }
}
