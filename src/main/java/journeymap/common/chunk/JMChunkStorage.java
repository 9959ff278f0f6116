package journeymap.common.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Nullable;

import journeymap.common.Journeymap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

/**
 * Binary chunk storage backed by {@code .jmc} region files
 * ({@code c.<regionX>.<regionZ>.jmc}).
 *
 * <p>Per-chunk data is serialized via {@link JMChunkSnapshot#writeBinary}
 * and stored through the {@link JMChunkFile} of its region.</p>
 *
 * <p>An LRU cache of up to {@value #MAX_OPEN_FILES} open {@link JMChunkFile}
 * handles avoids reopening region files for every read or write.</p>
 */
public class JMChunkStorage implements AutoCloseable {

    /**
     * Bound on simultaneously open region handles; the least recently used handle is closed when a
     * new one would exceed it.
     */
    private static final int MAX_OPEN_FILES = 256;

    private final Path folderPath;
    /**
     * Guarded by the storage's monitor, which read and write also hold while they use a handle, so
     * that no handle is closed under them.
     */
    private final Long2ObjectLinkedOpenHashMap<JMChunkFile> openFiles =
            new Long2ObjectLinkedOpenHashMap<>();

    /**
     * Opens storage rooted at {@code chunkCachePath}, creating the directory
     * if it does not exist.  Any legacy {@code .mca} files found are deleted.
     */
    public JMChunkStorage(Path chunkCachePath) {
        this.folderPath = chunkCachePath;
        try {
            // A failure here is only logged; later getFile calls then fail to open files and
            // return null.
            Files.createDirectories(chunkCachePath);
        } catch (IOException e) {
            Journeymap.getLogger().error("JMChunkStorage: failed to create directory: {}", chunkCachePath, e);
        }
        // Clean up any legacy .mca files — no migration, just delete.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(chunkCachePath, "*.mca")) {
            for (Path p : stream) {
                Files.deleteIfExists(p);
                Journeymap.getLogger().info("JMChunkStorage: deleted legacy .mca file: {}", p.getFileName());
            }
        } catch (IOException e) {
            Journeymap.getLogger().warn("JMChunkStorage: could not clean up legacy .mca files", e);
        }
    }

    // ─── Read ─────────────────────────────────────────────────────────────────

    /**
     * Reads and deserializes the snapshot stored at {@code pos}.
     *
     * @param pos   chunk column position
     * @param level level passed to {@link JMChunkSnapshot#readBinary}
     * @return snapshot, or {@code null} if no data is stored for {@code pos} or reading failed
     */
    @Nullable
    public synchronized JMChunkSnapshot read(class_1923 pos, class_1937 level) {
        try {
            // Reads never create a file, so probing absent chunks leaves no empty region files
            // behind.
            JMChunkFile file = getFile(pos, false);
            if (file == null) {
                return null;
            }
            byte[] raw = file.readRaw(pos);
            if (raw == null) {
                return null;
            }
            // readBinary receives pos as well, so the decoded snapshot is tied to the requested
            // chunk.
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw))) {
                return JMChunkSnapshot.readBinary(in, level, pos);
            }
        } catch (Exception e) {
            Journeymap.getLogger().error("JMChunkStorage: error reading {}: {}", pos, e.getMessage(), e);
            return null;
        }
    }

    // ─── Write ────────────────────────────────────────────────────────────────

    /**
     * Serializes {@code snapshot} and writes it to disk.
     *
     * @param snapshot       snapshot to persist
     * @param registryAccess registry access supplying the registry used for serialization
     */
    public synchronized void write(JMChunkSnapshot snapshot, class_5455 registryAccess) {
        try {
            // Serialization happens fully in memory before a region file is opened, so a failure
            // while encoding leaves the file untouched.
            ByteArrayOutputStream bout = new ByteArrayOutputStream(8192);
            try (DataOutputStream out = new DataOutputStream(bout)) {
                // Only the registry selected by class_7924.field_41236 from registryAccess is
                // handed to the serializer.
                snapshot.writeBinary(out, registryAccess.method_30530(class_7924.field_41236));
            }
            JMChunkFile file = getFile(snapshot.getChunkPos(), true);
            if (file != null) {
                file.writeRaw(snapshot.getChunkPos(), bout.toByteArray());
            }
        } catch (Exception e) {
            Journeymap.getLogger().error("JMChunkStorage: error writing {}: {}", snapshot.getChunkPos(), e.getMessage(), e);
        }
    }

    // ─── Durability ───────────────────────────────────────────────────────────

    /**
     * Forces all pending data in open region files to disk.
     */
    public void flush() {
        synchronized (this) {
            for (JMChunkFile f : openFiles.values()) {
                try {
                    f.flush();
                } catch (IOException e) {
                    Journeymap.getLogger().warn("JMChunkStorage: flush error", e);
                }
            }
        }
    }

    /**
     * Closes all open region file handles.
     */
    @Override
    public void close() {
        synchronized (this) {
            for (JMChunkFile f : openFiles.values()) {
                try {
                    f.close();
                } catch (IOException e) {
                    Journeymap.getLogger().warn("JMChunkStorage: close error", e);
                }
            }
            openFiles.clear();
        }
    }

    // ─── Region file management ───────────────────────────────────────────────

    /**
     * Returns the {@link JMChunkFile} for the region containing {@code pos},
     * opening or creating it as needed.
     *
     * @param pos    any chunk in the target region
     * @param create if {@code true}, create the file if it does not yet exist;
     *               if {@code false}, return {@code null} rather than creating a file
     */
    @Nullable
    private synchronized JMChunkFile getFile(class_1923 pos, boolean create) {
        int rx = pos.method_17885();
        int rz = pos.method_17886();
        // Region coordinates are packed the same way as chunk coordinates, giving one long key per
        // region file.
        long key = class_1923.method_8331(rx, rz);

        // Fast path: already open — move to the front as most recently used
        JMChunkFile existing = openFiles.getAndMoveToFirst(key);
        if (existing != null) {
            return existing;
        }

        // Determine the expected region file path: c.<regionX>.<regionZ>.jmc
        Path filePath = folderPath.resolve("c." + rx + "." + rz + ".jmc");

        // A missing file on a read-only lookup returns null rather than creating a file.
        if (!create && !Files.exists(filePath)) {
            return null;
        }

        // Evict oldest file if at capacity
        if (openFiles.size() >= MAX_OPEN_FILES) {
            // The tail is the least recently used handle; a close failure is logged and the handle
            // still leaves the map.
            JMChunkFile evicted = openFiles.removeLast();
            try {
                evicted.close();
            } catch (IOException e) {
                Journeymap.getLogger().warn("JMChunkStorage: error closing evicted region file", e);
            }
        }

        try {
            JMChunkFile file = new JMChunkFile(filePath, rx, rz);
            // Only a successfully opened file enters the map, so a failed open does not take up a
            // slot.
            openFiles.putAndMoveToFirst(key, file);
            return file;
        } catch (IOException e) {
            Journeymap.getLogger().error("JMChunkStorage: cannot open region file {}: {}", filePath, e.getMessage(), e);
            return null;
        }
    }
}
