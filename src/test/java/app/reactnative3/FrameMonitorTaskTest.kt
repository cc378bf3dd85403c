/*
 * Runs start and stop frame-monitor tasks for two scenes in turn on the calling thread and records
 * the message that each ResultListener2 call carries. Four successes show the second scene's start
 * is not refused after the first scene's stop.
 */
package app.reactnative3

import app.horizon.result.ResultListener2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameMonitorTaskTest {
    /** A page that stopped its monitor starts the next scene's monitor anew. */
    @Test
    fun aStartAfterAStopStartsTheNextScene() {
        val results = mutableListOf<String>()
        val callback = ResultListener2 { results.add(it.message) }
        StartFrameMonitorTask(callback, "firstScreen", null).run()
        StopFrameMonitorTask(callback, "firstScreen", false).run()
        StartFrameMonitorTask(callback, "routeFirstScreen", null).run()
        StopFrameMonitorTask(callback, "routeFirstScreen", false).run()
        assertEquals(listOf("success", "success", "success", "success"), results)
    }
}
