// Stand-in for Minecraft's client (class_310): the current screen, the font, the window and a task queue.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class class_310 implements Executor, journeymap.common.mixin.client.MinecraftAccessor {
    private static class_310 instance;
    /** fps: frames drawn in the last second. */
    static int field_1738;

    /** gameDirectory */
    public java.io.File field_1697 = new java.io.File("run");
    /** level: the client level, null when not in a world. */
    public class_638 field_1687;
    /** player: the local player, null when not in a world. */
    public class_746 field_1724;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** mouseHandler */
    public final class_312 field_1729 = new class_312(this);
    /** gui */
    public final class_329 field_1705 = new class_329();
    private final class_7594 chatListener = new class_7594(this);
    /** Stand-in helper: the integrated server of the world being played, or null. */
    public net.minecraft.server.MinecraftServer integratedServer;
    /** screen: the current screen, or null when the game world shows. */
    public class_437 field_1755;
    /** font */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(1280, 720, 2);
    private final class_1060 textureManager = new class_1060();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread thread = Thread.currentThread();
    private class_8015 lastInputType = class_8015.field_41779;

    /** getInstance */
    public static synchronized class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /** setScreen: the old screen is told it was removed; the new one is initialised at the window size. */
    public void method_1507(class_437 screen) {
        if (this.field_1755 != null) {
            net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.remove(this.field_1755).invoker().onRemove(this.field_1755);
            this.field_1755.method_25432();
        }
        // A null screen stays null here even outside a world, where the game opens its title
        // screen instead.
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** setLevel: the client level the player is in. */
    public void method_1481(class_638 level) {
        this.field_1687 = level;
        net.minecraft.client.main.MixinHooks.fire(this, "method_1481", "TAIL", new Object[]{level});
    }

    @Override
    public int getFps() {
        return field_1738;
    }

    /** getChatListener */
    public class_7594 method_44714() {
        return chatListener;
    }

    /** useShaderTransparency: the stand-in never uses Fabulous graphics. */
    public static boolean method_29611() {
        return false;
    }

    /** hasSingleplayerServer */
    public boolean method_1496() {
        return integratedServer != null;
    }

    /** getSingleplayerServer */
    public net.minecraft.server.MinecraftServer method_1576() {
        return integratedServer;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getLastInputType */
    public class_8015 method_48186() {
        return lastInputType;
    }

    /** setLastInputType */
    public void method_48185(class_8015 type) {
        this.lastInputType = type;
    }

    /** isSameThread */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Stand-in helper: true while a task waits to run. */
    public boolean hasTasks() {
        synchronized (tasks) {
            return !tasks.isEmpty();
        }
    }

    /** Stand-in helper: runs the queued tasks; returns how many ran. */
    public int runTasks() {
        int count = 0;
        Runnable task;
        while (true) {
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return count;
            }
            task.run();
            count++;
        }
    }
}
