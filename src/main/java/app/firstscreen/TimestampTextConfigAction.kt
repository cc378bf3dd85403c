/*
 * Fills a ClientProto.ResourceTiming builder with event id 713, a timestamp and text read from a
 * shared Ref.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto
import kotlin.jvm.internal.Ref

class TimestampTextConfigAction(
    private val timestamp: Long,
    private val textRef: Ref.ObjectRef<String>,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.ResourceTiming.Builder
        builder.eventId = 713
        builder.onChanged()
        // Unlike the other builders in this package, this one sets a sample rate of 0.1 rather
        // than 1.0.
        builder.sampleRate = 0.1f
        builder.onChanged()
        // toInt() keeps only the low 32 bits of the Long timestamp.
        builder.timestamp = timestamp.toInt()
        builder.onChanged()
        // The Ref is read when invoke runs, so later updates by its owner are included.
        builder.text = textRef.element ?: ""
        builder.onChanged()
        return Unit
    }
}
