package app.memory

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import app.log.AppLog
import reactnative.RnInstanceHolder

/**
 * Frees the React Native engines that are not in use when the system runs low on memory: at
 * TRIM_MEMORY_RUNNING_LOW and above, and on onLowMemory, the RN instance manager drops its idle
 * instances (as AdTaskRunner's cache clearing does).
 */
class MemoryPressureCallbacks : ComponentCallbacks2 {
    override fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            clearIdleEngines("onTrimMemory level=$level")
        }
    }

    override fun onLowMemory() {
        clearIdleEngines("onLowMemory")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    private fun clearIdleEngines(reason: String) {
        val cleared = RnInstanceHolder.manager?.clearInvalidInstanceImmediately() ?: return
        AppLog.logInfo("MemoryPressureCallbacks", "$reason: cleared RN instances $cleared")
    }
}
