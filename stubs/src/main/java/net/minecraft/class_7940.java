// Stand-in for Minecraft's MultiLineTextWidget (class_7940): text wrapped to a maximum width, optionally centred.
package net.minecraft;

import java.util.List;

public class class_7940 extends class_8130 {
    private int maxWidth = Integer.MAX_VALUE;
    private boolean centered;

    public class_7940(class_2561 message, class_327 font) {
        this(0, 0, message, font);
    }

    public class_7940(int x, int y, class_2561 message, class_327 font) {
        super(x, y, 0, 0, message, font);
        this.field_22763 = false;
    }

    /** setMaxWidth */
    public class_7940 method_48984(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /** setCentered */
    public class_7940 method_48981(boolean centered) {
        this.centered = centered;
        return this;
    }

    private List<class_5481> lines() {
        return method_48977().method_1728(method_25369(), maxWidth);
    }

    @Override
    public int method_25368() {
        return lines().stream().mapToInt(method_48977()::method_30880).max().orElse(0);
    }

    @Override
    public int method_25364() {
        return lines().size() * method_48977().field_2000;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int y = method_46427();
        int width = method_25368();
        for (class_5481 line : lines()) {
            int x = centered ? method_46426() + (width - method_48977().method_30880(line)) / 2 : method_46426();
            graphics.method_35720(method_48977(), line, x, y, method_48979());
            y += method_48977().field_2000;
        }
    }
}
