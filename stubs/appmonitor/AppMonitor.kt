// Stands in for the maker's app monitor (not served): counts the started activities after init, so
// isForeground tells whether the app is in front.
package appmonitor

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AppMonitor {
    @Volatile
    private var started = 0

    @Volatile
    private var application: Application? = null

    @JvmStatic
    val isForeground: Boolean
        get() = started > 0

    @JvmStatic
    @Synchronized
    fun init(application: Application) {
        if (this.application != null) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { started++ }
            override fun onActivityStopped(activity: Activity) { if (started > 0) started-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
