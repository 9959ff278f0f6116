// Stand-in for Minecraft's Player (class_1657): a player entity with a profile and abilities.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 level, GameProfile profile) {
        super(profile.getId(), level);
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile method_7334() { return profile; }

    /** getAbilities */
    public class_1656 method_31549() { return abilities; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
}
