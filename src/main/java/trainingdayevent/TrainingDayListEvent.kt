package trainingdayevent

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * A TrainingDayList view's drop onto a locked day, sent to JS as topDropLocked (onDropLocked).
 */
class TrainingDayListEvent(
    surfaceId: Int,
    viewId: Int,
    val locked: Boolean,
) : Event<TrainingDayListEvent>(surfaceId, viewId) {
    override fun getEventName(): String = "topDropLocked"

    override fun getEventData(): WritableMap {
        val map = Arguments.createMap()
        map.putBoolean("locked", locked)
        return map
    }
}
