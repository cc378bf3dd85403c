/*
 * Runs one tracking task chosen by taskType. Type 0 reads payload as a captured string reference
 * and fills a ResourceTiming message through TimestampTextConfigAction. It then sends that message
 * on a fresh tracker whose sessionId is rn_hot_update_resource_timing. Any other type passes
 * timestamp and payload, cast to ArrayList, to N.Ml5G_GLY. A payload of the wrong class for its
 * type throws ClassCastException inside run.
 */
package app.firstscreen

import java.io.Serializable
import java.util.ArrayList
import internal.J.N
import app.tracking.ubt.TrackerFactory
import app.proto2.ClientProto
import com.google.protobuf.UninitializedMessageException

class TrackRunnable(private val timestamp: Long, private val payload: Serializable, private val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val captured = payload as kotlin.jvm.internal.Ref.ObjectRef<String>
                val tracker = TrackerFactory.create()
                tracker.sessionId = "rn_hot_update_resource_timing"
                val action = TimestampTextConfigAction(timestamp, captured)
                if (tracker.resourceTimingBuilder == null) {
                    tracker.resourceTimingBuilder = ClientProto.ResourceTiming.DEFAULT_INSTANCE.toBuilder()
                }
                action.invoke(tracker.resourceTimingBuilder)
                val timing = tracker.resourceTimingBuilder.buildPartial()
                // This mirrors build(): a missing required field aborts with an exception, so the
                // event is never sent.
                if (!timing.isInitialized) {
                    throw UninitializedMessageException(emptyList<String>())
                }
                val event = tracker.builder
                event.resourceTiming = timing
                event.onChanged()
                tracker.send()
            }
            else -> {
                N.Ml5G_GLY(timestamp, payload as ArrayList<*>)
            }
        }
    }
}
