// Stand-in for Minecraft's RenderSystem: there is no GPU, so render calls run at once.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static volatile Thread renderThread;

    /** initRenderThread: the calling thread becomes the render thread; until then every thread counts as it. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThreadOrInit() {
        return renderThread == null || Thread.currentThread() == renderThread;
    }

    public static void recordRenderCall(Runnable call) {
        call.run();
    }
}
