// Stand-in for Minecraft's ServerLevel (class_3218): a dimension on the server with its players, chunks and saved data.
package net.minecraft;

import net.minecraft.client.main.MixinHooks;
import net.minecraft.server.MinecraftServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 implements class_1936 {
    private final MinecraftServer server;
    private final class_3215 chunkSource;
    private final class_26 dataStorage;
    private final List<class_3222> players = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension, File dimensionFolder) {
        super(dimension);
        this.server = server;
        this.chunkSource = new class_3215(this);
        File data = new File(dimensionFolder, "data");
        data.mkdirs();
        this.dataStorage = new class_26(data);
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    /** getChunkSource */
    public class_3215 method_14178() { return chunkSource; }

    /** getDataStorage */
    public class_26 method_17983() { return dataStorage; }

    /** players */
    public List<class_3222> method_18456() { return players; }

    /** addNewPlayer */
    public void method_18207(class_3222 player) { method_18771(player); }

    /** addPlayer: every add, respawn and teleport goes through here. */
    private void method_18771(class_3222 player) {
        MixinHooks.fire(this, "method_18771", "HEAD", new Object[]{player});
        player.setLevel(this);
        players.add(player);
        chunkSource.field_17254.updatePlayerChunks();
    }

    /** Stand-in helper: the player leaves this level (removePlayerImmediately). */
    public void removePlayer(class_3222 player) {
        players.remove(player);
        chunkSource.field_17254.updatePlayerChunks();
    }

    /** Stand-in helper: one level tick (the chunk map follows the players). */
    public void tick() {
        chunkSource.field_17254.updatePlayerChunks();
    }
}
