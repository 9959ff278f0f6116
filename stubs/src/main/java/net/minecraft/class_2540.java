// Stand-in for Minecraft's FriendlyByteBuf (class_2540): a netty ByteBuf wrapper with Minecraft's encodings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.util.ByteProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends ByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public class_2540(ByteBuf source) {
        this.source = source;
    }

    /** readVarInt. */
    public int method_10816() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i == 5) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarInt. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readUtf, at most 32767 characters. */
    public String method_19772() {
        return method_10800(MAX_STRING_LENGTH);
    }

    /** readUtf(maxLength). */
    public String method_10800(int maxLength) {
        int bytes = method_10816();
        // These length checks throw IllegalStateException; Minecraft's buffer throws netty's
        // DecoderException in the same cases, so handlers that catch only that type will miss
        // these.
        if (bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
        if (bytes < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (bytes > readableBytes()) throw new IllegalStateException("Not enough bytes for a string of " + bytes + " bytes");
        String text = toString(readerIndex(), bytes, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + bytes);
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    /** writeUtf, at most 32767 characters. */
    public class_2540 method_10814(String value) {
        return method_10788(value, MAX_STRING_LENGTH);
    }

    /** writeUtf(value, maxLength). */
    public class_2540 method_10788(String value, int maxLength) {
        // Too-long strings raise IllegalStateException here; Minecraft's buffer throws netty's
        // EncoderException instead.
        if (value.length() > maxLength) throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUUID. */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    /** writeUUID. */
    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** writeNbt: a compound, or a single end byte for null. */
    public class_2540 method_10794(class_2487 tag) {
        if (tag == null) {
            writeByte(class_2520.TAG_END);
            return this;
        }
        try {
            class_2507.method_10628(tag, new ByteBufOutputStream(this));
        } catch (IOException e) {
            // Minecraft wraps this IOException in netty's EncoderException rather than
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt: the compound, or null. */
    public class_2487 method_10798() {
        int start = readerIndex();
        if (readByte() == class_2520.TAG_END) return null;
        readerIndex(start);
        try {
            // No size quota applies while reading; Minecraft's buffer caps a network compound at
            // 2097152 bytes and fails beyond it.
            return class_2507.method_10627(new ByteBufInputStream(this));
        } catch (IOException e) {
            // Minecraft wraps this IOException in netty's EncoderException rather than
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override public int refCnt() { return this.source.refCnt(); }
    @Override public boolean release() { return this.source.release(); }
    @Override public boolean release(int a0) { return this.source.release(a0); }
    @Override public int capacity() { return this.source.capacity(); }
    @Override public ByteBuf capacity(int a0) { return this.source.capacity(a0); }
    @Override public int maxCapacity() { return this.source.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return this.source.alloc(); }
    @Override public ByteOrder order() { return this.source.order(); }
    @Override public ByteBuf order(ByteOrder a0) { return this.source.order(a0); }
    @Override public ByteBuf unwrap() { return this.source.unwrap(); }
    @Override public boolean isDirect() { return this.source.isDirect(); }
    @Override public boolean isReadOnly() { return this.source.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { return this.source.asReadOnly(); }
    @Override public int readerIndex() { return this.source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { return this.source.readerIndex(a0); }
    @Override public int writerIndex() { return this.source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { return this.source.writerIndex(a0); }
    @Override public ByteBuf setIndex(int a0, int a1) { return this.source.setIndex(a0, a1); }
    @Override public int readableBytes() { return this.source.readableBytes(); }
    @Override public int writableBytes() { return this.source.writableBytes(); }
    @Override public int maxWritableBytes() { return this.source.maxWritableBytes(); }
    @Override public boolean isReadable() { return this.source.isReadable(); }
    @Override public boolean isReadable(int a0) { return this.source.isReadable(a0); }
    @Override public boolean isWritable() { return this.source.isWritable(); }
    @Override public boolean isWritable(int a0) { return this.source.isWritable(a0); }
    @Override public ByteBuf clear() { return this.source.clear(); }
    @Override public ByteBuf markReaderIndex() { return this.source.markReaderIndex(); }
    @Override public ByteBuf resetReaderIndex() { return this.source.resetReaderIndex(); }
    @Override public ByteBuf markWriterIndex() { return this.source.markWriterIndex(); }
    @Override public ByteBuf resetWriterIndex() { return this.source.resetWriterIndex(); }
    @Override public ByteBuf discardReadBytes() { return this.source.discardReadBytes(); }
    @Override public ByteBuf discardSomeReadBytes() { return this.source.discardSomeReadBytes(); }
    @Override public ByteBuf ensureWritable(int a0) { return this.source.ensureWritable(a0); }
    @Override public int ensureWritable(int a0, boolean a1) { return this.source.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return this.source.getBoolean(a0); }
    @Override public byte getByte(int a0) { return this.source.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return this.source.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return this.source.getShort(a0); }
    @Override public short getShortLE(int a0) { return this.source.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return this.source.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return this.source.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return this.source.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return this.source.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return this.source.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return this.source.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return this.source.getInt(a0); }
    @Override public int getIntLE(int a0) { return this.source.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return this.source.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return this.source.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return this.source.getLong(a0); }
    @Override public long getLongLE(int a0) { return this.source.getLongLE(a0); }
    @Override public char getChar(int a0) { return this.source.getChar(a0); }
    @Override public float getFloat(int a0) { return this.source.getFloat(a0); }
    @Override public double getDouble(int a0) { return this.source.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { return this.source.getBytes(a0, a1); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { return this.source.getBytes(a0, a1, a2); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { return this.source.getBytes(a0, a1, a2, a3); }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { return this.source.getBytes(a0, a1); }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { return this.source.getBytes(a0, a1, a2, a3); }
    @Override public ByteBuf getBytes(int a0, ByteBuffer a1) { return this.source.getBytes(a0, a1); }
    @Override public ByteBuf getBytes(int a0, OutputStream a1, int a2) throws IOException { return this.source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, GatheringByteChannel a1, int a2) throws IOException { return this.source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return this.source.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, Charset a2) { return this.source.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { return this.source.setBoolean(a0, a1); }
    @Override public ByteBuf setByte(int a0, int a1) { return this.source.setByte(a0, a1); }
    @Override public ByteBuf setShort(int a0, int a1) { return this.source.setShort(a0, a1); }
    @Override public ByteBuf setShortLE(int a0, int a1) { return this.source.setShortLE(a0, a1); }
    @Override public ByteBuf setMedium(int a0, int a1) { return this.source.setMedium(a0, a1); }
    @Override public ByteBuf setMediumLE(int a0, int a1) { return this.source.setMediumLE(a0, a1); }
    @Override public ByteBuf setInt(int a0, int a1) { return this.source.setInt(a0, a1); }
    @Override public ByteBuf setIntLE(int a0, int a1) { return this.source.setIntLE(a0, a1); }
    @Override public ByteBuf setLong(int a0, long a1) { return this.source.setLong(a0, a1); }
    @Override public ByteBuf setLongLE(int a0, long a1) { return this.source.setLongLE(a0, a1); }
    @Override public ByteBuf setChar(int a0, int a1) { return this.source.setChar(a0, a1); }
    @Override public ByteBuf setFloat(int a0, float a1) { return this.source.setFloat(a0, a1); }
    @Override public ByteBuf setDouble(int a0, double a1) { return this.source.setDouble(a0, a1); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { return this.source.setBytes(a0, a1); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { return this.source.setBytes(a0, a1, a2); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { return this.source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { return this.source.setBytes(a0, a1); }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { return this.source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setBytes(int a0, ByteBuffer a1) { return this.source.setBytes(a0, a1); }
    @Override public int setBytes(int a0, InputStream a1, int a2) throws IOException { return this.source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, ScatteringByteChannel a1, int a2) throws IOException { return this.source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return this.source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { return this.source.setZero(a0, a1); }
    @Override public int setCharSequence(int a0, CharSequence a1, Charset a2) { return this.source.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return this.source.readBoolean(); }
    @Override public byte readByte() { return this.source.readByte(); }
    @Override public short readUnsignedByte() { return this.source.readUnsignedByte(); }
    @Override public short readShort() { return this.source.readShort(); }
    @Override public short readShortLE() { return this.source.readShortLE(); }
    @Override public int readUnsignedShort() { return this.source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return this.source.readUnsignedShortLE(); }
    @Override public int readMedium() { return this.source.readMedium(); }
    @Override public int readMediumLE() { return this.source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return this.source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return this.source.readUnsignedMediumLE(); }
    @Override public int readInt() { return this.source.readInt(); }
    @Override public int readIntLE() { return this.source.readIntLE(); }
    @Override public long readUnsignedInt() { return this.source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return this.source.readUnsignedIntLE(); }
    @Override public long readLong() { return this.source.readLong(); }
    @Override public long readLongLE() { return this.source.readLongLE(); }
    @Override public char readChar() { return this.source.readChar(); }
    @Override public float readFloat() { return this.source.readFloat(); }
    @Override public double readDouble() { return this.source.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { return this.source.readBytes(a0); }
    @Override public ByteBuf readSlice(int a0) { return this.source.readSlice(a0); }
    @Override public ByteBuf readRetainedSlice(int a0) { return this.source.readRetainedSlice(a0); }
    @Override public ByteBuf readBytes(ByteBuf a0) { return this.source.readBytes(a0); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { return this.source.readBytes(a0, a1); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { return this.source.readBytes(a0, a1, a2); }
    @Override public ByteBuf readBytes(byte[] a0) { return this.source.readBytes(a0); }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { return this.source.readBytes(a0, a1, a2); }
    @Override public ByteBuf readBytes(ByteBuffer a0) { return this.source.readBytes(a0); }
    @Override public ByteBuf readBytes(OutputStream a0, int a1) throws IOException { return this.source.readBytes(a0, a1); }
    @Override public int readBytes(GatheringByteChannel a0, int a1) throws IOException { return this.source.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, Charset a1) { return this.source.readCharSequence(a0, a1); }
    @Override public int readBytes(FileChannel a0, long a1, int a2) throws IOException { return this.source.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { return this.source.skipBytes(a0); }
    @Override public ByteBuf writeBoolean(boolean a0) { return this.source.writeBoolean(a0); }
    @Override public ByteBuf writeByte(int a0) { return this.source.writeByte(a0); }
    @Override public ByteBuf writeShort(int a0) { return this.source.writeShort(a0); }
    @Override public ByteBuf writeShortLE(int a0) { return this.source.writeShortLE(a0); }
    @Override public ByteBuf writeMedium(int a0) { return this.source.writeMedium(a0); }
    @Override public ByteBuf writeMediumLE(int a0) { return this.source.writeMediumLE(a0); }
    @Override public ByteBuf writeInt(int a0) { return this.source.writeInt(a0); }
    @Override public ByteBuf writeIntLE(int a0) { return this.source.writeIntLE(a0); }
    @Override public ByteBuf writeLong(long a0) { return this.source.writeLong(a0); }
    @Override public ByteBuf writeLongLE(long a0) { return this.source.writeLongLE(a0); }
    @Override public ByteBuf writeChar(int a0) { return this.source.writeChar(a0); }
    @Override public ByteBuf writeFloat(float a0) { return this.source.writeFloat(a0); }
    @Override public ByteBuf writeDouble(double a0) { return this.source.writeDouble(a0); }
    @Override public ByteBuf writeBytes(ByteBuf a0) { return this.source.writeBytes(a0); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { return this.source.writeBytes(a0, a1); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { return this.source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeBytes(byte[] a0) { return this.source.writeBytes(a0); }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { return this.source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeBytes(ByteBuffer a0) { return this.source.writeBytes(a0); }
    @Override public int writeBytes(InputStream a0, int a1) throws IOException { return this.source.writeBytes(a0, a1); }
    @Override public int writeBytes(ScatteringByteChannel a0, int a1) throws IOException { return this.source.writeBytes(a0, a1); }
    @Override public int writeBytes(FileChannel a0, long a1, int a2) throws IOException { return this.source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { return this.source.writeZero(a0); }
    @Override public int writeCharSequence(CharSequence a0, Charset a1) { return this.source.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return this.source.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return this.source.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return this.source.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return this.source.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(ByteProcessor a0) { return this.source.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, ByteProcessor a2) { return this.source.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(ByteProcessor a0) { return this.source.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, ByteProcessor a2) { return this.source.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { return this.source.copy(); }
    @Override public ByteBuf copy(int a0, int a1) { return this.source.copy(a0, a1); }
    @Override public ByteBuf slice() { return this.source.slice(); }
    @Override public ByteBuf retainedSlice() { return this.source.retainedSlice(); }
    @Override public ByteBuf slice(int a0, int a1) { return this.source.slice(a0, a1); }
    @Override public ByteBuf retainedSlice(int a0, int a1) { return this.source.retainedSlice(a0, a1); }
    @Override public ByteBuf duplicate() { return this.source.duplicate(); }
    @Override public ByteBuf retainedDuplicate() { return this.source.retainedDuplicate(); }
    @Override public int nioBufferCount() { return this.source.nioBufferCount(); }
    @Override public ByteBuffer nioBuffer() { return this.source.nioBuffer(); }
    @Override public ByteBuffer nioBuffer(int a0, int a1) { return this.source.nioBuffer(a0, a1); }
    @Override public ByteBuffer internalNioBuffer(int a0, int a1) { return this.source.internalNioBuffer(a0, a1); }
    @Override public ByteBuffer[] nioBuffers() { return this.source.nioBuffers(); }
    @Override public ByteBuffer[] nioBuffers(int a0, int a1) { return this.source.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return this.source.hasArray(); }
    @Override public byte[] array() { return this.source.array(); }
    @Override public int arrayOffset() { return this.source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return this.source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return this.source.memoryAddress(); }
    @Override public String toString(Charset a0) { return this.source.toString(a0); }
    @Override public String toString(int a0, int a1, Charset a2) { return this.source.toString(a0, a1, a2); }
    @Override public int hashCode() { return this.source.hashCode(); }
    @Override public boolean equals(Object a0) { return this.source.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return this.source.compareTo(a0); }
    @Override public String toString() { return this.source.toString(); }
    @Override public ByteBuf retain(int a0) { return this.source.retain(a0); }
    @Override public ByteBuf retain() { return this.source.retain(); }
    @Override public ByteBuf touch() { return this.source.touch(); }
    @Override public ByteBuf touch(Object a0) { return this.source.touch(a0); }
}
