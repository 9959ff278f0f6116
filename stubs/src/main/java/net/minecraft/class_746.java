// Stand-in for Minecraft's LocalPlayer (class_746): the client's own player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 implements class_2165 {
    /** connection */
    public final class_634 field_3944;
    private int permissionLevel;

    public class_746(class_638 level, GameProfile profile, class_634 connection) {
        super(level, profile);
        this.field_3944 = connection;
    }

    /** resetPos: the stand-in player has no motion or camera to reset. */
    public void method_33689() {
    }

    /** hasPermissions: the level the server last told. */
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /** handleEntityEvent: the events 24 to 28 tell the player's permission level. */
    public void method_5711(byte id) {
        // Other ids are ignored here; Minecraft passes them on to the superclass.
        if (id >= 24 && id <= 28) {
            permissionLevel = id - 24;
        }
    }
}
