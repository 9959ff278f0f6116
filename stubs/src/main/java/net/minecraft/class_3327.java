// Stand-in for Minecraft's ServerOpListEntry (class_3327): one operator with a permission level.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3327 {
    private final GameProfile profile;
    private final int level;

    public class_3327(GameProfile profile, int level) {
        this.profile = profile;
        this.level = level;
    }

    /** Stand-in helper: the operator's profile. */
    public GameProfile profile() { return profile; }

    /** getLevel */
    public int method_14623() { return level; }
}
