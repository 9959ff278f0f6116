package journeymap.client.render.draw;

import net.minecraft.class_2960;

/**
 * The texture a living-entity renderer last chose, for drawing entity icons as the world shows them.
 */
public interface LivingEntityRendererETFTextureGetter<T>
{
    /**
     * Called with the entity being drawn; T is the entity type of the renderer.
     */
    class_2960 getETFTextureLocation(T entity);
}
