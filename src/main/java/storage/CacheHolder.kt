package storage

import app.config.AppConfigHolder
import com.dorbevo.sigma.run.service.CallaRenApi

/**
 * Holds a view model's CallaRen API, created on host key "edith" at first use.
 */
class CacheHolder {
    val callaRenApiLazy: Lazy<CallaRenApi> = lazy {
        AppConfigHolder.getService("edith").create(CallaRenApi::class.java)
    }
}
