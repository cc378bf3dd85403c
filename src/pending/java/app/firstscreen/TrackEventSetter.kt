package app.firstscreen

import app.proto2.ClientProto

/**
 * Fills a track event with code 132 at ratio 1.0. Null name and reason are sent empty, and success
 * is sent as 1 or 0.
 */
class TrackEventSetter(
    private val name: String?,
    private val startTime: Long,
    private val endTime: Long,
    private val success: Boolean,
    private val reason: String?
) : (ClientProto.TrackEvent.Builder) -> Unit {

    override fun invoke(builder: ClientProto.TrackEvent.Builder) {
        builder.code = 132
        builder.markDirty()
        builder.ratio = 1.0f
        builder.markDirty()
        builder.name = name.orEmpty()
        builder.markDirty()
        builder.startTime = startTime
        builder.markDirty()
        builder.endTime = endTime
        builder.markDirty()
        builder.success = if (success) 1 else 0
        builder.markDirty()
        builder.reason = reason.orEmpty()
        builder.markDirty()
    }

}
