package journeymap.client.waypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.JM;
import journeymap.common.waypoint.WaypointImpl;

/**
 * Reads waypoint text as it is shared in chat: a bracketed list of key:value pairs, e.g.
 * {@code [name:Home, x:10, y:64, z:-20, dim:minecraft:overworld]}. x, y and z are required
 * integers; name and dim are optional; any other key makes the text not a waypoint.
 */
public class WaypointParser
{
    /**
     * One bracketed block with no brackets inside: in "[a[b]]" only "[b]" matches.
     */
    private static final Pattern BLOCK = Pattern.compile("\\[[^\\[\\]]+]");

    /**
     * The pieces of the text that are waypoint text, in order.
     */
    public static List<String> getWaypointStrings(String text)
    {
        List<String> found = new ArrayList<>();
        Matcher m = BLOCK.matcher(text);
        while (m.find())
        {
            // A block is kept only if parse accepts it, so other bracketed chat text is skipped.
            if (parse(m.group()) != null)
            {
                found.add(m.group());
            }
        }
        return found;
    }

    /**
     * @return the waypoint, or null when the text is not waypoint text
     */
    public static Waypoint parse(String text)
    {
        String trimmed = text.trim();
        if (!BLOCK.matcher(trimmed).matches())
        {
            return null;
        }
        String name = null;
        String dim = "minecraft:overworld";
        Integer x = null, y = null, z = null;
        // Split on commas, so a comma inside a name starts a new pair. That pair must then be a
        // known key, or the text is rejected.
        for (String part : trimmed.substring(1, trimmed.length() - 1).split(","))
        {
            // The first colon splits key from value, so "dim:minecraft:overworld" keeps
            // "minecraft:overworld" as its value.
            int colon = part.indexOf(':');
            if (colon < 0)
            {
                return null;
            }
            String key = part.substring(0, colon).trim();
            String value = part.substring(colon + 1).trim();
            try
            {
                switch (key)
                {
                    case "name" -> name = value;
                    case "x" -> x = Integer.parseInt(value);
                    case "y" -> y = Integer.parseInt(value);
                    case "z" -> z = Integer.parseInt(value);
                    // A bare path gets the minecraft namespace: "dim:the_end" becomes
                    // minecraft:the_end.
                    case "dim" -> dim = value.contains(":") ? value : "minecraft:" + value;
                    default ->
                    {
                        return null;
                    }
                }
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        // A key given twice keeps its last value.
        if (x == null || y == null || z == null)
        {
            return null;
        }
        if (name == null || name.isEmpty())
        {
            // For example "10, 64, -20".
            name = x + ", " + y + ", " + z;
        }
        // A random guid: parsing the same text twice gives two distinct waypoints.
        WaypointImpl waypoint = new WaypointImpl(UUID.randomUUID().toString(), JM.MOD_ID, name, "journeymap_default");
        waypoint.setPos(x, y, z);
        waypoint.setPrimaryDimension(dim);
        return waypoint;
    }
}
