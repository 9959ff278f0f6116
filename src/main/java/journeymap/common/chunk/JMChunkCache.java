package journeymap.common.chunk;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import journeymap.client.JourneymapClient;
import journeymap.common.Journeymap;

import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5455;

/**
 * Thread-safe chunk snapshot cache.
 *
 * <ul>
 *   <li>Memory cache ({@link LinkedHashMap}, access-order LRU) — up to
 *       {@value #MAX_MEM_CACHE_SIZE} snapshots.</li>
 *   <li>Disk cache ({@link JMChunkStorage}) — snapshots persisted to
 *       {@code .jmc} region files inside the opened directory.</li>
 * </ul>
 *
 * <p>Nothing is cached while data caching is disabled in the core properties.</p>
 */
public enum JMChunkCache {
    INSTANCE;

    private static final int MAX_MEM_CACHE_SIZE = 512;
    private static final int MAX_PENDING_WRITES = 1024;

    /** Memory cache — LinkedHashMap in access-order mode for LRU eviction. */
    private final Map<Long, JMChunkSnapshot> memCache =
            Collections.synchronizedMap(new LinkedHashMap<Long, JMChunkSnapshot>(MAX_MEM_CACHE_SIZE + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, JMChunkSnapshot> eldest) {
                    // Evicts the eldest entry once the 513th snapshot is inserted, keeping the map
                    // at 512 entries.
                    return size() > MAX_MEM_CACHE_SIZE;
                }
            });

    /**
     * In-flight async disk loads. Ensures at most one disk read per chunk is
     * outstanding at a time so that concurrent callers all share the same future.
     */
    private final ConcurrentHashMap<Long, CompletableFuture<JMChunkSnapshot>> pendingLoads =
            new ConcurrentHashMap<>();

    /** Pending serialized chunk writes. A single drain task owns disk I/O so callers stay cheap. */
    private final ConcurrentHashMap<Long, JMChunkSnapshot> pendingWrites = new ConcurrentHashMap<>();

    /**
     * Set while a drain task is queued or running; put() calls arriving during a drain only
     * enqueue their snapshot and leave scheduling to the running task.
     */
    private final AtomicBoolean writeDrainScheduled = new AtomicBoolean(false);

    @Nullable
    private volatile JMChunkStorage storage;

    /**
     * Opens disk storage rooted at {@code dimCachePath}, creating the directory
     * if absent. Closes any previously opened storage first.
     */
    public synchronized void open(Path dimCachePath) {
        // Runs even when caching is disabled, so reopening with caching turned off still releases
        // the old storage and empties every queue.
        closeSilently();
        if (!isChunkCachingEnabled()) {
            return;
        }
        storage = new JMChunkStorage(dimCachePath);
        Journeymap.getLogger().info("JMChunkCache: opened at {}", dimCachePath);
    }

    /**
     * Flushes and closes the disk storage, cancels pending loads, drops queued
     * writes and clears the memory cache.
     */
    public synchronized void close() {
        closeSilently();
    }

    private void closeSilently() {
        JMChunkStorage s = storage;
        if (s != null) {
            // Flush precedes close so buffered region data reaches disk before the handles go
            // away.
            s.flush();
            s.close();
            storage = null;
        }
        // Cancelling without interrupt leaves a read already running on the I/O thread to finish;
        // because storage is null by then, new read tasks return null.
        pendingLoads.values().forEach(f -> f.cancel(false));
        pendingLoads.clear();
        // Queued writes are dropped, not written; only data already handed to the storage layer
        // survives a close.
        pendingWrites.clear();
        writeDrainScheduled.set(false);
        memCache.clear();
    }

    // ─── Write ────────────────────────────────────────────────────────────────

    /**
     * Stores {@code snapshot} in the memory cache and queues it for an async
     * disk write. Once {@value #MAX_PENDING_WRITES} writes are queued, snapshots
     * for new chunks are kept in memory only.
     */
    public void put(JMChunkSnapshot snapshot, class_5455 registryAccess) {
        if (!isChunkCachingEnabled()) {
            return;
        }
        long key = snapshot.getChunkPos().method_8324();
        memCache.put(key, snapshot);
        JMChunkStorage s = storage;
        if (s == null) {
            return;
        }
        // Once 1024 chunks are queued, new chunks are skipped, but a chunk already queued may
        // still have its snapshot replaced with a newer one.
        if (!pendingWrites.containsKey(key) && pendingWrites.size() >= MAX_PENDING_WRITES) {
            return;
        }
        JMChunkSnapshot previous = pendingWrites.put(key, snapshot);
        // A non-null previous means a drain was already requested for this key, so only newly
        // queued keys trigger scheduling.
        if (previous == null) {
            scheduleWriteDrain(registryAccess);
        }
    }

    private void scheduleWriteDrain(class_5455 registryAccess) {
        // Only the caller that flips the flag from false to true submits a task, so at most one
        // drain runs at a time.
        if (!writeDrainScheduled.compareAndSet(false, true)) {
            return;
        }
        class_156.method_27958().execute(() -> {
            try {
                drainPendingWrites(registryAccess);
            } finally {
                // The flag is cleared before the emptiness check so that a put() racing with the
                // end of the drain is not lost: either that put schedules, or this check sees its
                // entry.
                writeDrainScheduled.set(false);
                if (!pendingWrites.isEmpty()) {
                    scheduleWriteDrain(registryAccess);
                }
            }
        });
    }

    private void drainPendingWrites(class_5455 registryAccess) {
        while (true) {
            Iterator<Map.Entry<Long, JMChunkSnapshot>> iterator = pendingWrites.entrySet().iterator();
            if (!iterator.hasNext()) {
                return;
            }
            Map.Entry<Long, JMChunkSnapshot> next = iterator.next();
            if (next == null) {
                return;
            }
            // Conditional remove: if put() replaced the value after it was read, removal fails and
            // the loop retries, so the newer snapshot stays queued and gets written.
            if (!pendingWrites.remove(next.getKey(), next.getValue())) {
                continue;
            }
            // Storage is re-read per entry because close() may null it mid-drain; entries removed
            // after that point are dropped.
            JMChunkStorage stor = storage;
            if (stor != null) {
                stor.write(next.getValue(), registryAccess);
            }
        }
    }


    /**
     * Stores in memory only — skips the disk write.
     */
    public void putMemOnly(JMChunkSnapshot snapshot) {
        if (!isChunkCachingEnabled()) {
            return;
        }
        memCache.put(snapshot.getChunkPos().method_8324(), snapshot);
    }

    // ─── Read ─────────────────────────────────────────────────────────────────

    /**
     * Returns the cached snapshot for {@code pos}, or {@code null} on miss.
     * Refreshes recency on memory hits and may synchronously read/decompress
     * from disk on a memory miss. Prefer {@link #getOrLoad} or {@link #supplyAsync}
     * on render/map-generation threads.
     *
     * @return snapshot, or {@code null} if none has been cached for that chunk
     */
    @Nullable
    public JMChunkSnapshot get(class_1923 pos, class_1937 level) {
        if (!isChunkCachingEnabled()) {
            return null;
        }
        JMChunkSnapshot cached = memCache.get(pos.method_8324());
        if (cached != null) {
            return cached;
        }
        // The volatile field is read once, so a concurrent close() cannot null it between the check
        // and the read.
        JMChunkStorage s = storage;
        if (s != null) {
            JMChunkSnapshot snapshot = s.read(pos, level);
            if (snapshot != null) {
                memCache.put(pos.method_8324(), snapshot);
                return snapshot;
            }
        }
        return null;
    }

    /** Overload accepting a {@link class_2338} block position; delegates to {@link #get(class_1923, class_1937)}. */
    @Nullable
    public JMChunkSnapshot get(class_2338 blockPos, class_1937 level) {
        return get(new class_1923(blockPos), level);
    }

    /** Overload accepting a {@link class_2338} block position; delegates to {@link #getOrLoad(class_1923, class_1937)}. */
    @Nullable
    public JMChunkSnapshot getOrLoad(class_2338 blockPos, class_1937 level) {
        return getOrLoad(new class_1923(blockPos), level);
    }

    /**
     * Returns the snapshot for {@code pos} if it is already available, otherwise
     * starts loading it from disk off-thread.
     *
     * <p><b>Non-blocking</b>: on a miss this returns {@code null} immediately; once the
     * background read has finished, later calls return the snapshot from the in-memory cache.</p>
     *
     * <p>Safe to call from any thread — I/O runs on {@link class_156#method_27958}.</p>
     *
     * @return snapshot, or {@code null} if it is not loaded yet or was never written to disk
     */
    @Nullable
    public JMChunkSnapshot getOrLoad(class_1923 pos, class_1937 level) {
        // Starting the load is the side effect; a future that is not finished yet, failed or was
        // cancelled by close() yields null here.
        return loadAsync(pos, level).exceptionally(ex -> null).getNow(null);
    }

    /**
     * Non-blocking: looks up {@code pos} on a background I/O thread and calls
     * {@code onComplete} with the result ({@code null} if not found).
     *
     * <p>If already in memory the consumer fires immediately on the calling thread.</p>
     *
     * @param onComplete receives the snapshot, or {@code null}; not called if the load fails
     */
    public void supplyAsync(class_1923 pos, class_1937 level, Consumer<JMChunkSnapshot> onComplete) {
        loadAsync(pos, level).whenComplete((snapshot, ex) -> {
            if (ex != null) {
                // The consumer is not invoked on failure, so callers waiting on it get no signal.
                Journeymap.getLogger().warn("JMChunkCache: async load failed for {}", pos, ex);
            } else {
                // For a completed future this runs on the calling thread; otherwise it runs on the
                // thread that completes the load.
                onComplete.accept(snapshot);
            }
        });
    }

    /** Overload accepting a {@link class_2338} block position; delegates to {@link #supplyAsync(class_1923, class_1937, Consumer)}. */
    public void supplyAsync(class_2338 blockPos, class_1937 level, Consumer<JMChunkSnapshot> onComplete) {
        supplyAsync(new class_1923(blockPos), level, onComplete);
    }

    /**
     * Core async-load method.  Returns a {@link CompletableFuture} whose value is the
     * snapshot or {@code null} if not found.
     *
     * <p>Thread-safe without external locks:</p>
     * <ul>
     *   <li>Memory hits short-circuit with a {@link CompletableFuture#completedFuture}.</li>
     *   <li>Disk reads are submitted to {@link class_156#method_27958} and tracked in
     *       {@link #pendingLoads} so concurrent callers for the same chunk share one
     *       in-flight future instead of each submitting their own read task.</li>
     * </ul>
     */
    private CompletableFuture<JMChunkSnapshot> loadAsync(class_1923 pos, class_1937 level) {
        if (!isChunkCachingEnabled()) {
            return CompletableFuture.completedFuture(null);
        }
        long key = pos.method_8324();
        JMChunkSnapshot cached = memCache.get(key);
        if (cached != null) {
            return CompletableFuture.completedFuture(cached);
        }
        // Without storage a miss cannot be resolved, so the result is null with no task submitted.
        if (storage == null) {
            return CompletableFuture.completedFuture(null);
        }

        // Coalesce: only one disk-read task per chunk at any one time.
        // computeIfAbsent stores the task future so concurrent callers all wait on
        // the same CompletableFuture. We use an array to smuggle a flag out of the
        // lambda that tells us whether we created it or got an existing one.
        boolean[] isNew = {false};
        CompletableFuture<JMChunkSnapshot> future = pendingLoads.computeIfAbsent(key, k -> {
            // Only the thread whose mapping function actually runs sees true, so exactly one
            // caller attaches the cleanup below.
            isNew[0] = true;
            return CompletableFuture.<JMChunkSnapshot>supplyAsync(() -> {
                JMChunkStorage stor = storage;
                if (stor == null) return null;
                JMChunkSnapshot snapshot = stor.read(pos, level);
                if (snapshot != null) {
                    // Filling the memory cache here is what lets later getOrLoad calls, which only
                    // poll, return the snapshot. Under the lock open and close take, a chunk of a
                    // storage closed meanwhile stays out of the memory cache they cleared.
                    synchronized (this) {
                        if (storage == stor) memCache.put(key, snapshot);
                    }
                }
                return snapshot;
            }, class_156.method_27958());
        });

        if (isNew[0]) {
            future.whenComplete((snapshot, ex) -> {
                // Removing the entry once finished lets a later miss start a fresh read rather
                // than reuse a stale null result.
                pendingLoads.remove(key);
                if (ex != null) {
                    Journeymap.getLogger().warn("JMChunkCache: async load failed for {}", pos, ex);
                }
            });
        }
        return future;
    }

    /** Returns the cached snapshot without any disk I/O, or {@code null} on miss. */
    @Nullable
    public JMChunkSnapshot getMemOnly(class_1923 pos) {
        return memCache.get(pos.method_8324());
    }

    /**
     * Returns the cached snapshot for a raw chunk-pos key ({@link class_1923#method_8324}), or
     * {@code null} on miss.
     */
    @Nullable
    public JMChunkSnapshot getMemOnly(long pos) {
        return memCache.get(pos);
    }

    // ─── Invalidation ─────────────────────────────────────────────────────────

    /** Removes the in-memory snapshot for {@code pos} without touching disk. */
    public void invalidate(class_1923 pos) {
        memCache.remove(pos.method_8324());
    }

    /** Clears the entire in-memory cache without touching disk. */
    public void invalidateAll() {
        memCache.clear();
    }

    /** Flushes the open region files of the storage layer to disk. */
    public void flush() {
        JMChunkStorage s = storage;
        if (s != null) {
            s.flush();
        }
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private static boolean isChunkCachingEnabled() {
        try {
            // Any failure, such as the client or its properties not being available yet, is
            // treated as caching disabled.
            return JourneymapClient.getInstance().getCoreProperties().dataCachingEnabled.get();
        } catch (Throwable ignored) {
            return false;
        }
    }
}
