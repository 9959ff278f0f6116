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

    /** getPlatform */
    public static class_158 method_668() {
        // Always LINUX here; the game reports the host OS.
        return class_158.field_1133;
    }

    /** OS: opening a link prints it; the game has no browser. */
    public enum class_158 {
        /** LINUX */
        field_1133;

        private static final java.util.List<String> opened = new java.util.ArrayList<>();

        /** openUri */
        public void method_670(String uri) {
            opened.add(uri);
            System.out.println("[link] open " + uri);
        }

        /** Stand-in helper: the links opened so far. */
        public static java.util.List<String> openedUris() {
            return opened;
        }
    }
}
