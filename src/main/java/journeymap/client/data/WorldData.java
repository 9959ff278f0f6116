package journeymap.client.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import journeymap.client.JourneymapClient;

import org.apache.commons.lang3.StringUtils;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_5218;

/**
 * Facts about the world being played: its name, and its dimensions (the vanilla three, the
 * player's own, and any others named, such as those the stored waypoints use).
 */
public class WorldData {
    /** The singleplayer world's folder name, else the server's world id (or "server"). */
    public static String getWorldName(class_310 mc) {
        if (mc.method_1496()) {
            // The save folder's name, not the world's display name.
            return String.valueOf(mc.method_1576().method_27050(class_5218.field_24188).toAbsolutePath().normalize().getFileName());
        }
        String worldId = JourneymapClient.getInstance().getCurrentWorldId();
        // Falls back to "server" until a world id is set.
        return worldId != null ? worldId : "server";
    }

    public static List<DimensionProvider> getDimensionProviders(Collection<String> requiredDimensionIds) {
        // Keeps first-seen order without duplicates: the vanilla three first, then the player's,
        // then the named ones.
        Set<String> ids = new LinkedHashSet<>();
        ids.add(class_1937.field_25179.method_29177().toString());
        ids.add(class_1937.field_25180.method_29177().toString());
        ids.add(class_1937.field_25181.method_29177().toString());
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            ids.add(mc.field_1724.method_37908().method_27983().method_29177().toString());
        }
        // Null means there are no extra dimensions.
        if (requiredDimensionIds != null) {
            ids.addAll(requiredDimensionIds);
        }
        List<DimensionProvider> providers = new ArrayList<>();
        ids.forEach(id -> providers.add(new IdDimensionProvider(id)));
        return providers;
    }

    /**
     * The provider's name, or its id when the name cannot be had.
     */
    public static String getSafeDimensionName(DimensionProvider provider) {
        try {
            String name = provider.getName();
            return StringUtils.isBlank(name) ? provider.getDimensionId() : name;
        } catch (Exception e) {
            return provider.getDimensionId();
        }
    }

    public interface DimensionProvider {
        String getDimensionId();

        String getName();
    }

    /**
     * Names a dimension after the path of its id: "minecraft:the_nether" is "The Nether".
     */
    record IdDimensionProvider(String getDimensionId) implements DimensionProvider {
        @Override
        public String getName() {
            // Text up to the first colon is dropped; an id without a colon is used whole, since
            // indexOf gives -1.
            String path = getDimensionId.substring(getDimensionId.indexOf(':') + 1);
            List<String> words = new ArrayList<>();
            // Splits on underscores and slashes: "mod:caves/deep_dark" gives "Caves Deep Dark".
            for (String word : path.split("[_/]")) {
                words.add(StringUtils.capitalize(word.toLowerCase(Locale.ROOT)));
            }
            return String.join(" ", words);
        }
    }
}
