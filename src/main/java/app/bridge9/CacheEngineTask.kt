package app.bridge9

import android.app.Activity
import app.horizon.host.EngineCache
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.lorvodex.spi.service.ServiceLoader
import java.lang.ref.WeakReference

/**
 * The "cacheEngine" bridge call, off the caller's thread: warms up (caches) an engine for
 * params["bundleType"] through the EngineCache service and answers whether it did.
 */
class CacheEngineTask(
    private val params: HashMap<String, Any>,
    private val activityRef: WeakReference<Activity>,
    private val listener: ResultListener2
) : Runnable {
    override fun run() {
        val bundleType = params["bundleType"] as? String
        if (bundleType.isNullOrEmpty()) {
            listener.onResult(NativeResult.failure(-1, "bundleType is null"))
            return
        }
        val cached = ServiceLoader.with(EngineCache::class.java).service
            ?.cacheEngine(activityRef.get(), bundleType, params["pageFrom"] as? String) ?: false
        listener.onResult(NativeResult.success(cached))
    }
}
