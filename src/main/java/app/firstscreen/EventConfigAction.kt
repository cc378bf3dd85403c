/*
 * Fills a ClientProto.EmitBridgeUsageEvent builder with event id 441, a sample rate of 1.0 and the
 * platform fixed to "rn". It adds the page name, source, reason, two flags and a duration. Null
 * strings are stored as empty strings, and every setter is followed by onChanged().
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class EventConfigAction(
    private val durationMs: Long,
    private val pageName: String?,
    private val source: String?,
    private val reason: String?,
    private val enabled: Boolean,
    private val visible: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.EmitBridgeUsageEvent.Builder
        builder.eventId = 441
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.platform = "rn"
        builder.onChanged()
        builder.pageName = pageName ?: ""
        builder.onChanged()
        // Booleans are stored as 1 or 0. For example, enabled=true and visible=false give
        // enabled=1 and visible=0.
        builder.enabled = if (enabled) 1 else 0
        builder.onChanged()
        builder.source = source ?: ""
        builder.onChanged()
        builder.reason = reason ?: ""
        builder.onChanged()
        builder.visible = if (visible) 1 else 0
        builder.onChanged()
        builder.durationMs = durationMs
        builder.onChanged()
        return Unit
    }
}
