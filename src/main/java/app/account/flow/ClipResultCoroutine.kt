package app.account.flow

import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import analytics.events.ClipAvatarTracker

class ClipResultCoroutine(
    val fragment: AvatarEditFragment
) {

    suspend fun invokeSuspend() {
        // Suspends until events completes or this coroutine is cancelled.
        ClipAvatarTracker.events.collect(ClipResultCollector(fragment))
    }
}
