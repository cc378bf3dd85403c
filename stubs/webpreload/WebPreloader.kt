// Stands in for the web SDK's preloader (not served): init() keeps the application and logs it; no
// caller shows a page to preload.
package webpreload

import android.app.Application
import android.util.Log

object WebPreloader {
    @JvmStatic
    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        Log.i("WebPreloader", "init")
    }
}
