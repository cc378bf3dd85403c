package homeparts

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.batman.PushManager
import app.home.EventBusRegistration
import app.home.HomeActivityLifecycleCallbacks
import app.home.InitObserverCollector
import app.home.TipsEventCollector
import app.home.getSchoolMatchInfo
import app.home.trackerBizEventCollector
import com.dorbevo.sigma.home.HomeActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.storage.KeyValueStore
import push.PushState

/**
 * HomeActivity's initObserver: registers the cross-platform event listener, then collects the tips
 * events and the Sig page's loading state until the calling scope ends.
 */
suspend fun observeHomeState(activity: HomeActivity) = coroutineScope {
    EventBusRegistration(activity).run()
    launch { TipsEventCollector(activity).run() }
    launch { InitObserverCollector(activity).run() }
}

/**
 * HomeActivity's bind: tracks the Sig page's school card events (TrackerBizTracker) for as long as
 * the calling scope lasts.
 */
suspend fun bind(activity: HomeActivity) = activity.trackerBizEventCollector()

/**
 * On each resume: reloads the school match info that the Sig page's school cards and the PK
 * redirect read.
 */
suspend fun watchSigPage(activity: HomeActivity) = activity.getSchoolMatchInfo()

/**
 * HomeActivity's one screenshot registration: HomeActivityLifecycleCallbacks starts ScreenshotWatcher
 * on each activity start, whose listener (HomeEventHandler mode 1) forwards the image path to RN.
 */
fun observeScreenshot(activity: HomeActivity) =
    activity.application.registerActivityLifecycleCallbacks(HomeActivityLifecycleCallbacks(activity))

/**
 * On each resume: when notifications were turned on while the app stayed in the foreground (the
 * runtime permission dialog), PushManager re-registers the token; "push_notification_enabled" is
 * the state PushManager.registerPushInfo keeps. Foreground changes are left to AppLifecycleObserver.
 */
suspend fun HomeActivity.observePushState() = repeatOnLifecycle(Lifecycle.State.RESUMED) {
    if (PushState.registered && NotificationManagerCompat.from(this@observePushState).areNotificationsEnabled() &&
        !KeyValueStore.getDefault().getBoolean("push_notification_enabled", false)
    ) {
        PushManager.registerPushInfoAsync(false, false)
    }
}
