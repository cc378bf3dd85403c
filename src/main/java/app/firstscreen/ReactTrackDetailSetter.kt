/*
 * Function that fills a ResourceStabilityEvent builder with code 1003, ratio 1.0, names, start
 * time and extra. Each null string becomes empty, and onChanged() follows every assignment.
 */
package app.firstscreen

import app.proto2.ClientProto

class ReactTrackDetailSetter(
    private val bundleName: String?,
    private val pageName: String?,
    private val sourceName: String?,
    private val targetName: String?,
    private val extra: String?,
    private val startTime: Long
) : (ClientProto.ResourceStabilityEvent.Builder) -> Unit {

    override fun invoke(builder: ClientProto.ResourceStabilityEvent.Builder) {
        builder.code = 1003
        builder.onChanged()
        builder.ratio = 1.0f
        builder.onChanged()
        builder.bundleName = bundleName.orEmpty()
        builder.onChanged()
        builder.pageName = pageName.orEmpty()
        builder.onChanged()
        builder.sourceName = sourceName.orEmpty()
        builder.onChanged()
        builder.targetName = targetName.orEmpty()
        builder.onChanged()
        builder.startTime = startTime
        builder.onChanged()
        builder.extra = extra.orEmpty()
        builder.onChanged()
    }
}
