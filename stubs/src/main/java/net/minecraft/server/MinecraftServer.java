// Stand-in for Minecraft's MinecraftServer: the integrated server with its levels, player list, tasks and ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_3327;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MinecraftServer implements Executor {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3324 playerList;
    private final GameProfile singleplayerProfile;
    /** Stand-in helper: the world's "allow cheats" setting. */
    public boolean allowCommands;
    private final File worldFolder;
    private final class_2170 commands = new class_2170();
    private Thread serverThread;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        serverThread = new Thread(r, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    });

    /** Stand-in helper: an integrated server for the world in worldFolder, hosted by the given profile. */
    public MinecraftServer(File worldFolder, GameProfile singleplayerProfile) {
        this.singleplayerProfile = singleplayerProfile;
        this.playerList = new class_3324(this, new File(worldFolder.getParentFile(), "ops.json"));
        this.worldFolder = worldFolder;
    }

    /** Stand-in helper: starts the server: the world's level.dat (written when the world is new), the starting event, the
     * levels (overworld, nether, end), the started event. */
    public void start() {
        runOnThread(() -> {
            File levelDat = new File(worldFolder, "level.dat");
            worldFolder.mkdirs();
            try {
                if (!levelDat.exists()) class_2507.method_10630(new class_2487(), levelDat);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
            levels.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, worldFolder));
            levels.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, new File(worldFolder, "DIM-1")));
            levels.put(class_1937.field_25181, new class_3218(this, class_1937.field_25181, new File(worldFolder, "DIM1")));
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        });
    }

    /** getPlayerList */
    public class_3324 method_3760() { return playerList; }

    /** overworld */
    public class_3218 method_30002() { return levels.get(class_1937.field_25179); }

    /** getLevel */
    public class_3218 method_3847(class_5321<class_1937> key) { return levels.get(key); }

    /** getWorldPath */
    public Path method_27050(class_5218 resource) {
        return worldFolder.toPath().resolve(resource.method_27423()).normalize();
    }

    /** getCommands */
    public class_2170 method_3734() { return commands; }

    /** getProfilePermissions: an operator's level, 4 for the host of a world with cheats on, else 0. */
    public int method_3761(GameProfile profile) {
        class_3327 op = playerList.method_14603().method_14640(profile);
        return op != null ? op.method_14623() : method_19466(profile) && allowCommands ? 4 : 0;
    }

    /** isDedicatedServer */
    public boolean method_3816() { return false; }

    /** isSingleplayer */
    public boolean method_3724() { return true; }

    /** getSingleplayerProfile */
    public GameProfile method_43824() { return singleplayerProfile; }

    /** isSingleplayerOwner */
    public boolean method_19466(GameProfile profile) {
        return singleplayerProfile != null && profile.getName().equalsIgnoreCase(singleplayerProfile.getName());
    }

    /**
     * Always queues the task until tick(), even on the server thread. The game's server runs a
     * task at once when called there outside another task.
     */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in helper: true while a task waits for the next tick. */
    public boolean hasPendingTasks() { return !tasks.isEmpty(); }

    /** Stand-in helper: one server tick on the server thread: queued tasks, then each level, with the Fabric tick events. */
    public void tick() {
        runOnThread(() -> {
            for (Runnable task; (task = tasks.poll()) != null; ) {
                task.run();
            }
            for (class_3218 level : levels.values()) {
                level.tick();
                ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
            }
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        });
    }

    /** Stand-in helper: saves the saved data of every level (saveAllChunks). */
    public void save() {
        levels.values().forEach(level -> level.method_17983().method_125());
    }

    /** Stand-in helper: stops the server: the stopping event, a save, the stopped event. */
    public void stop() {
        runOnThread(() -> {
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
            save();
            ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        });
        thread.shutdown();
    }

    /** Stand-in helper: runs the work on the server thread, where the game's server does its work, and waits for it. */
    public void runOnThread(Runnable work) {
        if (Thread.currentThread() == serverThread) {
            work.run();
            return;
        }
        try {
            thread.submit(work).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        }
    }
}
