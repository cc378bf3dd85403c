package app.homeconfig

import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Holds the home config fetched from the server; null until the first load succeeds.
 */
object HomeConfigManager {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var abConfig: HomeConfig? = null

    fun preload() {
        scope.launch { load() }
    }

    suspend fun load() {
        HomeApiHolder.homeApi.getHomeConfig()
            .catch { e -> AppLog.logError("HomeConfigManager", "load home config failed", e) }
            .collect { response ->
                // A failed response or null data keeps the config loaded before.
                val data = response.data
                if (response.success && data != null) abConfig = data
            }
    }
}
