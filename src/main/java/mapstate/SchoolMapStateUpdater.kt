package mapstate

import app.callaren.CallaRenResponse
import com.dorbevo.sigma.run.diary.state.CallaRenState
import track.model.MapViewStatus
import track.model.Track

/**
 * Reducer the school map view model applies through sendAction. Kind 14 stores the school's
 * fetched tracks and moves the map to the response's centre and zoom; a missing centre
 * coordinate becomes 0.0, which map readers treat as unset.
 */
class SchoolMapStateUpdater(
    private val kind: Int,
    private val tracks: List<Track>,
    private val response: CallaRenResponse,
) : (CallaRenState) -> CallaRenState {
    override fun invoke(state: CallaRenState): CallaRenState = when (kind) {
        14 -> state.copy(
            trackData = tracks,
            mapViewStatus = MapViewStatus(
                response.centerLocation?.latitude ?: 0.0,
                response.centerLocation?.longitude ?: 0.0,
                response.zoomLevel
            )
        )
        else -> throw IllegalArgumentException("unknown school map update kind $kind")
    }
}
