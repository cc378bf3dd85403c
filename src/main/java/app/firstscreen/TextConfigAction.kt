/*
 * Fills a ClientProto.TrackPayload builder with event id 165, a sample rate of 1.0 and one text
 * value. A null text value becomes empty.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class TextConfigAction(
    private val text: String?,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.TrackPayload.Builder
        builder.eventId = 165
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.text = text ?: ""
        builder.onChanged()
        return Unit
    }
}
