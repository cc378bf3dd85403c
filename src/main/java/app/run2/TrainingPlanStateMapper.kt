/*
 * Like the run mapper, picks a transform by kind. The transforms are a row-id inequality test,
 * matching an app exit's process name, setting a training plan's user id, matching a pair's key,
 * or labelling and tracking an event.
 */
package app.run2

import android.app.ApplicationExitInfo
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import table.Row
import app.tracking.TrackEvent
import app.tracking.Tracker

class TrainingPlanStateMapper(
    private val value: String?,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = when (kind) {
        0 -> ((item as MutableMap.MutableEntry<*, *>).value as Row).id != value
        // This is a plain equality test, so a null value matches only a null process name.
        1 -> (item as ApplicationExitInfo).processName == value
        2 -> (item as TrainingPlanState).copy(userId = value)
        3 -> (item as Pair<*, *>).first == value
        else -> {
            val event = item as TrackEvent
            // Every kind above 3 lands here; the event is changed in place, and a null value
            // becomes an empty label.
            event.eventLabel = value.orEmpty()
            Tracker.getInstance().track(event)
            Unit
        }
    }
}
