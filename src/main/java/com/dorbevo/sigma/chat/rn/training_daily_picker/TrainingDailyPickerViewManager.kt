/*
 * Exposes the daily picker view to React Native as the TrainingDailyPicker component. Prop setters
 * only record values and pending flags in a per-view DailyPickerState. onAfterUpdateTransaction
 * then pushes pending values to the view, max selection before selected days, and clears the
 * flags. Each created view gets a ReactTagRegistry id and a callback that turns selections into a
 * topSelectionChange event. Dropping a view removes its state entry and registry record.
 */
package com.dorbevo.sigma.chat.rn.training_daily_picker

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView
import app.misarex.DailyPickerState
import registry.ReactTagRegistry
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class TrainingDailyPickerViewManager : SimpleViewManager<RNTrainingDailyPickerView>() {
    /**
     * The map is keyed weakly by view, so a collected view does not keep its state alive.
     */
    private val propManagersMap = WeakHashMap<RNTrainingDailyPickerView, DailyPickerState>()

    private fun getOrCreatePropertyManager(view: RNTrainingDailyPickerView): DailyPickerState {
        // The state is created on first use, so whichever prop or update pass comes first gets the
        // same object for that view.
        return propManagersMap.getOrPut(view) { DailyPickerState(view) }
    }

    override fun getName(): String = REACT_CLASS

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        // This maps the native event name passed to receiveEvent to the JS prop onSelectionChange.
        return MapBuilder.of(
            "topSelectionChange",
            MapBuilder.of("registrationName", "onSelectionChange")
        )
    }

    @ReactProp(name = "maxSelection")
    fun setMaxSelection(view: RNTrainingDailyPickerView, maxSelection: Int) {
        // Props are buffered here and applied once in onAfterUpdateTransaction. attached marks
        // maxSelection as pending.
        getOrCreatePropertyManager(view).apply {
            attached = true
            visibleCount = maxSelection
        }
    }

    @ReactProp(name = "selectedDays")
    fun setSelectedDays(view: RNTrainingDailyPickerView, days: ReadableArray?) {
        getOrCreatePropertyManager(view).apply {
            // needsUpdate marks selectedDays as pending. A null array is stored, and the later update
            // is skipped.
            needsUpdate = true
            items = days
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RNTrainingDailyPickerView {
        return RNTrainingDailyPickerView(reactContext).apply {
            // Takes the current counter value and then increments it, so each view gets a fresh
            // id. The registry holds the view only weakly.
            val newId = ReactTagRegistry.nextId++
            ReactTagRegistry.views[newId] = WeakReference(this)
            viewId = newId
            // 注册选择回调
            onSelectionChanged = { days ->
                val event = WritableNativeMap().apply {
                    // The days are copied into a bridge array, so [1, 3, 5] becomes {days: [1, 3,
                    // 5]}.
                    val arr: WritableArray = WritableNativeArray()
                    days.forEach { arr.pushInt(it) }
                    // The event targets the view's own id property, not viewId.
                    putArray("days", arr)
                }
                (context as ReactContext).getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(id, "topSelectionChange", event)
            }
        }
    }

    override fun onAfterUpdateTransaction(view: RNTrainingDailyPickerView) {
        super.onAfterUpdateTransaction(view)
        val manager = getOrCreatePropertyManager(view)
        // If the view reference yields null, nothing is applied and both pending flags stay set.
        val targetView = manager.viewRef.get() ?: return

        if (manager.attached) {
            targetView.setMaxSelection(manager.visibleCount)
            manager.attached = false
        }

        if (manager.needsUpdate) {
            // The bridge array is read by index into a list of ints. A null array sets nothing,
            // but the flag is still cleared.
            manager.items?.let { targetView.setSelectedDays(List(it.size()) { i -> it.getInt(i) }) }
            manager.needsUpdate = false
        }
    }

    override fun onDropViewInstance(view: RNTrainingDailyPickerView) {
        propManagersMap.remove(view)
        ReactTagRegistry.views.remove(view.viewId)
        super.onDropViewInstance(view)
    }

    companion object {
        const val REACT_CLASS = "TrainingDailyPicker"
    }
}
