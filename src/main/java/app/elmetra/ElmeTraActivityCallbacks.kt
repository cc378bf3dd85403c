/*
 * Activity lifecycle hooks that start and end FMP sessions for React Native pages. At creation, a
 * config flag gates everything: when it is on, fragment callbacks are attached to fragment
 * activities and, for XhsReactActivity, FmpLauncher starts a session keyed by the bundle type.
 * Pausing or destroying an activity finishes its session in FmpLauncher.sessions as user
 * interrupted, with reason host_invisible.
 */
package app.elmetra

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.config5.ConfigHolder
import app.download5.LocationTask
import com.dorbevo.sigma.elmetra.ElmeTraFragmentCallbacks
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import kotlin.jvm.internal.Ref

object ElmeTraActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The flag defaults to false, so with no config value nothing is registered or started for
        // this activity.
        if (!(ConfigHolder.instance.getValue(
                false,
                "android_rn_fmp_enable",
                BooleanTypeToken().type
            ) as Boolean)
        ) {
            return
        }
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            ElmeTraFragmentCallbacks, false
        )
        // Non-React activities stop here, after the fragment callbacks were registered.
        val rnActivity = activity as? XhsReactActivity ?: return
        val pageType = activity::class.java.simpleName
        val fmpKey = rnActivity.presenter.bundleType
        val decorView = rnActivity.window.decorView
        val pageName = activity::class.java.simpleName
        FmpLauncher.start(
            rnActivity,
            rnActivity,
            pageType,
            LocationTask(Ref.ObjectRef<Any>(), decorView, Ref.BooleanRef(), pageName, 3),
            fmpKey,
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroy removes the entry, so only the first destroy finds and finishes the session.
        FmpLauncher.sessions.remove(activity)?.let { session ->
            session.finish(
                FinishStatus.USER_INTERRUPTED,
                session.stability.lastSnapshot,
                "host_invisible"
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Pause finishes the session but leaves it in the map; the entry is only removed on
        // destroy.
        FmpLauncher.sessions[activity]?.let { session ->
            session.finish(
                FinishStatus.USER_INTERRUPTED,
                session.stability.lastSnapshot,
                "host_invisible"
            )
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
}
