// Stand-in for Minecraft's Cursor3D (class_3980): walks every position of a box, x fastest.
package net.minecraft;

public class class_3980 {
    private final int x0, y0, z0, w, h, d;
    private final int end;
    private int index;
    private int x, y, z;

    public class_3980(int x0, int y0, int z0, int x1, int y1, int z1) {
        this.x0 = x0;
        this.y0 = y0;
        this.z0 = z0;
        this.w = x1 - x0 + 1;
        this.h = y1 - y0 + 1;
        this.d = z1 - z0 + 1;
        this.end = w * h * d;
    }

    /** advance */
    public boolean method_17963() {
        if (index == end) {
            return false;
        }
        x = x0 + index % w;
        int rest = index / w;
        y = y0 + rest % h;
        z = z0 + rest / h;
        index++;
        return true;
    }

    /** nextX */
    public int method_18671() { return x; }

    /** nextY */
    public int method_18672() { return y; }

    /** nextZ */
    public int method_18673() { return z; }
}
