// Stand-in for Minecraft's RealmsMainScreen (class_4325): the list of the player's Realms servers.
package net.minecraft;

import journeymap.common.mixin.client.RealmsMainScreenAccessor;

import java.util.ArrayList;
import java.util.List;

public class class_4325 extends class_437 implements RealmsMainScreenAccessor {
    /** serverList */
    private final class_7580 field_39681 = new class_7580();
    /** realmsServers */
    private List<class_4877> field_19491 = new ArrayList<>();
    private class_4877 selected;

    public class_4325(class_437 lastScreen) {
        super(class_2561.method_43470("Realms"));
    }

    /** getSelectedServer */
    private class_4877 method_38503() {
        // Always null in this stub; the real screen reads the list's selected entry.
        return selected;
    }

    @Override
    public class_7580 getServerList() { return field_39681; }

    @Override
    public List<class_4877> getRealmsServers() { return field_19491; }

    @Override
    public class_4877 invokeGetSelectedServer() { return method_38503(); }
}
