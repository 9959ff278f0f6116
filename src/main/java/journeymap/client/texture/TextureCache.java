package journeymap.client.texture;

import com.mojang.authlib.GameProfile;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.apache.logging.log4j.LogManager;

/**
 * The mod's textures by resource location. A texture is read from the class path when its file is there;
 * the mod's own images that are missing are made as blank placeholders.
 */
public class TextureCache
{
    public static final class_2960 SearchIcon = uiImage("search.png");
    public static final class_2960 ColorWheel = uiImage("colorwheel.png");
    public static final class_2960 Waypoint = uiImage("waypoint.png");
    public static final class_2960 Logo = uiImage("ico/journeymap60.png");
    public static final class_2960 Discord = uiImage("discord.png");
    public static final class_2960 Question = uiImage("question.png");
    public static final class_2960 PIXEL = uiImage("pixel.png");
    public static final class_2960 MobIconBG = uiImage("mob_icon_bg.png");
    public static final class_2960 OPTIONS_SPRITE = uiImage("option.png");
    public static final class_2960 X_OUTLINE_SPRITE = uiImage("x_outline_icon.png");

    /**
     * The mod's own waypoint icons.
     */
    public static final Map<class_2960, class_1043> waypointIconMap = new LinkedHashMap<>();

    /**
     * Only textures held here are released by flush.
     */
    private static final Map<class_2960, class_1043> textures = new HashMap<>();
    /**
     * Player skins are kept per profile id and are not touched by flush.
     */
    private static final Map<UUID, class_1043> playerSkins = new HashMap<>();
    // Weak: a texture still held after a flush keeps drawing by its id.
    private static final Map<class_1043, class_2960> ids = new WeakHashMap<>();

    static
    {
        for (String name : List.of("waypoint", "star", "diamond", "heart", "house", "skull"))
        {
            // The keys list the icons; values stay null here.
            waypointIconMap.put(JMResourceLocation.fromNamespaceAndPath("journeymap", "textures/waypoint/icon/" + name + ".png"), null);
        }
    }

    public static class_2960 uiImage(String file)
    {
        return JMResourceLocation.fromNamespaceAndPath("journeymap", "ui/img/" + file);
    }

    /**
     * The texture of a location, or null when it is neither on the class path nor one of the mod's images.
     */
    public static synchronized class_1043 getTexture(class_2960 location)
    {
        if (location == null)
        {
            return null;
        }
        class_1043 texture = textures.get(location);
        if (texture == null)
        {
            // A failed load is not cached, so it is tried again on the next call.
            texture = load(location);
            if (texture != null)
            {
                // The texture is registered before caching, so it is drawable by its location at
                // once.
                textures.put(location, register(location, texture));
            }
        }
        return texture;
    }

    /**
     * The face of a player's skin; with no skin downloads here, a blank face per player.
     */
    public static synchronized class_1043 getPlayerSkin(GameProfile profile)
    {
        // The blank 8x8 face is made once per id and kept from then on.
        return playerSkins.computeIfAbsent(profile.getId(), id -> register(JMResourceLocation.fromNamespaceAndPath("journeymap", "skin/" + id),
                new class_1043(new class_1011(8, 8, true))));
    }

    public static class_1043 getWaypointIcon(class_2960 location)
    {
        class_1043 texture = getTexture(location);
        // The fallback is never null: Waypoint is in the journeymap namespace, so load at worst
        // makes a placeholder for it.
        return texture != null ? texture : getTexture(Waypoint);
    }

    private static class_1043 load(class_2960 location)
    {
        // Class-path form of the location: assets/<namespace>/<path>.
        String path = "assets/" + location.method_12836() + "/" + location.method_12832();
        try (InputStream in = TextureCache.class.getClassLoader().getResourceAsStream(path))
        {
            if (in != null)
            {
                // The stream is closed by try-with-resources once the image is read.
                return new class_1043(class_1011.method_4309(in));
            }
        }
        catch (Exception e)
        {
            // A read failure is logged and then treated like a missing file.
            LogManager.getLogger(TextureCache.class).warn("Could not read texture {}: {}", location, e.toString());
        }
        // Only the mod's own namespace gets a blank 16x16 placeholder; other namespaces return
        // null.
        if ("journeymap".equals(location.method_12836()))
        {
            return new class_1043(new class_1011(16, 16, true));
        }
        return null;
    }

    /**
     * Registers a texture with the game's texture manager under the id it is drawn by.
     */
    private static class_1043 register(class_2960 id, class_1043 texture)
    {
        class_310.method_1551().method_1531().method_4616(id, texture);
        // Kept in ids so idOf can map the texture back to its id.
        ids.put(texture, id);
        return texture;
    }

    /**
     * The id a texture made here is registered and drawn under.
     */
    public static synchronized class_2960 idOf(class_1043 texture)
    {
        return ids.get(texture);
    }

    /**
     * Custom icon folders and their icons; the mod has none.
     */
    public static Map<String, Collection<class_2960>> getCustomIconSets()
    {
        return Map.of();
    }

    /**
     * Item icon textures mapped to their item ids, for each item in the game's item registry.
     */
    public static Map<class_2960, class_2960> getMinecraftItemIcons()
    {
        Map<class_2960, class_2960> icons = new LinkedHashMap<>();
        for (class_2960 item : class_7923.field_41178.method_10235())
        {
            // Item stone in namespace minecraft maps to minecraft:textures/item/stone.png. Every
            // item gets an entry whether or not that file exists.
            icons.put(new class_2960(item.method_12836(), "textures/item/" + item.method_12832() + ".png"), item);
        }
        return icons;
    }

    /**
     * Map decoration textures mapped to their decoration type ids.
     */
    public static Map<class_2960, class_2960> getMapDecorationIcons()
    {
        Map<class_2960, class_2960> icons = new LinkedHashMap<>();
        for (String type : List.of("red_x", "target_point"))
        {
            icons.put(new class_2960("minecraft", "textures/map/decorations/" + type + ".png"), new class_2960("minecraft", type));
        }
        return icons;
    }

    public static synchronized void flush()
    {
        // Textures are released from the texture manager before they are closed. Their ids entries
        // go only when collected.
        textures.keySet().forEach(class_310.method_1551().method_1531()::method_4615);
        textures.values().forEach(class_1043::close);
        textures.clear();
    }
}
