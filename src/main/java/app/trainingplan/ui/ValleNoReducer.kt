/*
 * Serves as a two-argument reducer whose index picks a behaviour. The non-zero index works in two
 * steps: the state is cast to ValleNoState and the result to an Async trail detail response. A
 * Success result has its coordinates and zoom copied into the state, while any other result only
 * replaces trailDetailAsync.
 */
package app.trainingplan.ui

import app.emoji.TrailDetailResponse
import app.response.BaseResponse
import com.dorbevo.sigma.run.state.ValleNoState
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success

/**
 * reducerIndex 0 only checks the argument types and returns Unit. Any other index folds a trail
 * detail result into ValleNoState.
 */
class ValleNoReducer(
    val reducerIndex: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (reducerIndex) {
            0 -> {
                // These casts are checked only for their effect; a wrong argument type throws a
                // cast exception.
                p1 as String
                p2 as Int
                Unit
            }
            else -> {
                val state = p1 as ValleNoState
                val result = p2 as Async<BaseResponse<TrailDetailResponse>>
                // For a Success result, any coordinate missing at any level, including null data,
                // becomes 0.0. A missing zoom level becomes 14.
                if (result is Success) {
                    // result() reads the Success value. Each field below re-reads data through its
                    // own safe-call chain.
                    val response = result() as BaseResponse<*>
                    val startLatitude = (response.data as TrailDetailResponse?)
                        ?.sportNote?.trackLocation?.startGis?.latitude ?: 0.0
                    val startLongitude = (response.data as TrailDetailResponse?)
                        ?.sportNote?.trackLocation?.startGis?.longitude ?: 0.0
                    val endLatitude = (response.data as TrailDetailResponse?)
                        ?.sportNote?.trackLocation?.endGis?.latitude ?: 0.0
                    val endLongitude = (response.data as TrailDetailResponse?)
                        ?.sportNote?.trackLocation?.endGis?.longitude ?: 0.0
                    val centerLatitude = (response.data as TrailDetailResponse?)
                        ?.sportNote?.trackLocation?.center?.latitude ?: 0.0
                    val centerLongitude = (response.data as TrailDetailResponse?)
                        ?.sportNote?.trackLocation?.center?.longitude ?: 0.0
                    // 没有缩放级别时默认 14
                    val zoomLevel = (response.data as TrailDetailResponse?)?.zoomLevel?.toFloat() ?: 14.0f
                    // All seven map fields are overwritten together. Example: data that has only a
                    // center gives 0.0 for the start and end coordinates.
                    state.copy(
                        centerLat = centerLatitude,
                        centerLng = centerLongitude,
                        zoomLevel = zoomLevel,
                        startLat = startLatitude,
                        startLng = startLongitude,
                        endLat = endLatitude,
                        endLng = endLongitude,
                        trailDetailAsync = result,
                    )
                } else {
                    // A non-Success result, such as Loading or Fail, keeps the previous
                    // coordinates and zoom.
                    state.copy(trailDetailAsync = result)
                }
            }
        }
    }
}
