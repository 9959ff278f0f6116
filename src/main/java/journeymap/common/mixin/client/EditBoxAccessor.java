/*
 * Mixin accessor interface over class_342. Each getter reads the named private field on every
 * call, and invokeRenderHighlight calls the target's method_1886 with the given graphics and
 * bounds. Together they let outside code draw the box from the same state the box itself uses.
 * Callers reach them by casting a class_342 instance to EditBoxAccessor.
 */
package journeymap.common.mixin.client;

import java.util.function.BiFunction;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_342.class)
public interface EditBoxAccessor {
    @Accessor("field_2105")
    class_327 getFont();

    @Accessor("field_2103")
    int getDisplayPos();

    @Accessor("field_2100")
    int getTextColor();

    @Accessor("field_2098")
    int getUneditableTextColor();

    @Accessor("field_2106")
    String getSuggestion();

    @Accessor("field_2094")
    boolean isEditable();

    @Accessor("field_2099")
    BiFunction<String, Integer, class_5481> getFormatter();

    @Accessor("field_41100")
    class_2561 getHint();

    @Accessor("field_2107")
    int getFrame();

    @Accessor("field_2101")
    int getHighlightPos();

    @Accessor("field_2108")
    int maxLength();

    @Invoker("method_1886")
    void invokeRenderHighlight(class_332 guiGraphics, int minX, int minY, int maxX, int maxY);
}
