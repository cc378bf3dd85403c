/*
 * Exposes a React Native native view named TrainingDayList. Props arriving from JavaScript are not
 * applied to the view right away: each one is stored, with a changed flag, in a per-view
 * CompositeExperimentalOptions holder. They are pushed to the view only when the update
 * transaction ends. Each created view gets an id from BottomSheetDelegate's counter, a weak entry
 * in its registry and three event callbacks; the holder and the registry entry are both removed
 * when React drops the view. The event map links the native names topSwap, topItemClick and
 * topDropLocked to the JS props onSwap, onItemClick and onDropLocked.
 */
package com.dorbevo.sigma.chat.rn.training_day_list

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import app.dispatch3.AudioPlayer
import pd.BottomSheetDelegate
import pd.ChipPalette
import pd.ItemListTypeToken
import app.plan.TrainingDay
import app.lambdas.MultiActionCallback
import rd.CompositeExperimentalOptions
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class TrainingDayListViewManager : SimpleViewManager<RNTrainingDayListView>() {
    /**
     * Keyed weakly by view, so an entry can go once the view is unreachable; onDropViewInstance
     * also removes it explicitly.
     */
    private val propManagersMap = WeakHashMap<RNTrainingDayListView, CompositeExperimentalOptions>()

    override fun getName(): String = "TrainingDayList"

    /**
     * Every prop setter and the transaction hook come through here, so whichever of them runs
     * first for a view creates its holder.
     */
    private fun getOrCreatePropertyManager(view: RNTrainingDayListView): CompositeExperimentalOptions {
        return propManagersMap.getOrPut(view) {
            CompositeExperimentalOptions(view)
        }
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put("topSwap", MapBuilder.of("registrationName", "onSwap"))
            .put("topItemClick", MapBuilder.of("registrationName", "onItemClick"))
            .put("topDropLocked", MapBuilder.of("registrationName", "onDropLocked"))
            .build()
    }

    @ReactProp(name = "editable")
    fun setEditable(view: RNTrainingDayListView, editable: Boolean) {
        val manager = getOrCreatePropertyManager(view)
        manager.editable = editable
        // The flag, not the value, decides whether the transaction hook pushes editable, so a
        // change to false is still sent.
        manager.editableChanged = true
    }

    @ReactProp(name = "items")
    fun setItems(view: RNTrainingDayListView, items: ReadableArray?) {
        val manager = getOrCreatePropertyManager(view)
        // A null array is stored and flagged, but the hook then skips setItems and only clears the
        // flag, so the view keeps its previous list.
        manager.items = items
        manager.itemsChanged = true
    }

    @ReactProp(name = "today")
    fun setToday(view: RNTrainingDayListView, today: String?) {
        val manager = getOrCreatePropertyManager(view)
        manager.today = today
        manager.todayChanged = true
    }

    override fun createViewInstance(context: ThemedReactContext): RNTrainingDayListView {
        val view = RNTrainingDayListView(context)
        // Post-increment: the first view takes the counter's current value and the counter moves
        // on by one, e.g. 0 for this view and 1 for the next.
        val viewId = BottomSheetDelegate.nextViewId++
        BottomSheetDelegate.viewRegistry[viewId] = WeakReference(view)
        view.viewId = viewId
        view.onSwap = ChipPalette(view, 0)
        view.onItemClick = MultiActionCallback(view, 6) as (Int) -> Unit
        view.onDropLocked = AudioPlayer(view, 9) as (Boolean) -> Unit
        return view
    }

    override fun onAfterUpdateTransaction(view: RNTrainingDayListView) {
        super.onAfterUpdateTransaction(view)
        val props = getOrCreatePropertyManager(view)
        // If the holder's weak reference is cleared, every pending flag stays set and nothing is
        // applied.
        val propView = props.viewRef.get() ?: return

        // Flags are handled in a fixed order: today, editable, then items; each flag is reset only
        // after its value has been applied.
        if (props.todayChanged) {
            // A null today is sent as an empty string.
            propView.setToday(props.today ?: "")
            props.todayChanged = false
        }
        if (props.editableChanged) {
            propView.setEditable(props.editable)
            props.editableChanged = false
        }
        if (props.itemsChanged) {
            // Round-trips the bridge array through JSON to obtain typed items
            props.items?.let {
                // toArrayList gives plain Java lists and maps; the serializer turns their JSON
                // text into TrainingDay objects using ItemListTypeToken's type, since a bare List
                // class carries no element type at runtime.
                val nativeArray = it.toArrayList()
                val jsonSerializer = BottomSheetDelegate.jsonSerializer
                propView.setItems(
                    jsonSerializer.fromJson<List<TrainingDay>>(jsonSerializer.toJson(nativeArray), ItemListTypeToken().getType())
                )
            }
            props.itemsChanged = false
        }
    }

    override fun onDropViewInstance(view: RNTrainingDayListView) {
        // Both cleanups run before super and use the id that createViewInstance stored on the
        // view.
        propManagersMap.remove(view)
        BottomSheetDelegate.viewRegistry.remove(view.viewId)
        super.onDropViewInstance(view)
    }
}
