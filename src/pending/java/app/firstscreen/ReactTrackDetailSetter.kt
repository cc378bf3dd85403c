package app.firstscreen

import app.proto2.ClientProto

/**
 * Fills a React track detail with code 1003 at ratio 1.0. Every nullable string field, including
 * extra, is sent as an empty string when null.
 */
class ReactTrackDetailSetter(
    private val bundleName: String?,
    private val pageName: String?,
    private val sourceName: String?,
    private val targetName: String?,
    private val extra: String?,
    private val startTime: Long
) : (ClientProto.ReactTrackDetail.Builder) -> Unit {

    override fun invoke(builder: ClientProto.ReactTrackDetail.Builder) {
        builder.code = 1003
        builder.markDirty()
        builder.ratio = 1.0f
        builder.markDirty()
        builder.bundleName = bundleName.orEmpty()
        builder.markDirty()
        builder.pageName = pageName.orEmpty()
        builder.markDirty()
        builder.sourceName = sourceName.orEmpty()
        builder.markDirty()
        builder.targetName = targetName.orEmpty()
        builder.markDirty()
        builder.startTime = startTime
        builder.markDirty()
        builder.extra = extra.orEmpty()
        builder.markDirty()
    }
}
