// Stand-in for Minecraft's FriendlyByteBuf over netty. (Temporary smallest version until helper "base" lands its own.)
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf source;

    public class_2540(ByteBuf source) { this.source = source; }

    public int readableBytes() { return source.readableBytes(); }

    public ByteBuf readBytes(byte[] dst) { return source.readBytes(dst); }
}
