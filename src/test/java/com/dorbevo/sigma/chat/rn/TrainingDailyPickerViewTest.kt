/*
 * Drives the training daily picker's React Native bridge the way the UI manager does. The package
 * yields one view manager, which builds a view from its first prop map, applies a partial update
 * and then drops the view. It also checks that creating the view registers it in ReactTagRegistry
 * under its viewId, and that dropping it removes that entry.
 */
package com.dorbevo.sigma.chat.rn

import androidx.activity.ComponentActivity
import app.misarex.TrainingDailyPickerPackage
import com.dorbevo.sigma.chat.rn.training_daily_picker.TrainingDailyPickerViewManager
import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import registry.ReactTagRegistry

@RunWith(RobolectricTestRunner::class)
class TrainingDailyPickerViewTest {
    @Test
    fun thePackagesPickerTakesItsPropsAsReactNativeSetsThem() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val reactContext = ReactApplicationContext(activity.applicationContext)
        // What React Native's UI manager does with the package's view manager: create the view with its first props.
        val manager = TrainingDailyPickerPackage().createViewManagers(reactContext).single() as TrainingDailyPickerViewManager
        assertEquals("TrainingDailyPicker", manager.name)
        // The numbers go in as doubles, as JavaScript numbers arrive, so the asserts below also
        // prove the conversion: 3.0 becomes maxSelection 3, and 1.0 and 3.0 become selectedDays
        // [1, 3].
        val props = ReactStylesDiffMap(JavaOnlyMap.of("maxSelection", 3.0, "selectedDays", JavaOnlyArray.of(1.0, 3.0)))
        val view = manager.createView(7, ThemedReactContext(reactContext, activity), props, null, JSResponderHandler())

        assertEquals(3, view.maxSelection.intValue)
        assertEquals(listOf(1, 3), view.selectedDays.value)
        // The registry holds a reference that get() unwraps, and assertSame demands this very view
        // object rather than an equal one.
        assertSame(view, ReactTagRegistry.views[view.viewId]?.get())
        // A later update changes only what it names.
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("selectedDays", JavaOnlyArray.of(5.0))))
        assertEquals(listOf(5), view.selectedDays.value)
        // maxSelection is absent from the update map, so it keeps the 3 it was given at creation.
        assertEquals(3, view.maxSelection.intValue)
        // Dropping the view removes its registry entry, so the lookup below finds nothing.
        manager.onDropViewInstance(view)
        assertEquals(null, ReactTagRegistry.views[view.viewId])
    }
}
