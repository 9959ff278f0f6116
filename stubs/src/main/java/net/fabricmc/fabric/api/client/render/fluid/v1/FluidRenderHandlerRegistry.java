// Stand-in for Fabric API's FluidRenderHandlerRegistry: the render handler of each fluid.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import net.minecraft.class_1058;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FluidRenderHandlerRegistry {
    public static final FluidRenderHandlerRegistry INSTANCE = new FluidRenderHandlerRegistry();
    private final Map<class_3611, FluidRenderHandler> handlers = new ConcurrentHashMap<>();

    private FluidRenderHandlerRegistry() {
        // Fabric API's own handler for water: the still and the flowing sprite
        class_1058[] water = {new class_1058(), new class_1058()};
        handlers.put(class_3612.field_15910, (view, pos, state) -> water);
        handlers.put(class_3612.field_15909, (view, pos, state) -> water);
    }

    public FluidRenderHandler get(class_3611 fluid) {
        // Lava gives null here; Fabric API registers a handler for it.
        return handlers.get(fluid);
    }
}
