/*
 * Declares what the client code needs from the mod loader: block texture, quad and fluid-tint
 * lookups, a key-binding check for screens, the client plugin scan and controller support.
 * Services.getClientService loads the implementation on first use and returns null when loading
 * fails.
 */
package journeymap.api.services;

import java.util.List;

import journeymap.client.model.block.BlockMD;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_3545;
import net.minecraft.class_777;

/**
 * What the client code needs from the mod loader; the loader's implementation is found through
 * META-INF/services.
 */
public interface ClientPlatformService {
    class_1058 getTextureAtlasSprite(BlockMD blockMD);

    List<class_777> getQuads(class_1087 model, class_2680 blockState, class_2350 facing, class_2338 blockPos, class_1921 renderType);

    int getFluidTint(BlockMD blockMD);

    boolean screenKeyPressedModifier(class_304 keyBinding, int keyCode, int scanCode, int modifiers);

    /**
     * JourneymapClient.startClientPlugins creates each class of this list through its no-argument
     * constructor and casts it to IClientPlugin, so each entry needs both.
     */
    List<Class<?>> getClientPluginScanResult();

    boolean hasController();

    List<class_3545<class_2561, class_2561>> getControllerKeybindLines();
}
