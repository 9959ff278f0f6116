// Stand-in for Minecraft's LivingEntityRenderer (class_922): draws a living entity with the texture it chooses.
package net.minecraft;

import journeymap.client.render.draw.LivingEntityRendererETFTextureGetter;

import net.minecraft.client.main.MixinHooks;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T>
        implements class_3883<T, M>, LivingEntityRendererETFTextureGetter<T> {
    protected class_922(class_5617.class_5618 context) {
        super(context);
    }

    /** getRenderType: the entity's texture, drawn solid, see-through or as an outline. */
    protected class_1921 method_24302(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        class_2960 texture = method_3931(entity);
        MixinHooks.fire(this, "method_24302", "JUMP", new Object[]{entity, bodyVisible, translucent, glowing}, texture);
        // Gives one type for every case, while the game picks a type per case.
        return bodyVisible || translucent || glowing ? class_1921.method_23578(texture) : null;
    }

    // The mod's interface, implemented by its mixin as Mixin would merge it in.
    @Override
    @SuppressWarnings("unchecked")
    public class_2960 getETFTextureLocation(T entity) {
        return MixinHooks.as(this, LivingEntityRendererETFTextureGetter.class).getETFTextureLocation(entity);
    }
}
