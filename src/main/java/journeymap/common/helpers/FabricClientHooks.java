/*
 * Answers client-side platform queries under Fabric. Fluid sprites and tints come from the Fabric
 * fluid render handler registry, key presses can be combined with an optional modifier check,
 * client plugin classes come from the "journeymap" entrypoint, and controller state comes from the
 * Controlify integration. The methods share no state. The modifier check and both controller
 * methods first ask FabricLoader which optional mods are loaded, so they still answer when those
 * mods are absent.
 */
package journeymap.common.helpers;

import dev.isxander.controlify.controller.ControllerEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import journeymap.api.services.ClientPlatformService;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.IJourneyMapPlugin;
import journeymap.client.model.block.BlockMD;
import journeymap.compat.controlify.Controlify;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_3545;
import net.minecraft.class_3609;
import net.minecraft.class_3612;
import net.minecraft.class_5819;
import net.minecraft.class_777;

public class FabricClientHooks implements ClientPlatformService {
    @Override
    public class_1058 getTextureAtlasSprite(BlockMD blockMD) {
        // The cast throws ClassCastException if the block of blockMD is not a class_2404;
        // field_11279 of that block is the fluid used below.
        class_3609 fluid =((class_2404)(Object) blockMD.getBlock()).field_11279;

        // The handler is found by fluid.method_15750(), the view and position arguments are passed
        // as null, and only the first entry of the returned sprite array is used.
        return FluidRenderHandlerRegistry.INSTANCE.get(fluid.method_15750()).getFluidSprites(null, null, fluid.method_15785())[0];
    }

    @Override
    public List<class_777> getQuads(class_1087 model, class_2680 blockState, class_2350 facing, class_2338 blockPos, class_1921 renderType) {
        // blockPos and renderType are ignored; a class_5819 from method_43047 is passed on every
        // call.
        return model.method_4707(blockState, facing, class_5819.method_43047());
    }

    @Override
    public int getFluidTint(BlockMD blockMD) {
        class_3609 fluid =((class_2404)(Object) blockMD.getBlock()).field_11279;

        // Two specific fluids skip the registry and get the fixed colour constant below; any other
        // fluid gets its colour from its registered handler.
        if(!class_3612.field_15909.equals(fluid) && !class_3612.field_15910.equals(fluid))
            return FluidRenderHandlerRegistry.INSTANCE.get(fluid.method_15750()).getFluidColor(null, null, fluid.method_15785());
        return 0x3F76E4;
    }

    @Override
    public boolean screenKeyPressedModifier(class_304 keyBinding, int keyCode, int scanCode, int modifiers) {
        // Both the key-code match and the modifier check must pass; the modifiers argument is not
        // consulted.
        return keyBinding.method_1417(keyCode, scanCode) && modifierPressed(keyBinding);
    }

    /**
     * amecs is preferred when both supported mods are loaded. The result is true when neither mod
     * is loaded, or when the reflective lookup or call throws one of the caught exceptions, so the
     * key match alone then decides.
     */
    private boolean modifierPressed(class_304 keyBinding) {
        String mod = null;
        if(FabricLoader.getInstance().isModLoaded("amecsapi") || FabricLoader.getInstance().isModLoaded("amecs-reborn") )
            mod = "amecs";
        else if(FabricLoader.getInstance().isModLoaded("too_many_shortcuts"))
            mod = "tms";

        if(mod != null) {
            try {
                // The accessor name is the prefix plus "$getKeyModifiers", for example
                // "amecs$getKeyModifiers", looked up as a public method on the binding's runtime
                // class.
                Method keyModifiersMethod = keyBinding.getClass().getMethod(mod + "$getKeyModifiers");
                Class<?> keyModifiersClass = keyBinding.getClass().getMethod(mod + "$getKeyModifiers").getReturnType();
                Object keyModifiers = keyModifiersMethod.invoke(keyBinding);
                Method isPressedMethod = keyModifiersClass.getMethod("isPressed");
                return (Boolean) isPressedMethod.invoke(keyModifiers);

            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
        }
        return true;
    }

    @Override
    public List<Class<?>> getClientPluginScanResult() {
        // getEntrypoints returns plugin instances; only those implementing IClientPlugin are kept,
        // and their classes rather than the instances are returned.
        return FabricLoader.getInstance().getEntrypoints("journeymap", IJourneyMapPlugin.class)
                .stream()
                .filter(plugin -> plugin instanceof IClientPlugin)
                .map(Object::getClass)
                .collect(Collectors.toList());
    }

    @Override
    public boolean hasController() {
        return FabricLoader.getInstance().isModLoaded("controlify") && Controlify.hasController();
    }

    @Override
    public List<class_3545<class_2561, class_2561>> getControllerKeybindLines() {
        List<class_3545<class_2561, class_2561>> lines = new ArrayList<>();

        if (!FabricLoader.getInstance().isModLoaded("controlify"))
            return lines;

        // controller is null when the API is not set or no current controller is present, and each
        // line then shows "?" as its input.
        ControllerEntity controller =  (Controlify.controlifyApi != null) ? Controlify.controlifyApi.getCurrentController().orElse(null) : null;
        Controlify.CONTROLS_MAP.forEach((id,binding) -> {
            // The translation key appends id.method_12832() to the fixed
            // "controlify.binding.journeymap." prefix.
            class_2561 keyDesc = class_2561.method_43471("controlify.binding.journeymap." + id.method_12832());
            class_2561 bind = (controller != null) ? binding.on(controller).inputIcon() : class_2561.method_43470("?");
            // Each pair holds the input first and the description second, in the iteration order
            // of CONTROLS_MAP.
            lines.add(new class_3545<>(bind, keyDesc));
        });
        return lines;
    }
}
