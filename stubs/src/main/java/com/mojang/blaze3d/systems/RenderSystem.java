// Stand-in for Minecraft's RenderSystem: there is no GPU, so render calls run at once and state changes do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean isOnRenderThreadOrInit() {
        return true;
    }

    public static void recordRenderCall(Runnable call) {
        call.run();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
