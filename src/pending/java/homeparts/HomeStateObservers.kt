package homeparts

import app.home.EventBusRegistration
import app.home.InitObserverCollector
import app.home.TipsEventCollector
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
