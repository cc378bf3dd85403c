/*
 * Fills a ClientProto.PairConfig builder with event id 129, a sample rate of 1.0, two strings, a
 * tag name and a ready flag. Each null string becomes empty.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class PairConfigAction(
    private val first: String?,
    private val second: String?,
    private val tagName: String?,
    private val ready: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.PairConfig.Builder
        builder.eventId = 129
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.first = first ?: ""
        builder.onChanged()
        builder.second = second ?: ""
        builder.onChanged()
        // The ready flag is stored as 1 for true and 0 for false.
        builder.ready = if (ready) 1 else 0
        builder.onChanged()
        builder.tagName = tagName ?: ""
        builder.onChanged()
        return Unit
    }
}
