/*
 * Fills a ClientProto.RnInstanceCacheUsageEvent builder with event id 281, a sample rate of 1.0,
 * title and label strings, width and height, and two flags. Each null string becomes empty, and
 * every setter is followed by onChanged().
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class ViewConfigAction(
    private val title: String?,
    private val width: Int,
    private val label: String?,
    private val enabledFlag: Boolean,
    private val shown: Boolean,
    private val height: Int,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.RnInstanceCacheUsageEvent.Builder
        builder.eventId = 281
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.title = title ?: ""
        builder.onChanged()
        // The booleans become 1 or 0. For example, enabledFlag=true and shown=false give 1 and 0.
        builder.enabledFlag = if (enabledFlag) 1 else 0
        builder.onChanged()
        // Width and height are copied unchanged.
        builder.width = width
        builder.onChanged()
        builder.height = height
        builder.onChanged()
        builder.label = label ?: ""
        builder.onChanged()
        builder.shown = if (shown) 1 else 0
        builder.onChanged()
        return Unit
    }
}
