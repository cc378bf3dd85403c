/*
 * Replays a two-entry UI sequence through RenderSequenceRunnable into a UIManagerModule subclass
 * that records each created view's tag instead of building a view. The test sets
 * DimensionsChecker._dimensions to a 1080 by 2400 screen at density 3, and forget clears it so
 * later tests don't see it.
 */
package app.ssr

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.infra.UISequenceData
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.xhsreactnative.utils.ssr.Dimensions
import com.lorvodex.xhsreactnative.view.EvviNia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RenderSequenceRunnableTest {
    @After
    fun forget() {
        DimensionsChecker._dimensions = null
    }

    /** A full-width view of the first screen is created, and the replay goes on to the entries after it. */
    @Test
    fun aFullWidthViewIsCreatedAndTheReplayGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        val created = mutableListOf<Int>()
        val uiManager = object : UIManagerModule(ReactApplicationContext(app), emptyList<ViewManager<*, *>>(), 0) {
            override fun createView(tag: Int, className: String?, rootViewTag: Int, props: ReadableMap?) {
                created.add(tag)
            }

            // Empty, so the end of the replay's batch does nothing here.
            override fun onBatchComplete() {}
        }
        // 1080 px at density 3 is 360 dp, so the first entry's width of 360 spans the whole
        // screen.
        val pixels = Dimensions.PhysicalPixels(1080f, 2400f, 3f)
        DimensionsChecker._dimensions = Dimensions(pixels, pixels)
        val sequence = Gson().fromJson<ArrayList<UISequenceData>>(
            """[{"method":"createView","args":[3,"RCTView",1,{"width":360}]},
               {"method":"createView","args":[5,"RCTText",1,{"width":100}]}]""",
            object : TypeToken<ArrayList<UISequenceData>>() {}.type
        )
        RenderSequenceRunnable(0L, uiManager, sequence, EvviNia(app), 11).run()
        // Both tags, in order: the full-width entry did not stop the replay.
        assertEquals(listOf(3, 5), created)
    }
}
