package cache;

import com.facebook.cache.disk.d_2;
import com.facebook.cache.disk.f_2;
import com.facebook.cache.disk.g;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiskCacheFactory {

    public final c20.f_2 executorSupplier;

    public DiskCacheFactory(c20.f_2 executorSupplier) {
        this.executorSupplier = executorSupplier;
    }

    public final f_2 createDiskCache(d_2 diskCacheConfig) {
        w6.i_2<File> supplier = diskCacheConfig.a;
        s6.f_2 errorLogger = diskCacheConfig.c;
        // The storage is named "image_cache" and uses the directory supplier and error logger from
        // the config.
        g diskStorageImpl = new g(1, supplier, "image_cache", errorLogger);

        // Each call makes its own single-thread executor for the cache.
        ExecutorService singleThreadedExecutor = Executors.newSingleThreadExecutor();
        // Byte sizes: 2097152 is 2 MiB, 10485760 is 10 MiB and 41943040 is 40 MiB.
        f_2.b_2 params = new f_2.b_2(2097152L, 10485760L, 41943040L);

        return new f_2(diskStorageImpl, diskCacheConfig.b, params, diskCacheConfig.d, diskCacheConfig.c,
                singleThreadedExecutor);
    }

}
