/*
 * Exposes two static methods and one static field of class_2852 through Mixin-generated invoker
 * and accessor methods, so other code can call them directly, for example as
 * ChunkSerializerInvoker.invokeMakeBiomeCodec(registry).
 */
package journeymap.common.mixin.client;

import com.mojang.serialization.Codec;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2841;
import net.minecraft.class_2852;
import net.minecraft.class_6880;
import net.minecraft.class_7522;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_2852.class)
public interface ChunkSerializerInvoker {
    @Invoker("method_39036")
    static Codec<class_7522<class_6880<class_1959>>> invokeMakeBiomeCodec(class_2378<class_1959> biomeRegistry) {
        // Mixin replaces the bodies of these static members when it applies the interface, so this
        // throw is reached only if the mixin was not applied.
        throw new AssertionError();
    }

    @Accessor("field_34576")
    static Codec<class_2841<class_2680>> getBlockStateCodec() {
        throw new AssertionError();
    }

    @Invoker("method_39035")
    static void invokeLogErrors(class_1923 chunkPos, int sectionY, String msg) {
        throw new AssertionError();
    }
}
