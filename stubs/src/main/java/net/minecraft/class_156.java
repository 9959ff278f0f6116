// Stand-in for Minecraft's Util (class_156).
package net.minecraft;

public class class_156 {
    private static final java.util.concurrent.ExecutorService BACKGROUND = java.util.concurrent.Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Worker-Main");
        t.setDaemon(true);
        return t;
    });

    /** backgroundExecutor */
    public static java.util.concurrent.ExecutorService method_27958() {
        return BACKGROUND;
    }

    /** getMillis */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
