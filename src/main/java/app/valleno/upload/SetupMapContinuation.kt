/*
 * Pushes a track list and a map view status into the fragment's CallaRenNewViewModel state, and
 * offers small suspend steps that wait a fixed time and then call the fragment's static
 * refreshMap. The outer invoke stores both arguments in fields before dispatching, because the
 * dispatch lambda reads those fields rather than the parameters.
 */
package app.valleno.upload

import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment
import track.model.MapViewStatus
import track.model.Track
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import kotlinx.coroutines.delay

class SetupMapContinuation(private val fragment: HomeValleNoGaoDeFragment) {

    private lateinit var trackList: List<*>

    private lateinit var mapHolder: MapViewStatus

    suspend fun invoke(list: List<*>, holder: MapViewStatus) {
        // Both fields are lateinit, so they must be assigned here before the lambda runs; reading
        // either before any invoke would throw.
        this.trackList = list
        this.mapHolder = holder

        val value = fragment.callaRenNewViewModel
        // The state takes the tracks of the list and the map status unchanged.
        value.dispatch { state -> state.copy(trackData = trackList.filterIsInstance<Track>(), mapViewStatus = mapHolder) }
    }
    /**
     * Waits 200 ms and then refreshes the fragment's map; the B, C and D variants do exactly the
     * same, while E waits 500 ms.
     */
    class DelayedMapRefreshA(private val fragment: HomeValleNoGaoDeFragment) {
        suspend fun invoke() {
            delay(200L)
            HomeValleNoGaoDeFragment.refreshMap(fragment)
        }
    }
    class DelayedMapRefreshB(private val fragment: HomeValleNoGaoDeFragment) {
        suspend fun invoke() {
            delay(200L)
            HomeValleNoGaoDeFragment.refreshMap(fragment)
        }
    }
    class DelayedMapRefreshC(private val fragment: HomeValleNoGaoDeFragment) {
        suspend fun invoke() {
            delay(200L)
            HomeValleNoGaoDeFragment.refreshMap(fragment)
        }
    }
    class DelayedMapRefreshD(private val fragment: HomeValleNoGaoDeFragment) {
        suspend fun invoke() {
            delay(200L)
            HomeValleNoGaoDeFragment.refreshMap(fragment)
        }
    }
    class DelayedMapRefreshE(private val fragment: HomeValleNoGaoDeFragment) {
        suspend fun invoke() {
            delay(500L)
            HomeValleNoGaoDeFragment.refreshMap(fragment)
        }
    }
}
