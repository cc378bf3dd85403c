/*
 * Runs one of three callbacks chosen by kind, with first, second and third holding what it needs
 * and value as its argument. The three are: locating a picker item on screen, saving a marathon
 * finish time, or rebuilding a speed state from a running track. The casts follow kind, so
 * mismatched arguments throw ClassCastException.
 */
package app.album.callbacks

import app.bridge5.doSaveEditRequest
import app.bridge5.MarathonBridge
import app.horizon.result.ResultListener2
import app.race.MarathonTimeParams
import app.request.UpdateMarathonRequest
import app.run.RunningTrackState
import app.scope.ApplicationScope
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.run.state.SpeedInsState
import kotlinx.coroutines.launch

class SwitchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val selectedItem = first as Item
                val position = second as IntArray?
                val fragment = third as MaterialSelectFragment
                val item = value as Item
                // The known position is reused only for an item with the selected item's path, and
                // the array needs at least two entries. Any other item is located by the fragment.
                return if (
                    item.path == selectedItem.path &&
                    position != null
                ) {
                    Pair(position[0], position[1])
                } else {
                    fragment.getItemLocation(item)
                }
            }
            1 -> {
                val bridge = first as MarathonBridge
                val marathonParams = second as MarathonTimeParams
                val listener = third as ResultListener2
                val status = value as Int
                // The status is sent as the finish time in decimal text, so 3600 gives "3600". The
                // save then runs asynchronously, so invoke returns Unit before it completes.
                val request = UpdateMarathonRequest(
                    userMarathonSportRecordId = marathonParams.marathonId,
                    finishTime = status.toString(),
                    updateType = 4
                )
                // Runs the save request on the application scope
                ApplicationScope.instance.launch {
                    doSaveEditRequest(bridge, request, "", listener, status)
                }
                return Unit
            }
            else -> {
                val trackState = first as RunningTrackState
                val maxSpeed = second as String
                val avgPace = third as String
                val speedInsState = value as SpeedInsState
                // copy builds a new state and leaves speedInsState unchanged.
                return speedInsState.copy(
                    distance = maxSpeed,
                    realTimeSpeed = trackState.formatPace(),
                    exerciseDuration = avgPace,
                    realTimeStepFrequency = RunningTrackState.formatCalories(trackState),
                    calories = trackState.calories.toString()
                )
            }
        }
    }
}
