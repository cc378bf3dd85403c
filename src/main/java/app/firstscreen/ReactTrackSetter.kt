/*
 * Function that fills a PageEventPayload builder with code 128, ratio 1.0, page name and bundle
 * name, writing nulls as empty strings.
 */
package app.firstscreen

import app.proto2.ClientProto

class ReactTrackSetter(
    private val pageName: String?,
    private val bundleName: String?
) : (ClientProto.PageEventPayload.Builder) -> Unit {
    override fun invoke(builder: ClientProto.PageEventPayload.Builder) {
        builder.code = 128
        builder.onChanged()
        builder.ratio = 1.0f
        builder.onChanged()
        builder.pageName = pageName.orEmpty()
        builder.onChanged()
        builder.bundleName = bundleName.orEmpty()
        builder.onChanged()
    }
}
