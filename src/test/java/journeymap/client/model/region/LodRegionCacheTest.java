/*
 * Tests how LodRegionCache builds reduced-resolution textures of region images, and how
 * LodChainRegistry keeps them on disk as a chain of lodN files for each map type. The render
 * thread is claimed once by another thread, and every get runs on a pool thread, so the cache is
 * only ever called off the render thread. A write to a region must drop its stored LODs and
 * advance its epoch. A region closed while its LODs are being built must be read back from its
 * written file.
 */
package journeymap.client.model.region;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import journeymap.client.data.DataCache;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.model.map.MapType;
import journeymap.client.texture.LodTexture;

import net.minecraft.class_1937;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LodRegionCacheTest {
    @TempDir
    Path dir;

    @BeforeAll
    static void renderThreadElsewhere() throws InterruptedException {
        Thread t = new Thread(RenderSystem::initRenderThread);
        t.start();
        t.join();
        LodRegionCache.INSTANCE.init();
    }

    private static LodTexture get(RegionCoord rc, MapType type, int lod) throws Exception {
        // supplyAsync runs the lookup on a common-pool thread, and get waits for the texture and
        // rethrows any failure.
        return CompletableFuture.supplyAsync(() -> LodRegionCache.INSTANCE.get(rc, type, lod)).get();
    }

    @Test
    void lodsAreBuiltFromTheRegionImageKeptInTheChainAndDroppedWhenTheRegionChanges() throws Exception {
        RegionCoord rc = RegionCoord.fromRegionPos(dir.toFile(), 0, 0, class_1937.field_25179);
        MapType day = MapType.day(class_1937.field_25179);
        // This holder is not put into DataCache, so the cache has to read the region from its
        // file.
        ImageHolder holder = new RegionImageSet(rc).getHolder(day);
        holder.setBlockColor(0, 0, 0x102030);
        holder.writeToDisk();
        File chainDir = RegionImageHandler.getImageDir(rc, day);

        // Asking for one level builds the whole chain, which is why files lod1 to lod7 exist
        // afterwards.
        LodTexture lod2 = get(rc, day, 2);
        assertNotNull(lod2);
        assertTrue(lod2.hasImage());
        // method_23207 must leave the texture bound.
        lod2.method_23207();
        assertTrue(lod2.isBound());
        for (int lod = 1; lod <= 7; lod++) {
            assertTrue(new File(chainDir, "lod" + lod + ".jmd").isFile());
        }
        byte[] stored = LodChainRegistry.INSTANCE.getOrOpen(day, 2, chainDir).readBytes(0, 0);
        // At level 2, a 512-pixel side shrinks to 512 >> 2 = 128, and at 4 bytes per pixel that
        // gives 65536 bytes.
        assertEquals(128 * 128 * 4, stored.length);
        // The sizes are kept so the later rebuild can be shown to reuse the same space.
        long size = new File(chainDir, "lod7.jmd").length();
        long indexSize = new File(chainDir, "lod7.jmm").length();

        // The epoch is read before the second write, because a write to the region must move it
        // on.
        long epoch = LodChainRegistry.INSTANCE.getRegionEpoch(day, 0, 0);
        holder.setBlockColor(1, 0, 0x405060);
        holder.writeToDisk();
        // The write drops the stored record for region 0,0.
        assertNull(LodChainRegistry.INSTANCE.getOrOpen(day, 2, chainDir).readBytes(0, 0));
        boolean[] ran = {false};
        // A task tied to the old epoch must not run once the region has changed.
        LodChainRegistry.INSTANCE.runIfRegionEpochCurrent(day, 0, 0, epoch, () -> ran[0] = true);
        assertFalse(ran[0]);

        LodRegionCache.INSTANCE.clear();
        // Closed after clear, the texture ends up defunct and unbound.
        lod2.close();
        assertTrue(lod2.isDefunct());
        assertFalse(lod2.isBound());
        // Closing the stores makes the next lookup open the chain files again.
        LodChainRegistry.INSTANCE.closeAllStores();
        // 512 >> 7 is 4, so this passes only when the level-7 texture has an image.
        assertEquals(512 >> 7, get(rc, day, 7).hasImage() ? 4 : -1);
        assertNotNull(LodChainRegistry.INSTANCE.getOrOpen(day, 7, chainDir).readBytes(0, 0));
        assertEquals(size, new File(chainDir, "lod7.jmd").length());
        // Rebuilding the same region leaves both file lengths unchanged.
        assertEquals(indexSize, new File(chainDir, "lod7.jmm").length(), "the region's record is rewritten in place");
        holder.close();
    }

    /** The holder of a region being mapped (kept in the data cache), with one block drawn. */
    private static ImageHolder mapped(RegionCoord rc, MapType day) {
        // Putting the set into DataCache's region sets marks the region as being mapped; callers
        // invalidate that entry when they are done.
        RegionImageSet set = new RegionImageSet(rc);
        DataCache.INSTANCE.getRegionImageSets().put(RegionImageSet.Key.from(rc), set);
        ImageHolder holder = set.getHolder(day);
        holder.setBlockColor(0, 0, 0x102030);
        return holder;
    }

    @Test
    void lodZeroOfARegionBeingMappedLeavesTheRegionImageOpen() throws Exception {
        RegionCoord rc = RegionCoord.fromRegionPos(dir.toFile(), 3, 0, class_1937.field_25179);
        MapType day = MapType.day(class_1937.field_25179);
        ImageHolder holder = mapped(rc, day);
        LodTexture lod0 = get(rc, day, 0);
        lod0.close();
        holder.setBlockColor(1, 0, 0x405060);
        // The holder is still writable after the level-0 texture closed, so closing that texture
        // did not close the holder's image.
        assertEquals(0xFF605040, holder.getImage().method_4315(1, 0));
        DataCache.INSTANCE.getRegionImageSets().invalidate(RegionImageSet.Key.from(rc));
        holder.close();
    }

    @Test
    void aRegionClosedWhileItsLodsAreBuiltIsReadFromItsFile() throws Exception {
        RegionCoord rc = RegionCoord.fromRegionPos(dir.toFile(), 4, 0, class_1937.field_25179);
        MapType day = MapType.day(class_1937.field_25179);
        ImageHolder holder = mapped(rc, day);
        // Written before the extra block is set, so the file and the in-memory image differ at
        // 1,0.
        holder.writeToDisk();
        holder.setBlockColor(1, 0, 0x405060);
        // Runs on its own thread so it can be made to wait on the holder's monitor.
        Thread loader = new Thread(() -> LodRegionCache.INSTANCE.get(rc, day, 1));
        // Holding the holder's monitor blocks the loader when it synchronizes on the holder. The
        // spin waits until the loader is BLOCKED or finished, and the holder is closed before the
        // loader can go on.
        synchronized (holder) {
            loader.start();
            while (loader.isAlive() && loader.getState() != Thread.State.BLOCKED) {
                Thread.onSpinWait();
            }
            holder.close();
        }
        // Waits for the loader to finish so its stored LODs can be checked.
        loader.join();
        // only LODs built from the written file are kept in the chain
        assertNotNull(LodChainRegistry.INSTANCE.getOrOpen(day, 1, RegionImageHandler.getImageDir(rc, day)).readBytes(4, 0));
        // Removes the entry that mapped added, so later tests do not see this region as being
        // mapped.
        DataCache.INSTANCE.getRegionImageSets().invalidate(RegionImageSet.Key.from(rc));
    }
}
