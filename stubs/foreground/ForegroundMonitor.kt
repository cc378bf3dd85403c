// Stands in for the maker's foreground monitor (not served): when enabled, init() counts started
// activities so isForeground tells whether the app is in front; disabled, init() installs nothing.
package foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ForegroundMonitor {
    @JvmStatic
    @Volatile
    var enabled: Boolean = true

    @Volatile
    private var started = 0

    @JvmStatic
    val isForeground: Boolean
        get() = started > 0

    @JvmStatic
    fun init(application: Application) {
        if (!enabled) return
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
