/*
 * Builds a disk cache from a DiskCacheConfig. Storage is a DynamicDefaultDiskStorage at version 1,
 * in an image_cache folder under the config's base directory supplier. The cache takes its
 * eviction comparator, event listener, error logger, trim registry and index-at-startup flag from
 * the config.
 */
package cache;

import com.facebook.cache.common.CacheErrorLogger;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.DynamicDefaultDiskStorage;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiskCacheFactory {

    public final ExecutorSupplier executorSupplier;

    public DiskCacheFactory(ExecutorSupplier executorSupplier) {
        this.executorSupplier = executorSupplier;
    }

    public final DiskStorageCache createDiskCache(DiskCacheConfig diskCacheConfig) {
        Supplier<File> supplier = diskCacheConfig.getBaseDirectoryPathSupplier();
        CacheErrorLogger errorLogger = diskCacheConfig.getCacheErrorLogger();
        DynamicDefaultDiskStorage diskStorageImpl = new DynamicDefaultDiskStorage(1, supplier, "image_cache", errorLogger);

        // Each call creates its own single-thread executor for the cache's background work, so two
        // caches built here never share that thread.
        ExecutorService singleThreadedExecutor = Executors.newSingleThreadExecutor();
        // The size limits are fixed here in bytes rather than read from the config: 2 MiB, 10 MiB
        // and 40 MiB, for example 2097152 = 2 × 1024 × 1024.
        DiskStorageCache.Params params = new DiskStorageCache.Params(2097152L, 10485760L, 41943040L);

        return new DiskStorageCache(diskStorageImpl, diskCacheConfig.getEntryEvictionComparatorSupplier(), params, diskCacheConfig.getCacheEventListener(), diskCacheConfig.getCacheErrorLogger(),
                diskCacheConfig.getDiskTrimmableRegistry(), singleThreadedExecutor, diskCacheConfig.getIndexPopulateAtStartupEnabled());
    }

}
