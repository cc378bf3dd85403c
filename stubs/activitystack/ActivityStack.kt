// Stands in for the maker's activity-stack library (not served): keeps the app's live activities in
// the order they were created, through the lifecycle callbacks start-up registers.
package activitystack

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityStack {
    /** The live activities, oldest first. */
    @JvmField
    val activities: MutableList<Activity> = ArrayList()

    @JvmField
    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            synchronized(activities) { activities.add(activity) }
        }

        override fun onActivityDestroyed(activity: Activity) {
            synchronized(activities) { activities.remove(activity) }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
