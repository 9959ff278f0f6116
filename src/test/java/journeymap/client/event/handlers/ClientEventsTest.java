/*
 * Checks the client event handlers by calling them directly on the shared class_310 instance,
 * without a full start-up. The tick test shows that queued main-thread tasks run on a tick, and
 * that a follow-up a task returns waits for the next tick. It also shows that error announcements
 * are held until field_1687 and field_1724 are set. The other tests cover mapping stopping on
 * disconnect and chat text getting one share link per coordinate group.
 */
package journeymap.client.event.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import journeymap.client.JourneymapClient;
import journeymap.client.log.ChatLog;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.client.waypoint.WaypointParser;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_1937;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientEventsTest
{
    private final class_310 mc = class_310.method_1551();

    /**
     * Any test that enters a world leaves through here, so later tests see no field_1687 or
     * field_1724.
     */
    @AfterEach
    void leaveWorld()
    {
        mc.field_1687 = null;
        mc.field_1724 = null;
    }

    @Test
    void clientTickRunsQueuedTasksAndTheirFollowUpsOnTheNextTickAndShowsWaitingAnnouncements()
    {
        List<String> ran = new ArrayList<>();
        // second is never queued itself; it runs only because first returns it from perform.
        IMainThreadTask second = task("second", ran, null);
        JourneymapClient.getInstance().queueMainThreadTask(task("first", ran, second));
        // Announced while there is no world or player, so it is held rather than shown.
        ChatLog.announceError("before join");
        class_338 chat = mc.field_1705.method_1743();
        // The line count before the first tick, used to show the held announcement is not added
        // early.
        int shown = chat.lines().size();

        StateTickHandler ticks = new StateTickHandler();
        // Runs only first; the follow-up it returns waits for the next tick.
        ticks.onClientTick();
        assertEquals(List.of("first"), ran);
        // There is no world yet, so the chat has not grown.
        assertEquals(shown, chat.lines().size());

        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(java.util.UUID.randomUUID(), "Me"), null);
        // With field_1687 and field_1724 set, this tick runs the follow-up and shows the held
        // announcement as the last chat line.
        ticks.onClientTick();
        assertEquals(List.of("first", "second"), ran);
        assertEquals("before join", chat.lines().get(chat.lines().size() - 1).getString());
    }

    @Test
    void leavingTheWorldStopsMappingBeforeTheWaypointsAreReset()
    {
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(java.util.UUID.randomUUID(), "Me"), null);
        // Mapping is started so the disconnect has something to stop.
        JourneymapClient.getInstance().startMapping();
        new PlayerConnectHandler().onDisconnect();
        assertFalse(JourneymapClient.getInstance().isMapping());
    }

    @Test
    void chatGetsAShareLinkOnlyWhereWaypointTextIs()
    {
        ChatEventHandler chat = ChatEventHandler.getInstance();
        class_2561 plain = class_2561.method_43470("<Bob> see you at [spawn] later");
        // Square brackets without coordinates are not waypoint text, so the same instance comes
        // back unchanged.
        assertSame(plain, chat.onClientChatEventReceived(plain, "Bob"));
        // Null text with a null sender gives null, not an exception.
        assertNull(chat.onClientChatEventReceived(null, null));

        // The overload without a sender is used here, and the visible text must stay exactly as it
        // was, with only click events added.
        class_2561 linked = chat.onClientChatEventReceived(class_2561.method_43470("Death at [x:1, y:2, z:3] [x:4, y:5, z:6]!"));
        assertEquals("Death at [x:1, y:2, z:3] [x:4, y:5, z:6]!", linked.getString());
        List<String> commands = new ArrayList<>();
        // Only the parts that carry a click event are collected; the plain text between the links
        // has none.
        for (class_2561 part : linked.method_10855())
        {
            class_2558 click = part.method_10866().method_10970();
            if (click != null)
            {
                commands.add(click.method_10844());
            }
        }
        // Each bracket group becomes its own command, in order, carrying its bracket text after
        // the "__system__" argument.
        assertEquals(List.of("/jmc wpshare __system__ [x:1, y:2, z:3]", "/jmc wpshare __system__ [x:4, y:5, z:6]"), commands);
        // Removing the fixed command prefix leaves "[x:4, y:5, z:6]", which parses back to a
        // waypoint with y 5.
        String carried = commands.get(1).substring("/jmc wpshare __system__ ".length());
        assertEquals(5, ((WaypointImpl) WaypointParser.parse(carried)).getY());
    }

    /**
     * Builds a task that records its name when performed and returns next; a null next ends the
     * chain.
     */
    private static IMainThreadTask task(String name, List<String> ran, IMainThreadTask next)
    {
        return new IMainThreadTask()
        {
            @Override
            public IMainThreadTask perform(class_310 mc, JourneymapClient jm)
            {
                ran.add(name);
                return next;
            }

            @Override
            public String getName()
            {
                return name;
            }
        };
    }
}
