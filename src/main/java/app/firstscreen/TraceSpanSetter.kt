/*
 * Function that fills an FmpCheckEvent builder with code 416, ratio 0.5, names, duration and
 * extra. The enabled flag is stored as 1 or 0, and null strings become empty.
 */
package app.firstscreen

import app.proto2.ClientProto

class TraceSpanSetter(
    private val bundleName: String?,
    private val pageName: String?,
    private val duration: Long,
    private val enabled: Boolean,
    private val extra: String?
) : (ClientProto.FmpCheckEvent.Builder) -> Unit {
    override fun invoke(builder: ClientProto.FmpCheckEvent.Builder) {
        builder.code = 416
        builder.onChanged()
        builder.ratio = 0.5f
        builder.onChanged()
        builder.bundleName = bundleName.orEmpty()
        builder.onChanged()
        builder.pageName = pageName.orEmpty()
        builder.onChanged()
        builder.enabled = if (enabled) 1 else 0
        builder.onChanged()
        builder.duration = duration
        builder.onChanged()
        builder.extra = extra.orEmpty()
        builder.onChanged()
    }
}
