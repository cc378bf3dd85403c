package rnevents

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * A click on one day of a TrainingDayList view, sent to JS as topItemClick (onItemClick) with the
 * day's position.
 */
class TrainingDayEvent(
    surfaceId: Int,
    viewId: Int,
    val position: Int,
) : Event<TrainingDayEvent>(surfaceId, viewId) {
    override fun getEventName(): String = "topItemClick"

    override fun getEventData(): WritableMap {
        val map = Arguments.createMap()
        map.putInt("position", position)
        return map
    }
}
