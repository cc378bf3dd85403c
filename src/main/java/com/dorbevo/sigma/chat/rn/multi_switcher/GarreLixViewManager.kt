/*
 * Bridges the "GarreLix" React Native component to RNGarreLixView and buffers prop values per view
 * until the update transaction ends. Each ReactProp setter stores its value plus a changed flag in
 * a CompositeExperimentalOptions held in a WeakHashMap keyed by the view. onAfterUpdateTransaction
 * then pushes only the flagged values to the view and clears their flags. createViewInstance
 * registers the view in ChipPalette under a fresh id and forwards level changes to
 * ChipPalette.sendEvent, and onDropViewInstance removes both the options and the registry entry.
 */
package com.dorbevo.sigma.chat.rn.multi_switcher

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView
import registry.ChipPalette
import properties.CompositeExperimentalOptions
import java.util.WeakHashMap

class GarreLixViewManager : SimpleViewManager<RNGarreLixView>() {
    override fun getName(): String {
        return "GarreLix"
    }

    /**
     * Holds one options object per view, created lazily by getOrCreatePropertyManager and removed
     * in onDropViewInstance.
     */
    private val propManagersMap = WeakHashMap<RNGarreLixView, CompositeExperimentalOptions>()

    private fun getOrCreatePropertyManager(view: RNGarreLixView): CompositeExperimentalOptions {
        return propManagersMap.getOrPut(view) {
            CompositeExperimentalOptions(view)
        }
    }

    /**
     * Maps the native "topLevelChange" event to the JavaScript prop onLevelChange.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.of(
            "topLevelChange", MapBuilder.of("registrationName", "onLevelChange")
        )
    }

    @ReactProp(name = "levels")
    fun setLevels(view: RNGarreLixView, levels: ReadableArray?) {
        val propertyManager = getOrCreatePropertyManager(view)
        propertyManager.levels = levels
        // The flag makes onAfterUpdateTransaction apply the levels once per batch, and a null
        // array still sets it.
        propertyManager.levelsChanged = true
    }

    @ReactProp(name = "selectedLevel")
    fun setSelectedLevel(view: RNGarreLixView, level: Int) {
        val propertyManager = getOrCreatePropertyManager(view)
        propertyManager.selectedLevel = level
        propertyManager.selectedLevelChanged = true
    }

    override fun createViewInstance(context: ThemedReactContext): RNGarreLixView {
        val view = RNGarreLixView(context)

        // Post-increment gives this view the current counter value and the next view one more.
        val viewId = ChipPalette.nextViewId++
        ChipPalette.viewRegistry[viewId] = java.lang.ref.WeakReference(view)

        view.viewId = viewId

        // Sends view.id, the React tag, rather than the registry viewId.
        view.onLevelChanged = { newLevel: Int ->
            ChipPalette.sendEvent(view.id, newLevel)
        }

        return view
    }

    override fun onAfterUpdateTransaction(view: RNGarreLixView) {
        super.onAfterUpdateTransaction(view)

        val propManager = getOrCreatePropertyManager(view)
        // A null viewRef result skips every update and leaves both flags set for a later
        // transaction.
        val viewInstance = propManager.viewRef.get()

        if (viewInstance != null) {
            if (propManager.levelsChanged) {
                val levelsArray = propManager.levels
                if (levelsArray != null) {
                    val levelsList = mutableListOf<String>()
                    for (i in 0 until levelsArray.size()) {
                        // Each element is read as a string, and the order is kept.
                        levelsList.add(levelsArray.getString(i))
                    }
                    viewInstance.setLevels(levelsList)
                }
                // Cleared even when levels was null, so a null array leaves the view's labels
                // unchanged.
                propManager.levelsChanged = false
            }

            if (propManager.selectedLevelChanged) {
                viewInstance.setSelectedLevel(propManager.selectedLevel)
                propManager.selectedLevelChanged = false
            }
        }
    }

    override fun onDropViewInstance(view: RNGarreLixView) {
        // Очищаем PropertyManager при удалении View
        propManagersMap.remove(view)
        // Removes the entry by viewId, the same key set in createViewInstance.
        ChipPalette.viewRegistry.remove(view.viewId)
        super.onDropViewInstance(view)
    }
}
