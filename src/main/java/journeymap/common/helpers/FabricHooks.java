/*
 * Answers common platform queries under Fabric: loader identity, server access through the
 * Journeymap instance, and lists and lookups of installed mods from FabricLoader metadata. It also
 * resolves mod file locations, checks operator status and finds server plugin classes from the
 * "journeymap_server" entrypoint. Mod-id checks accept a case difference by also trying the
 * lowercase id. The only held state is the helper field, created with the hooks object and handed
 * out unchanged.
 */
package journeymap.common.helpers;

import com.google.common.base.Joiner;
import com.mojang.authlib.GameProfile;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import journeymap.api.services.CommonPlatformService;
import journeymap.api.v2.common.IJourneyMapPlugin;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.common.CommonConstants;
import journeymap.common.Journeymap;
import journeymap.common.util.ObfuscationHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.class_1657;
import net.minecraft.server.MinecraftServer;

public class FabricHooks implements CommonPlatformService {
    /**
     * Created once per hooks object; getObfHelper returns this same instance on every call.
     */
    private final ObfuscationHelper obfuscationHelper = new FabricObfHelper();

    @Override
    public CommonPlatformService.Loader getLoader() {
        return Loader.FABRIC;
    }

    @Override
    public boolean isDedicatedServer() {
        // A null server counts as not dedicated; the server is fetched twice, once for the null
        // check and once for the call.
        return getServer() != null && getServer().method_3816();
    }

    @Override
    public MinecraftServer getServer() {
        return Journeymap.getInstance().getServer();
    }

    @Override
    public ArrayList<String> getMods() {
        ArrayList<String> list = new ArrayList<>();

        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            ModMetadata meta = mod.getMetadata();
            // Each kept mod is formatted as "name:version".
            if (isModLoaded(meta.getId()))
                list.add(String.format("%s:%s", meta.getName(), meta.getVersion()));
        }
        return list;
    }

    @Override
    public String getModName(String modId) {
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            ModMetadata meta = mod.getMetadata();
            if (meta.getId().equals(modId))
                return meta.getName();
        }
        // An empty string, not null, means no mod has exactly this id; unlike isModLoaded, the
        // comparison here is case-sensitive.
        return "";
    }

    @Override
    public String getModNames() {
        // The entries are sorted before joining, so ["B:1", "A:2"] becomes "A:2, B:1".
        return Joiner.on(", ").join(getMods().stream().sorted().iterator());
    }

    @Override
    public String getLoaderVersion() {
        // A constant string; it is not read from FabricLoader.
        return "0.15.11";
    }

    @Override
    public boolean isModLoaded(String modId) {
        // The id is tried as given and then lowercased, so "JourneyMap" also matches a mod
        // registered as "journeymap".
        return FabricLoader.getInstance().isModLoaded(modId) || FabricLoader.getInstance().isModLoaded(modId.toLowerCase());
    }

    @Override
    public URL getModFileLocation(String domain) throws Exception {
        URL fileLocation = null;
// inter mod api first!
        ModContainer mod = FabricLoader.getInstance().getModContainer(domain).orElse(null);

// check for mods with differing domain identifiers (case difference)
        if (mod == null) {
            // The fallback lowercases each mod's id but not domain, so only a lowercase domain can
            // match here.
            for (ModContainer modEntry : FabricLoader.getInstance().getAllMods()) {
                ModMetadata meta = modEntry.getMetadata();
// if id lowercase mod domain
                if (meta.getId().toLowerCase().equals(domain)) {
                    mod = FabricLoader.getInstance().getModContainer(meta.getId()).orElse(null);
                    break;
                }
            }
        }
        if (mod != null)
            fileLocation = mod.getRoot().toUri().toURL();

        // fileLocation stays null when no container is found, and null is returned.
        if (fileLocation != null && fileLocation.getProtocol() != null && fileLocation.getProtocol().contains("quilt.")) { // we have a annoying edge case with quilt....
            String loc = "jar:file:///" + mod.getOrigin().getPaths().get(0) + "!/";
            fileLocation = new URL(loc);
        }
        return fileLocation;
    }

    @Override
    public boolean isClient() {
        return EnvType.CLIENT.equals(FabricLoader.getInstance().getEnvironmentType());
    }

    @Override
    public boolean isOp(class_1657 player) {
        if (EnvType.CLIENT.equals(FabricLoader.getInstance().getEnvironmentType())) {
            // In the client environment, status is granted by player.method_31549().field_7477 or
            // by the server's method_14569 check on a GameProfile built from method_5667 and the
            // player's name string.
            boolean creative = player.method_31549().field_7477;
            boolean cheatMode = getServer().method_3760().method_14569(new GameProfile(player.method_5667(), player.method_5477().getString()));
            return creative || cheatMode;
        } else {
            // Otherwise status needs a non-null method_14640 result for the player's profile in
            // method_14603, or a true CommonConstants.debugOverride.
            return getServer().method_3760().method_14603().method_14640(player.method_7334()) != null || CommonConstants.debugOverride(player);
        }
    }

    @Override
    public List<Class<?>> getServerPluginScanResult() {
        // Works like the client plugin scan, but reads the "journeymap_server" entrypoint and
        // keeps only IServerPlugin instances.
        return FabricLoader.getInstance().getEntrypoints("journeymap_server", IJourneyMapPlugin.class)
                .stream()
                .filter(plugin -> plugin instanceof IServerPlugin)
                .map(Object::getClass)
                .collect(Collectors.toList());
    }

    @Override
    public ObfuscationHelper getObfHelper() {
        return obfuscationHelper;
    }

    @Override
    public String getModVersion (String modId) {
        Optional<ModContainer> mod = FabricLoader.getInstance().getModContainer(modId);
        // Returns null when no container has this exact id; otherwise it returns the metadata
        // version as a string.
        return mod.map(modContainer -> modContainer.getMetadata().getVersion().toString()).orElse(null);
    }
}
