// Stand-in for Minecraft's Entity (class_1297): identity, level and position.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 implements journeymap.common.mixin.client.EntityAccessor {
    private final UUID uuid;
    private class_1937 level;
    private double x, y, z;
    /** levelCallback: told when the entity moves or leaves. */
    private class_5569 field_26996 = class_5569.field_27243;

    protected class_1297(UUID uuid, class_1937 level) {
        this.uuid = uuid;
        this.level = level;
    }

    @Override
    public class_5569 getLevelCallback() { return field_26996; }

    @Override
    public String invokeGetEncodeId() { return method_5653(); }

    /** getEncodeId: the saved entity type id; the stand-in saves no entities. */
    protected String method_5653() { return null; }

    /** getUUID */
    public UUID method_5667() { return uuid; }

    /** getStringUUID */
    public String method_5845() { return uuid.toString(); }

    /** getName */
    public abstract class_2561 method_5477();

    /** level */
    public class_1937 method_37908() { return level; }

    /** Stand-in helper: sets the level (the game's setLevel). */
    public void setLevel(class_1937 level) { this.level = level; }

    /** setPos */
    public void method_5814(double x, double y, double z) {
        // Unlike the game's setPos, the level callback is never told of the move.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** blockPosition */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** position */
    public class_243 method_19538() { return new class_243(x, y, z); }

    /** chunkPosition */
    public class_1923 method_31476() { return new class_1923(method_24515()); }
}
