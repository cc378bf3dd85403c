package app.firstscreen

import app.proto2.ClientProto

/**
 * Fills a React track with code 128 at ratio 1.0. Null names are sent as empty strings.
 */
class ReactTrackSetter(
    private val pageName: String?,
    private val bundleName: String?
) : (ClientProto.ReactTrack.Builder) -> Unit {
    override fun invoke(builder: ClientProto.ReactTrack.Builder) {
        builder.code = 128
        builder.markDirty()
        builder.ratio = 1.0f
        builder.markDirty()
        builder.pageName = pageName.orEmpty()
        builder.markDirty()
        builder.bundleName = bundleName.orEmpty()
        builder.markDirty()
    }
}
