package journeymap.client.model.region;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import journeymap.common.Journeymap;

import net.minecraft.class_1923;

/**
 * One level of the LOD chain of a map type: the raw pixels of each region at that level in
 * {@code lod<N>.jmd}, and an index of (region, offset, length) records in {@code lod<N>.jmm},
 * one a region, rewritten in place (of older files with several, the last wins); a negative
 * length removes the region but keeps its slot (of that many bytes) for the region's next write.
 */
public class LodChainStore {
    /**
     * Bytes per index record: two ints, a long and an int (4 + 4 + 8 + 4).
     */
    private static final int RECORD_SIZE = 20;
    private final File dataFile;
    private final File indexFile;
    /**
     * Region key to {offset, length, record position in the index file}. The length is negative
     * when removed.
     */
    private final Map<Long, long[]> index = new HashMap<>();

    public LodChainStore(File chainDir, int lod) {
        this.dataFile = new File(chainDir, "lod" + lod + ".jmd");
        this.indexFile = new File(chainDir, "lod" + lod + ".jmm");
        if (indexFile.isFile()) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(indexFile)))) {
                // record holds each record's byte position, so a rewrite lands in the same slot. A
                // later record for the same region replaces the earlier entry.
                for (long record = 0; in.available() > 0; record += RECORD_SIZE) {
                    long key = class_1923.method_8331(in.readInt(), in.readInt());
                    long offset = in.readLong();
                    int length = in.readInt();
                    index.put(key, new long[]{offset, length, record});
                }
            } catch (IOException e) {
                Journeymap.getLogger().warn("LOD chain index {} is damaged, dropped: {}", indexFile, e.toString());
                // After damage every entry is dropped. The data file is kept, and regions are then
                // written at its end.
                index.clear();
            }
        }
    }

    @Nullable
    public synchronized byte[] readBytes(int regionX, int regionZ) {
        long[] entry = index.get(class_1923.method_8331(regionX, regionZ));
        // A removed region (negative length) reads as null, like an unknown one.
        if (entry == null || entry[1] < 0 || !dataFile.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(dataFile, "r")) {
            // The length was stored as an int, so the cast loses nothing.
            byte[] bytes = new byte[(int) entry[1]];
            file.seek(entry[0]);
            file.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            Journeymap.getLogger().warn("Can't read LOD chain {}: {}", dataFile, e.toString());
            return null;
        }
    }

    public synchronized void writeBytes(int regionX, int regionZ, byte[] bytes) throws IOException {
        dataFile.getParentFile().mkdirs();
        long key = class_1923.method_8331(regionX, regionZ);
        long[] entry = index.get(key);
        try (RandomAccessFile file = new RandomAccessFile(dataFile, "rw")) {
            // The old slot is reused only for exactly the same size, removed or not. E.g. 4096
            // bytes over a 4096-byte slot stay in place, while 5000 bytes are appended.
            long offset = entry != null && Math.abs(entry[1]) == bytes.length ? entry[0] : file.length();
            file.seek(offset);
            file.write(bytes);
            if (entry == null) {
                // Record position -1 makes writeIndex append a new record and store its position.
                entry = new long[]{offset, bytes.length, -1};
                index.put(key, entry);
            }
            entry[0] = offset;
            // A positive length marks the region as present again.
            entry[1] = bytes.length;
            writeIndex(regionX, regionZ, entry);
        }
    }

    public synchronized void remove(int regionX, int regionZ) {
        long[] entry = index.get(class_1923.method_8331(regionX, regionZ));
        // Only present regions are marked; their data bytes stay in the file.
        if (entry != null && entry[1] > 0) {
            entry[1] = -entry[1];
            try {
                writeIndex(regionX, regionZ, entry);
            } catch (IOException e) {
                Journeymap.getLogger().warn("Can't update LOD chain index {}: {}", indexFile, e.toString());
            }
        }
    }

    /** Writes the region's record over its earlier one, or after the last for a new region. */
    private void writeIndex(int regionX, int regionZ, long[] entry) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(indexFile, "rw")) {
            if (entry[2] < 0) {
                entry[2] = out.length();
            }
            out.seek(entry[2]);
            out.writeInt(regionX);
            out.writeInt(regionZ);
            out.writeLong(entry[0]);
            out.writeInt((int) entry[1]);
        }
    }

    public synchronized void close() {
        // Drops only the in-memory index; no file is kept open between calls.
        index.clear();
    }
}
