/*
 * Creates React Native view managers' views directly, passing ReactStylesDiffMap props the way the
 * UI manager's createView does, then checks the state each view holds. A Robolectric
 * ComponentActivity supplies the context for a ReactApplicationContext and for a
 * ThemedReactContext per view. No composition runs, so tests read the views' state holders
 * directly, some through reflection on non-public fields.
 */
package com.dorbevo.sigma.chat.rn

import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import app.plan.TrainingDay
import com.dorbevo.sigma.chat.rn.gradient_text.manager.GradientTextViewManager
import com.dorbevo.sigma.chat.rn.multi_switcher.GarreLixViewManager
import com.dorbevo.sigma.chat.rn.training_day_list.TrainingDayListViewManager
import com.dorbevo.sigma.chat.rn.training_progress.manager.BravoZaViewManager
import com.dorbevo.sigma.compose.view.RNBravoZaView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import rn.bravoza.BravoZaPackage

/** The chat's other native RN views, created with their first props as React Native's UI manager does (not composed). */
@RunWith(RobolectricTestRunner::class)
class ChatRnViewsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity and React
     * context.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val reactContext = ReactApplicationContext(activity.applicationContext)

    /**
     * Props are alternating key and value arguments, spread into JavaOnlyMap.of. Every view gets
     * the same tag and a null state wrapper.
     */
    private fun <V : android.view.View> create(manager: ViewManager<V, *>, vararg props: Any?): V =
        manager.createView(11, ThemedReactContext(reactContext, activity), ReactStylesDiffMap(JavaOnlyMap.of(*props)),
            null, JSResponderHandler())

    @Test
    fun bravoZaTakesItsStagesAndProgresses() {
        // The package must provide exactly one manager, and it must be named "BravoZa"; single()
        // fails otherwise.
        val manager = BravoZaPackage().createViewManagers(reactContext).single() as BravoZaViewManager
        assertEquals("BravoZa", manager.name)
        val view: RNBravoZaView = create(manager, "stageProgresses", JavaOnlyArray.of(0.25, 1.0),
            "stages", JavaOnlyArray.of("Base", "Peak"), "goalImg", "https://img.example/goal.png")
        // Doubles from the JS array are held as floats: 0.25 becomes 0.25f.
        assertEquals(listOf(0.25f, 1.0f), view.stageProgresses.value)
        assertEquals(listOf("Base", "Peak"), view.stages.value)
        assertEquals("https://img.example/goal.png", view.goalImg.value)
    }

    @Test
    fun garreLixAppliesLevelsThenTheSelectedLevel() {
        // selectedLevel comes before levels in the props. The test checks that level 2 is still in
        // place once the three levels are set.
        val view = create(GarreLixViewManager(), "selectedLevel", 2, "levels", JavaOnlyArray.of("Low", "Mid", "High"))
        assertEquals(listOf("Low", "Mid", "High"), view.levels.value)
        assertEquals(2, view.level.intValue)
    }

    @Test
    fun trainingDayListTurnsItsItemsIntoTrainingDays() {
        // The bridge's array hands its entries on as plain maps (as ReadableNativeArray.toArrayList does).
        val view = create(TrainingDayListViewManager(), "today", "2026-12-14", "editable", false, "items", JavaOnlyArray.from(listOf(
            hashMapOf("dayId" to "d1", "date" to "2026-12-14", "title" to "Easy run", "distanceKm" to 5.0, "isRest" to false),
            hashMapOf("dayId" to "d2", "date" to "2026-12-15", "isRest" to true))))
        // items, editable and today are read by reflection as MutableState fields.
        val items = ReflectionHelpers.getField<MutableState<List<TrainingDay>>>(view, "items").value
        assertEquals(listOf("d1", "d2"), items.map { it.dayId })
        // distanceKm 5.0 arrives as a Double in the map and is held as 5f. Day d2 carries only a
        // date and the rest flag.
        assertEquals(5f, items[0].distanceKm)
        assertEquals(true, items[1].isRest)
        assertEquals(false, ReflectionHelpers.getField<MutableState<Boolean>>(view, "editable").value)
        assertEquals("2026-12-14", ReflectionHelpers.getField<MutableState<String>>(view, "today").value)
    }

    @Test
    fun gradientTextAppliesTextColoursAndLineRules() {
        val view = create(GradientTextViewManager(), "text", "5 km", "gradientColors", JavaOnlyArray.of("#FF0000", "no colour"),
            "numberOfLines", 0, "ellipsizeMode", "tail")
        assertEquals("5 km", view.text.toString())
        // A parsable colour string becomes its ARGB int, as in 0xFFFF0000 here; the unparsable "no
        // colour" becomes -1.
        assertArrayEquals(intArrayOf(0xFFFF0000.toInt(), -1), view.colors)
        // numberOfLines 0 means no limit and is held as Int.MAX_VALUE; ellipsizeMode "tail" maps
        // to TruncateAt.END.
        assertEquals(Int.MAX_VALUE, view.maxLines)
        assertEquals(TextUtils.TruncateAt.END, view.ellipsize)
    }
}
