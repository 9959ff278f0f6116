// Stand-in for Minecraft's NbtIo (NBT binary files). (Temporary smallest version until helper "base" lands its own.)
package net.minecraft;

import java.io.File;
import java.io.IOException;

public class class_2507 {
    public static void method_10634(class_2487 tag, File file) throws IOException { throw new IOException("NBT not available yet"); }

    public static class_2487 method_10633(File file) throws IOException { throw new IOException("NBT not available yet"); }
}
