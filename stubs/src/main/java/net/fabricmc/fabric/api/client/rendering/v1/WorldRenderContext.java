// Stand-in for Fabric API's WorldRenderContext: what a world render listener draws with.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;

public interface WorldRenderContext {
    class_757 gameRenderer();

    class_4597 consumers();

    class_4587 matrixStack();
}
