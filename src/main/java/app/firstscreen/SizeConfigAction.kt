/*
 * Fills a ClientProto.RnInstanceCacheEvent builder with event id 124, a sample rate of 1.0, a
 * label, a mode and pixel width and height. A null label becomes empty.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class SizeConfigAction(
    private val label: String?,
    private val mode: Int,
    private val widthPx: Int,
    private val heightPx: Int,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.RnInstanceCacheEvent.Builder
        builder.eventId = 124
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.label = label ?: ""
        builder.onChanged()
        // The integer fields are copied as given, with no range checks.
        builder.mode = mode
        builder.onChanged()
        builder.widthPx = widthPx
        builder.onChanged()
        builder.heightPx = heightPx
        builder.onChanged()
        return Unit
    }
}
