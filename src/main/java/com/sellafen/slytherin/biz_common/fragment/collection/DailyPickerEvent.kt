package com.sellafen.slytherin.biz_common.fragment.collection

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/**
 * A TrainingDailyPicker view's changed selection, sent to JS as topSelectionChange
 * (onSelectionChange) with the selected days.
 */
class DailyPickerEvent(
    surfaceId: Int,
    viewId: Int,
    val days: List<*>,
) : Event<DailyPickerEvent>(surfaceId, viewId) {
    override fun getEventName(): String = "topSelectionChange"

    override fun getEventData(): WritableMap {
        val map = Arguments.createMap()
        val array = Arguments.createArray()
        days.forEach { array.pushInt((it as Number).toInt()) }
        map.putArray("days", array)
        return map
    }
}
