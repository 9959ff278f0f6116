/*
 * Covers the chunk snapshot storage and the cache in front of it. A snapshot written to disk must
 * read back with the same blocks and biome and land in a file named for its region. The singleton
 * cache must write through to disk in the background and serve from disk after it is reopened. It
 * must also store nothing while data caching is off, and drop a read that finishes after the cache
 * has moved to another folder. Each test leaves the shared cache closed and caching turned back
 * on.
 */
package journeymap.common.chunk;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CyclicBarrier;

import journeymap.client.JourneymapClient;

import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_5455;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class JMChunkCacheTest {
    @TempDir
    Path dir;

    /**
     * An anonymous subclass of the level type; each test instance gets its own.
     */
    final class_1937 level = new class_1937(class_1937.field_25179) {};

    @AfterEach
    void close() {
        // The cache is a singleton, so closing it and restoring the caching flag keeps one test's
        // open folder or disabled caching from reaching the next test.
        JMChunkCache.INSTANCE.close();
        JourneymapClient.getInstance().getCoreProperties().dataCachingEnabled.set(true);
    }

    @Test
    void chunkFileRoundTrip() {
        class_2818 chunk = level.method_8497(-33, 5);
        // Block (-520, 70, 87) lies in chunk (-33, 5), since -520 >> 4 is -33 and 87 >> 4 is 5.
        // Its local position is x 8, z 7, which is where it is looked up after the reload.
        chunk.method_12010(new class_2338(-520, 70, 87), class_2246.field_10382.method_9564(), false);
        JMChunkStorage storage = new JMChunkStorage(dir);
        storage.write(JMChunkSnapshot.of(chunk), level.method_30349());
        // A chunk that was never written reads as null.
        assertNull(storage.read(new class_1923(-33, 6), level));
        // Closing this storage and opening a new one on the same folder proves the data came from
        // disk, not from memory.
        storage.close();

        JMChunkStorage reopened = new JMChunkStorage(dir);
        JMChunkSnapshot back = reopened.read(new class_1923(-33, 5), level);
        reopened.close();
        // The generated layers at y -64 and -61 and the empty block at -60 come back alongside the
        // placed block, so the whole snapshot is stored.
        assertEquals(class_2246.field_10219.method_9564(), back.getBlockState(new class_2338(3, -61, 4)));
        assertEquals(class_2246.field_9987.method_9564(), back.getBlockState(new class_2338(3, -64, 4)));
        assertTrue(back.getBlockState(new class_2338(3, -60, 4)).method_26215());
        assertEquals(class_2246.field_10382.method_9564(), back.getBlockState(new class_2338(8, 70, 7)));
        assertEquals(level.method_30349().method_30530(net.minecraft.class_7924.field_41236).method_31140(class_1972.field_9451),
                back.getBiomeHolder(new class_2338(0, 0, 0)).comp_349());
        // Chunk (-33, 5) is written to c.-2.0.jmc, and reading the absent chunk (-33, 6) created
        // no other file such as c.-2.1.jmc.
        assertTrue(Files.exists(dir.resolve("c.-2.0.jmc")));
        assertFalse(Files.exists(dir.resolve("c.-2.1.jmc")));
    }

    @Test
    void keptChunksAreReadBackAfterARestartAndNothingIsKeptWhenCachingIsOff() throws Exception {
        class_1923 pos = new class_1923(2, 3);
        JMChunkCache.INSTANCE.open(dir);
        JMChunkCache.INSTANCE.put(JMChunkSnapshot.of(level.method_8497(2, 3)), level.method_30349());
        assertNotNull(JMChunkCache.INSTANCE.getMemOnly(pos));
        JMChunkStorage probe = new JMChunkStorage(dir);
        // The write to disk happens in the background, so this polls a separate storage every 10
        // ms, for up to about 2 seconds, until the chunk appears.
        for (int i = 0; i < 200 && probe.read(pos, level) == null; i++) {
            Thread.sleep(10);
        }
        probe.close();
        JMChunkCache.INSTANCE.close();

        JMChunkCache.INSTANCE.open(dir);
        // After reopening, memory is empty, so the get below has to read the chunk from disk.
        assertNull(JMChunkCache.INSTANCE.getMemOnly(pos));
        assertEquals(class_2246.field_10219.method_9564(), JMChunkCache.INSTANCE.get(pos, level).getBlockState(new class_2338(0, -61, 0)));

        // With data caching off, get returns null even for a chunk that is on disk, and put keeps
        // nothing in memory.
        JourneymapClient.getInstance().getCoreProperties().dataCachingEnabled.set(false);
        assertNull(JMChunkCache.INSTANCE.get(pos, level));
        JMChunkCache.INSTANCE.put(JMChunkSnapshot.of(level.method_8497(9, 9)), level.method_30349());
        assertNull(JMChunkCache.INSTANCE.getMemOnly(new class_1923(9, 9)));
    }

    @Test
    void aChunkReadWhileTheCacheMovesToAnotherDimensionStaysOutOfTheNewOne() throws Exception {
        class_1923 pos = new class_1923(2, 3);
        JMChunkStorage storage = new JMChunkStorage(dir);
        storage.write(JMChunkSnapshot.of(level.method_8497(2, 3)), level.method_30349());
        storage.close();
        JMChunkCache.INSTANCE.open(dir);
        // Its registry accessor reopens the cache on a different folder partway through the read,
        // as a dimension change would.
        class_1937 leaving = new class_1937(class_1937.field_25179) {
            @Override
            public class_5455 method_30349() {
                // The player changes dimension while the chunk is being read.
                JMChunkCache.INSTANCE.open(dir.resolve("nether"));
                return super.method_30349();
            }
        };
        // getOrLoad answers null at once while the read runs in the background.
        assertNull(JMChunkCache.INSTANCE.getOrLoad(pos, leaving));
        // Both background threads free at once: the read has ended.
        CyclicBarrier idle = new CyclicBarrier(3);
        for (int i = 0; i < 2; i++) {
            // A Runnable can't throw checked exceptions, so await is wrapped in
            // assertDoesNotThrow.
            class_156.method_27958().execute(() -> assertDoesNotThrow(() -> idle.await()));
        }
        idle.await();
        // The chunk read for the old folder was not put into the cache opened on the new one.
        assertNull(JMChunkCache.INSTANCE.getMemOnly(pos));
    }
}
