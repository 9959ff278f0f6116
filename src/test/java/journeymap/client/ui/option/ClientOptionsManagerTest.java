/*
 * Checks that clicking options in the client options screen changes them and writes the change to
 * disk. A fresh WaypointProperties loaded after the screen closes must see the on/off option
 * flipped and the coordinates layout moved to its next choice.
 */
package journeymap.client.ui.option;

import java.io.File;

import journeymap.client.JourneymapClient;
import journeymap.client.properties.ClientCategory;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.ui.waypointmanager.waypoint.CoordinatesLayout;

import net.minecraft.class_310;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ClientOptionsManagerTest
{
    @TempDir
    File game;

    @Test
    void aClickFlipsAnOnOffOptionOrTakesTheNextChoiceAndSavesIt()
    {
        class_310 mc = class_310.method_1551();
        // Each run reads and writes its properties under its own temporary game directory, so
        // nothing carries over from other runs.
        mc.field_1697 = game;
        WaypointProperties waypoints = JourneymapClient.getInstance().getWaypointProperties();
        waypoints.load();
        // These starting values fix what one click must produce: true becomes false, and XYZ steps
        // to XZY as asserted below.
        waypoints.showDeleteConfirmation.set(true);
        waypoints.coordinatesFormat.set(CoordinatesLayout.XYZ);
        mc.method_1507(new ClientOptionsManager(null, ClientCategory.Waypoint, ClientCategory.WaypointBeacon));
        ScreenCommands.run("click", "Ask before deleting");
        ScreenCommands.run("click", "Editor coordinates");
        mc.method_1507(null);

        // A separate instance is loaded from disk, so the check covers what was written and not
        // the live object the screen changed.
        WaypointProperties saved = new WaypointProperties();
        saved.load();
        assertFalse(saved.showDeleteConfirmation.get());
        assertEquals(CoordinatesLayout.XZY, saved.coordinatesFormat.get());
    }
}
