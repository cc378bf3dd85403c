/*
 * Fills a ClientProto.RnInitFontStateEvent builder with event id 212, a sample rate of 1.0, title,
 * subtitle and extra strings, and an enabled flag. Each null string becomes empty.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class TitleConfigAction(
    private val title: String?,
    private val subtitle: String?,
    private val extraInfo: String?,
    private val enabled: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.RnInitFontStateEvent.Builder
        builder.eventId = 212
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.title = title ?: ""
        builder.onChanged()
        builder.subtitle = subtitle ?: ""
        builder.onChanged()
        // For example, enabled=false is stored as 0.
        builder.enabled = if (enabled) 1 else 0
        builder.onChanged()
        builder.extraInfo = extraInfo ?: ""
        builder.onChanged()
        return Unit
    }
}
