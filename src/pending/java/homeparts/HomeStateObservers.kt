package homeparts

import app.home.EventBusRegistration
import app.home.InitObserverCollector
import app.home.TipsEventCollector
import app.home.getSchoolMatchInfo
import app.home.trackerBizEventCollector
import com.dorbevo.sigma.home.HomeActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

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
