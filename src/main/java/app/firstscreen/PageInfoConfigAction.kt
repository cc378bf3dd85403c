/*
 * Fills a ClientProto.PreResponseUsageEvent builder with event id 696, a sample rate of 1.0 and
 * the platform "rn". It adds an active flag, a fixed status, and the name, path, url, key, value
 * and extra strings. Each null string becomes empty, and every setter is followed by onChanged().
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class PageInfoConfigAction(
    private val name: String?,
    private val path: String?,
    private val url: String?,
    private val key: String?,
    private val value: String?,
    private val extra: String?,
    private val active: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.PreResponseUsageEvent.Builder
        builder.eventId = 696
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.platform = "rn"
        builder.onChanged()
        // For example, active=true is stored as 1 and false as 0.
        builder.active = if (active) 1 else 0
        builder.onChanged()
        builder.name = name ?: ""
        builder.onChanged()
        // The status is always 0 here; no constructor argument affects it.
        builder.status = 0
        builder.onChanged()
        builder.path = path ?: ""
        builder.onChanged()
        builder.url = url ?: ""
        builder.onChanged()
        builder.key = key ?: ""
        builder.onChanged()
        builder.value = value ?: ""
        builder.onChanged()
        builder.extra = extra ?: ""
        builder.onChanged()
        return Unit
    }
}
