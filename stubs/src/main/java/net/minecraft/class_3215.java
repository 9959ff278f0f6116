// Stand-in for Minecraft's ServerChunkCache (class_3215): owns the level's chunk map.
package net.minecraft;

import journeymap.common.mixin.server.ServerChunkCacheAccessor;

public class class_3215 implements ServerChunkCacheAccessor {
    /** chunkMap */
    public final class_3898 field_17254;

    public class_3215(class_3218 level) {
        this.field_17254 = new class_3898(level);
    }

    @Override
    public class_3898 getChunkMap() {
        return field_17254;
    }
}
