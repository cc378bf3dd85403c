// Stands in for the maker's app monitor (not served): init() keeps the application it is given
// (once); no caller reads anything more from it.
package appmonitor

import android.app.Application

object AppMonitor {
    @JvmStatic
    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    @Synchronized
    fun init(application: Application) {
        if (this.application == null) this.application = application
    }
}
