// Stand-in for Minecraft's client (class_310): the current screen, the font, the window and a task queue.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static class_310 instance;

    /** screen: the current screen, or null when the game world shows. */
    public class_437 field_1755;
    /** gameDirectory (the stand-in game plays in run/; tests may point it elsewhere) */
    public java.io.File field_1697 = new java.io.File("run");
    /** font */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(1280, 720, 2);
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
            this.field_1755.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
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
