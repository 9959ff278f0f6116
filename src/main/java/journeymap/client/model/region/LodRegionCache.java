/*
 * Serves downscaled copies (LOD levels) of map region images as LodTexture objects, held in an
 * in-memory cache whose entries expire 30 seconds after last access. On a miss the loader tries
 * three sources in turn: bytes already stored in the on-disk LOD chain for that level, the live
 * in-memory image held for the region, and the region's image file. Whenever a full-resolution
 * image is used, every level is generated at once and levels 1 to MAX_LOD are written back to the
 * chain. Chain writes only happen if the region epoch read at the start of the load is still
 * current.
 */
package journeymap.client.model.region;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import journeymap.client.data.DataCache;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.model.map.MapType;
import journeymap.client.texture.ImageUtil;
import journeymap.client.texture.LodTexture;
import journeymap.client.texture.RegionLodGenerator;
import journeymap.common.Journeymap;
import journeymap.common.mixin.client.NativeImageAccessor;

import net.minecraft.class_1011;

import org.apache.logging.log4j.Logger;
import org.lwjgl.system.MemoryUtil;

public enum LodRegionCache {
  INSTANCE;

  private static final Logger LOG = Journeymap.getLogger();

  /**
   * Stays null until init() runs, so every public method checks it and then does nothing or
   * returns null.
   */
  private volatile LoadingCache<LodKey, LodTexture> cache;

  /**
   * Highest level generated; level n has a side of BLOCKS >> n, and the requested lodLevel is used
   * directly as an index into the generated array.
   */
  private static final int MAX_LOD = 7;

  /** 初始化缓存：访问后 30 秒过期，移除时不做任何处理。 */
  public void init() {
    // Entries are created only through generateLodTexture; calling init again replaces the whole
    // cache.
    cache =
        CacheBuilder.newBuilder()
            .expireAfterAccess(30, TimeUnit.SECONDS)
            .removalListener(n -> {})
            .build(
                CacheLoader.from(this::generateLodTexture));
  }

  private LodTexture generateLodTexture(LodKey key) {
    // Each level halves the side, so a cached chain entry must hold side*side*4 bytes; for example
    // a side of 64 needs 16,384 bytes.
    int size = RegionCoord.BLOCKS >> key.lodLevel();
    // Read before any pixels are loaded, so a chain write from this load is dropped if the region
    // changes in the meantime.
    long regionEpoch =
        LodChainRegistry.INSTANCE.getRegionEpoch(
            key.mapType(), key.coord().regionX, key.coord().regionZ);
    File chainDir = RegionImageHandler.getImageDir(key.coord(), key.mapType());
    LodChainStore chain =
        LodChainRegistry.INSTANCE.getOrOpen(
            key.mapType(), key.lodLevel(), chainDir);

    // 有未保存改动时以内存中的 holder 为准，磁盘缓存会滞后
    RegionImageSet ris =
        DataCache.INSTANCE
            .getRegionImageSets()
            .getIfPresent(RegionImageSet.Key.from(key.coord()));
    ImageHolder holder = ris != null ? ris.getExistingHolder(key.mapType()) : null;

    // 缓存读取只用于没有未保存改动的瓦片。
    byte[] cached = null;
    // The chain is skipped only when the holder has a texture with unsaved changes; a missing or
    // clean holder lets stored bytes win.
    if (holder == null || !holder.hasTexture() || !holder.isDirty()) {
      cached = chain.readBytes(key.coord().regionX, key.coord().regionZ);
      // A missing entry or one of the wrong length falls through to regeneration.
      if (cached != null && cached.length == size * size * 4) {
        class_1011 img = new class_1011(class_1011.class_1012.field_4997, size, size, false);
        // 像素指针为 0 时不拷贝，关闭图像后继续走其他路径。
        if (((NativeImageAccessor) (Object) img).getPixels() != 0L) {
          ByteBuffer dst =
              MemoryUtil.memByteBuffer(((NativeImageAccessor) (Object) img).getPixels(), cached.length);
          dst.put(cached);
          // The new image is handed to the texture and is not closed here.
          return new LodTexture(img);
        }
        img.close();
      }
    }

    if (holder != null) {
      // close() frees the holder's image under the holder's lock, so it is read under that lock; a
      // closed holder has no texture and the region's file is read below.
      synchronized (holder) {
        // A blank holder is treated like no holder, and the region file is read instead.
        if (holder.hasTexture() && !holder.blank) {
          // holder 的图像是借用的，不在此处关闭。
          class_1011 fullRes = holder.getImage();
          if (fullRes != null && ((NativeImageAccessor) (Object) fullRes).getPixels() != 0L) {
            // A dirty holder's pyramid is not persisted, and the supplier checks dirtiness again
            // at write time in case edits arrive during generation.
            LodTexture warm =
                generateAndCacheAllLods(
                    fullRes,
                    false,
                    key,
                    chainDir,
                    !holder.isDirty(),
                    regionEpoch,
                    () -> !holder.isDirty());
            // Null means generation failed; the file path below is the fallback.
            if (warm != null) {
              return warm;
            }
          }
        }
      }
    }

    File file = RegionImageHandler.getRegionImageFile(key.coord(), key.mapType());
    class_1011 full = RegionImageHandler.readRegionImage(file);
    if (full == null) {
      // 文件存在但读不出来时不缓存空白纹理，抛出异常以便稍后重试；
      // 文件根本不存在（未探索区域）则是合法状态，直接缓存空白纹理。
      if (file.isFile()) {
        throw new IllegalStateException("Region PNG unreadable, will retry: " + file);
      }
      return new LodTexture(ImageUtil.getNewBlankImage(size, size));
    }
    // LOD 生成失败时抛出异常而不是缓存空白纹理，以便稍后重试。
    LodTexture result =
        generateAndCacheAllLods(full, true, key, chainDir, true, regionEpoch, () -> true);
    if (result == null) {
      throw new IllegalStateException(
          "LOD generation failed, will retry: ("
              + key.coord().regionX
              + ","
              + key.coord().regionZ
              + ") lod "
              + key.lodLevel());
    }
    return result;
  }

  /**
   * 为所有层级生成金字塔，按需写入 LOD 链，并返回请求层级的 LodTexture。
   *
   * @param fullRes 源图像。
   * @param ownedImage 为 true 时源图像由本次调用拥有并负责关闭；
   *                   为 false 时只是借用，不会关闭。
   * @param chainDir LOD 链存储的缓存子目录
   */
  private LodTexture generateAndCacheAllLods(
      class_1011 fullRes,
      boolean ownedImage,
      LodKey key,
      File chainDir,
      boolean persistChain,
      long expectedRegionEpoch,
      BooleanSupplier persistStillValid) {
    // Kept outside the try so the finally block can tell whether generation produced anything.
    class_1011[] lodImages = null;
    try {
      lodImages = RegionLodGenerator.generate(fullRes, MAX_LOD);

      // Fully transparent sources are never written to the chain, so such regions are regenerated
      // on each load.
      boolean sourceHasVisiblePixels = hasVisiblePixels(fullRes);
      class_1011[] generatedLodImages = lodImages;
      if (persistChain && sourceHasVisiblePixels) {
        LodChainRegistry.INSTANCE.runIfRegionEpochCurrent(
            key.mapType(),
            key.coord().regionX,
            key.coord().regionZ,
            expectedRegionEpoch,
            () -> {
              if (!persistStillValid.getAsBoolean()) return;
              writeLodChainBytes(generatedLodImages, key, chainDir);
            });
      }

      // 传递给渲染器的图像必须从数组中分离出来；
      // 下面的 finally 块会处理其余的部分。
      class_1011 lod = lodImages[key.lodLevel()];
      // Level 0 of a borrowed source is the holder's own image: the texture gets a copy.
      if (!ownedImage && key.lodLevel() == 0) {
        lod = new class_1011(fullRes.method_4307(), fullRes.method_4323(), false);
        lod.method_4317(fullRes);
      }
      // Removing the returned image from the array stops the finally block from closing it.
      lodImages[key.lodLevel()] = null;
      return new LodTexture(lod);
    } catch (Exception e) {
      LOG.warn(
          "LodRegionCache: generation failed for ({},{}): {}",
          key.coord().regionX,
          key.coord().regionZ,
          e.getMessage());
      return null;
    } finally {
      // 关闭所有未分配的图像。生成失败时 lodImages 可能为 null，
      // 在这种情况下我们拥有的输入 fullRes 也需要关闭，否则会泄漏。
      if (lodImages != null) {
        // For a borrowed source, index 0 is the holder's image and is skipped. For an owned
        // source, index 0 is how the source is released, since fullRes is closed directly only
        // when lodImages is null.
        int startIdx = ownedImage ? 0 : 1;
        for (int i = startIdx; i < lodImages.length; i++) {
          if (lodImages[i] != null) {
            lodImages[i].close();
          }
        }
      } else if (ownedImage) {
        fullRes.close();
      }
    }
  }

  private void writeLodChainBytes(
      class_1011[] lodImages, LodKey key, File chainDir) {
    // Level 0 is never written to the chain; only the reduced levels are stored.
    for (int lod = 1; lod <= MAX_LOD; lod++) {
      class_1011 img = lodImages[lod];
      if (img == null || ((NativeImageAccessor) (Object) img).getPixels() == 0L) {
        continue;
      }
      try {
        // Four bytes per pixel, so a 64x64 level gives 16,384 bytes, matching the length check on
        // read.
        int rawSize = img.method_4307() * img.method_4323() * 4;
        byte[] rawPixels = new byte[rawSize];
        // 通过访问器拿到原生像素指针，一次性复制全部像素。
        MemoryUtil.memByteBuffer(((NativeImageAccessor) (Object) img).getPixels(), rawSize)
            .get(rawPixels);
        LodChainRegistry.INSTANCE.getOrOpen(
                key.mapType(), lod, chainDir)
            .writeBytes(key.coord().regionX, key.coord().regionZ, rawPixels);
      } catch (Exception e) {
        // A failure is logged for that level only, and the remaining levels are still written.
        LOG.warn("LodRegionCache: failed to write LOD{} for ({},{}): {}",
            lod, key.coord().regionX, key.coord().regionZ, e.getMessage());
      }
    }
  }

  /**
   * Stops at the first pixel whose top byte is nonzero, so a fully transparent image is scanned in
   * full.
   */
  private static boolean hasVisiblePixels(class_1011 image) {
    // 像素指针为 0 时直接返回 false，不解引用空地址。
    if (image == null || ((NativeImageAccessor) (Object) image).getPixels() == 0L) return false;
    int width = image.method_4307();
    int height = image.method_4323();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if (image.method_4315(x, y) >>> 24 != 0) return true;
      }
    }
    return false;
  }

  public void touch(RegionCoord coord, MapType mapType, int lodLevel) {
    // getIfPresent resets the access-expiry timer without ever starting a load.
    if (cache != null) cache.getIfPresent(new LodKey(coord, mapType, lodLevel));
  }

  /**
   * 获取指定 LOD 层级的纹理。如果磁盘上尚无缓存的 LOD，
   * 则生成整个金字塔并返回请求的层级。
   */
  public LodTexture get(RegionCoord coord, MapType mapType, int lodLevel) {
    // A miss can read files and generate the whole pyramid synchronously; the check runs only when
    // assertions are enabled.
    assert !RenderSystem.isOnRenderThreadOrInit()
        : "LodRegionCache.get() must not be called from the render thread";
    if (cache == null) return null;
    try {
      // A loader exception is not cached as an entry, so after this call returns null the next get
      // retries the load.
      return cache.getUnchecked(new LodKey(coord, mapType, lodLevel));
    } catch (Exception e) {
      LOG.warn("Failed to get LOD texture: {}", e.getMessage());
      return null;
    }
  }

  /** 使指定瓦片指定层级的缓存纹理失效。 */
  public void invalidate(RegionCoord coord, MapType mapType, int lodLevel) {
    if (cache != null) {
      cache.invalidate(new LodKey(coord, mapType, lodLevel));
    }
  }

  public void cleanUp() {
    // Runs pending eviction of expired entries, which otherwise happens only as the cache is used.
    if (cache != null) cache.cleanUp();
  }

  public void clear() {
    if (cache != null) {
      cache.invalidateAll();
      cache.cleanUp();
    }
  }

  /**
   * Cache key; all three components take part in equality, so each level of each region and map
   * type is cached separately.
   */
  public record LodKey(RegionCoord coord, MapType mapType, int lodLevel) {}
}
