// Stand-in for Minecraft's NbtIo (class_2507): the NBT binary format, plain and gzip-compressed.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private static final int MAX_DEPTH = 512;

    private class_2507() {
    }

    /** readCompressed(File). */
    public static class_2487 method_10633(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return method_10627(in);
        }
    }

    /** writeCompressed(CompoundTag, File). */
    public static void method_10630(class_2487 tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            method_10628(tag, out);
        }
    }

    /** write(CompoundTag, DataOutput): the root as an unnamed tag. */
    public static void method_10628(class_2487 tag, DataOutput out) throws IOException {
        out.writeByte(tag.method_10711());
        out.writeUTF("");
        tag.method_10713(out);
    }

    /** read(DataInput): the root, which must be a compound. */
    public static class_2487 method_10627(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != class_2520.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (class_2487) readPayload(type, in, 0);
    }

    private static class_2520 readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        switch (type) {
            case class_2520.TAG_END: return class_2491.field_21033;
            case class_2520.TAG_BYTE: return class_2481.method_23234(in.readByte());
            case class_2520.TAG_INT: return class_2497.method_23247(in.readInt());
            case class_2520.TAG_LONG: return class_2503.method_23251(in.readLong());
            case class_2520.TAG_FLOAT: return class_2494.method_23244(in.readFloat());
            case class_2520.TAG_DOUBLE: return class_2489.method_23241(in.readDouble());
            case class_2520.TAG_STRING: return class_2519.method_23256(in.readUTF());
            case class_2520.TAG_LIST: {
                byte elementType = in.readByte();
                int size = in.readInt();
                if (size < 0 || (elementType == class_2520.TAG_END && size > 0)) throw new IOException("Bad list: type " + elementType + ", size " + size);
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, depth + 1));
                return list;
            }
            case class_2520.TAG_COMPOUND: {
                class_2487 compound = new class_2487();
                byte t;
                while ((t = in.readByte()) != class_2520.TAG_END) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(t, in, depth + 1));
                }
                return compound;
            }
            // Short, byte-array, int-array and long-array payloads land here and fail, while
            // Minecraft's reader decodes those types too.
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
