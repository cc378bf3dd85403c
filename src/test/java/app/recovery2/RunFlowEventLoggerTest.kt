/*
 * Wires RecoveryManager to a real RunFlowRecoveryManager and RunFlowDispatcher, with every side
 * effect caught in lists the test holds. A settle is one beginOperation and finishOperation pair;
 * its tracking work lands in queued and runs only when the test pops and calls it. That gap lets
 * the test change the signed-in user between the post and the run.
 */
package app.recovery2

import app.run2.ConfigSnapshotSource
import app.run2.RunFlowDispatcher
import app.run2.RunFlowRecoveryManager
import app.run2.RunInvocationRegistry
import app.run2.RunObservabilityConfigSnapshot
import app.run2.TrackEvent2
import app.run2.TrackEventSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The settle decision of a recovered run reaches the run-flow tracker, under the event contract it is checked
// against; one posted for a user who is no longer signed in when it runs is dropped.
@RunWith(RobolectricTestRunner::class)
class RunFlowEventLoggerTest {
    @Test
    fun theSettleDecisionIsTrackedAndALateOneForAnotherUserIsNot() {
        val sent = mutableListOf<TrackEvent2>()
        val dropped = mutableListOf<String>()
        // finishOperation's tracking work is posted through dispatcher; held here, it runs only
        // when the test calls it.
        val queued = mutableListOf<() -> Unit>()
        var user = "user-1"
        val config = RunObservabilityConfigSnapshot(runObservabilityEnabled = true, runFlowApmEnabled = true)
        // dispatcher only queues, clockSource returns the same metadata every time, scheduler
        // never runs its task, and sessionIdProvider reads user on each call, so changing user
        // later changes what queued work sees.
        val manager = RecoveryManager(
            store = RunFlowRecoveryManager(RunInvocationRegistry(ConfigSnapshotSource { config })),
            tracker = RunFlowDispatcher(TrackEventSink { sent += it }, { it() }, { dropped += it }),
            dispatcher = { queued += it },
            clockSource = { RunFlowEventMetadata("e", 0, "wifi", 480) },
            scheduler = { _, _ -> Cancellable { } },
            sessionIdProvider = { user },
        )
        fun settle() {
            // !! fails the test if beginOperation returns null for this track.
            val operation = manager.beginOperation("track-1", "unsettled_run", "local_durable")!!.recoveryOperationId
            manager.finishOperation(operation)
        }

        settle()
        queued.removeAt(0)()
        assertEquals(emptyList<String>(), dropped)
        assertEquals("run_recovery_decision_result", sent.single().eventName)
        assertEquals("settle_or_end", sent.single().params["decision"])
        assertEquals("direct_end", sent.single().params["recovery_state"])
        assertEquals("RECOVERY_SETTLE_SELECTED", sent.single().params["reason_code"])

        settle()
        // The switch comes after the second settle was queued but before its work runs.
        user = "user-2"
        queued.removeAt(0)()
        // Still one event, and dropped stays empty: the late event is discarded without reaching
        // the drop list.
        assertEquals(1, sent.size)
        assertEquals(emptyList<String>(), dropped)
    }
}
