package app.horizon.host;

import android.content.Context;

/**
 * Argument order is context, bundleUrl, instanceName. Returns whether caching succeeded.
 */
public interface EngineCache {

    /**
     * 缓存引擎
     *
     * @param instanceName 实例名
     * @param bundleUrl    bundle地址
     * @return 是否缓存成功
     */
    boolean cacheEngine(Context context, String bundleUrl, String instanceName);
}
