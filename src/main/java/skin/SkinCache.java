/*
 * Holds a concurrent map from string to integer index, with a shared synchronized pool that keeps
 * up to eight instances for reuse.
 */
package skin;

import androidx.core.util.Pools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SkinCache {


    Map<String, Integer> mIndexs = new ConcurrentHashMap<>();
    public static final Pools.SynchronizedPool<SkinCache> pool = new Pools.SynchronizedPool<>(8);

    public SkinCache() {
    }
}
