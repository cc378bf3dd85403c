// Stands in for the maker's foreground monitor (not served): when enabled, init() keeps the
// application it watches; start-up switches it off first, so it keeps nothing.
package foreground

import android.app.Application

object ForegroundMonitor {
    @JvmStatic
    @Volatile
    var enabled: Boolean = true

    @JvmStatic
    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        if (enabled) this.application = application
    }
}
