package journeymap.common.codecs;

import journeymap.common.helper.JMResourceLocation;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2509;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WaypointCodecsTest {
    @Test
    void waypointsAndGroupsSurviveAnNbtRoundTrip() {
        WaypointImpl wp = new WaypointImpl("w1", "journeymap", "Mine", "g1");
        wp.setPos(-5, 12, 300);
        wp.setPrimaryDimension("minecraft:the_nether");
        wp.setBeaconColor(0x123456);
        wp.getIcon().setResourceLocation(JMResourceLocation.parse("journeymap:ui/img/diamond.png"));
        wp.setEnabled(false);
        class_2487 tag = (class_2487) WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(class_2509.field_11560, wp).result().orElseThrow();
        assertTrue(tag.method_10562("settings").method_10541().contains("enable"));

        WaypointImpl back = WaypointCodecs.V1_WAYPOINT_CODEC.parse(class_2509.field_11560, tag).result().orElseThrow();
        assertEquals(List.of(-5, 12, 300), List.of(back.getX(), back.getY(), back.getZ()));
        assertEquals(List.of("minecraft:the_nether"), back.getDimensions());
        assertEquals(0x123456, back.getBeaconColor());
        assertNull(back.getColor());
        assertEquals("journeymap:ui/img/diamond.png", back.getIcon().getResourceLocation().toString());
        assertFalse(back.isEnabled());
        assertFalse(back.isDirty());

        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", "Bases", "g1");
        group.setDescription("mine");
        group.setLabelColor(0xABCDEF);
        group.setLocked(true);
        group.setCustomData("k", "v");
        WaypointGroupImpl groupBack = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(class_2509.field_11560,
                WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(class_2509.field_11560, group).result().orElseThrow()).result().orElseThrow();
        assertEquals("mine", groupBack.getDescription());
        assertEquals(0xABCDEF, groupBack.getLabelColor());
        assertTrue(groupBack.isLocked());
        assertEquals("v", groupBack.getCustomData("k"));
        groupBack.setCustomData("k2", "v2");
    }
}
