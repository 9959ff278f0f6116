// Stand-in for Minecraft's NativeImage (class_1011): RGBA pixels in LWJGL native memory (one int per pixel,
// ABGR as the game keeps them), read from and written to PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import journeymap.common.mixin.client.NativeImageAccessor;

import org.lwjgl.system.MemoryUtil;

public class class_1011 implements AutoCloseable, NativeImageAccessor {
    private final int width;
    private final int height;
    /** pixels: the native address */
    private long field_4988;

    public class_1011(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        long size = (long) width * height * 4L;
        this.field_4988 = useCalloc ? MemoryUtil.nmemCalloc(1L, size) : MemoryUtil.nmemAlloc(size);
        if (this.field_4988 == 0L) {
            throw new IllegalStateException("Out of native memory for a " + width + "x" + height + " image");
        }
    }

    public class_1011(class_1012 format, int width, int height, boolean useCalloc) {
        this(width, height, useCalloc);
    }

    /** format: always RGBA here. */
    public class_1012 method_4318() { return class_1012.field_4997; }

    /** upload: there is no GPU here. */
    public void method_22619(int level, int xOffset, int yOffset, int unpackSkipPixels, int unpackSkipRows, int width, int height, boolean blur, boolean clamp, boolean mipmap, boolean autoClose) {
        if (autoClose) {
            close();
        }
    }

    /** Format */
    public enum class_1012 {
        field_4997;

        /** glFormat: GL_RGBA */
        public int method_4333() { return 0x1908; }
    }

    /** read(InputStream): a PNG. */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) {
            throw new IOException("Not a readable image");
        }
        class_1011 image = new class_1011(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int argb = img.getRGB(x, y);
                image.method_4305(x, y, (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF));
            }
        }
        return image;
    }

    /** writeToFile: a PNG. */
    public void method_4314(Path path) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int abgr = method_4315(x, y);
                img.setRGB(x, y, (abgr & 0xFF00FF00) | ((abgr & 0xFF) << 16) | ((abgr >> 16) & 0xFF));
            }
        }
        // Missing parent folders are made here; the game opens the file directly, so a missing
        // folder fails there.
        Files.createDirectories(path.toAbsolutePath().getParent());
        if (!ImageIO.write(img, "png", path.toFile())) {
            throw new IOException("No PNG writer");
        }
    }

    /** getWidth */
    public int method_4307() { return width; }
    /** getHeight */
    public int method_4323() { return height; }

    private long offset(int x, int y) {
        if (field_4988 == 0L) {
            throw new IllegalStateException("Image is not allocated.");
        }
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of " + width + "x" + height);
        }
        return field_4988 + ((long) x + (long) y * width) * 4L;
    }

    /** getPixelRGBA (ABGR packed) */
    public int method_4315(int x, int y) {
        return MemoryUtil.memGetInt(offset(x, y));
    }

    /** setPixelRGBA (ABGR packed) */
    public void method_4305(int x, int y, int abgr) {
        MemoryUtil.memPutInt(offset(x, y), abgr);
    }

    /** copyFrom: the other image's pixels, as far as both sizes reach. */
    public void method_4317(class_1011 other) {
        // This copies one flat run of the smaller pixel count, so rows line up only when the
        // widths match: from a 2x8 into a 4x4, the source's row 1 lands at (2,0) and (3,0). The
        // game copies row by row and first checks that both images are allocated and share a
        // format.
        MemoryUtil.memCopy(other.getPixels(), offset(0, 0), Math.min((long) width * height, (long) other.width * other.height) * 4L);
    }

    @Override
    public long getPixels() {
        return field_4988;
    }

    @Override
    public void close() {
        if (field_4988 != 0L) {
            MemoryUtil.nmemFree(field_4988);
        }
        field_4988 = 0L;
    }
}
