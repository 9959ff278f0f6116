/*
 * Stores one byte array per chunk of a 32x32 region in a single file, deflated on write and
 * inflated on read. A fixed header of 1024 twelve-byte slots holds each chunk's data offset,
 * stored length and raw length, and slot() maps a position to its slot. Every public method is
 * synchronized because they all share the file's one seek pointer.
 */
package journeymap.common.chunk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import javax.annotation.Nullable;

import net.minecraft.class_1923;

/**
 * One {@code .jmc} region file of 32x32 chunks: a header of (offset, stored length, raw length) per
 * chunk, then the deflated chunk data. A chunk is rewritten in place when it still fits, else appended.
 */
public class JMChunkFile {
    /**
     * 1024 slots of three ints each. Data always lies past this header, so an offset of 0 marks a
     * slot that was never written.
     */
    private static final int HEADER_SIZE = 32 * 32 * 12;

    private final RandomAccessFile file;
    private final int regionX;
    private final int regionZ;

    public JMChunkFile(Path path, int regionX, int regionZ) throws IOException {
        this.file = new RandomAccessFile(path.toFile(), "rw");
        this.regionX = regionX;
        this.regionZ = regionZ;
        if (file.length() < HEADER_SIZE) {
            file.setLength(HEADER_SIZE);
        }
    }

    private int slot(class_1923 pos) {
        if (pos.method_17885() != regionX || pos.method_17886() != regionZ) {
            throw new IllegalArgumentException(pos + " is not in region " + regionX + "," + regionZ);
        }
        // field_9180 gives the high five bits of the slot index and field_9181 the low five. For
        // 37 and -3 that is (5 << 5 | 29) * 12 = 2268.
        return ((pos.field_9180 & 31) << 5 | (pos.field_9181 & 31)) * 12;
    }

    @Nullable
    public synchronized byte[] readRaw(class_1923 pos) throws IOException {
        file.seek(slot(pos));
        long offset = file.readInt() & 0xFFFFFFFFL;
        int stored = file.readInt();
        int rawLength = file.readInt();
        if (offset == 0 || stored <= 0) {
            return null;
        }
        byte[] data = new byte[stored];
        file.seek(offset);
        file.readFully(data);
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            byte[] raw = new byte[rawLength];
            int n = 0;
            // Stops when rawLength bytes are filled or the stream ends, so any padding written
            // after the stream is ignored.
            while (n < rawLength && !inflater.finished()) {
                n += inflater.inflate(raw, n, rawLength - n);
            }
            return raw;
        } catch (DataFormatException e) {
            throw new IOException("Corrupt chunk " + pos, e);
        } finally {
            inflater.end();
        }
    }

    public synchronized void writeRaw(class_1923 pos, byte[] raw) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream(raw.length / 4 + 16);
        Deflater deflater = new Deflater();
        // Closing the stream finishes the deflate output, and it happens before the finally block
        // ends the Deflater.
        try (DeflaterOutputStream out = new DeflaterOutputStream(bout, deflater)) {
            out.write(raw);
        } finally {
            deflater.end();
        }
        byte[] data = bout.toByteArray();
        int slot = slot(pos);
        file.seek(slot);
        long offset = file.readInt() & 0xFFFFFFFFL;
        int stored = file.readInt();
        // Data that fits the old space overwrites it, zero-padded so the stored length is
        // unchanged. Otherwise it is appended at the end of the file.
        if (offset == 0 || data.length > stored) {
            offset = file.length();
        } else {
            data = java.util.Arrays.copyOf(data, stored);
        }
        file.seek(offset);
        file.write(data);
        file.seek(slot);
        file.writeInt((int) offset);
        file.writeInt(data.length);
        file.writeInt(raw.length);
    }

    public synchronized void flush() throws IOException {
        file.getFD().sync();
    }

    public synchronized void close() throws IOException {
        file.close();
    }
}
