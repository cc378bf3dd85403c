/*
 * Function that fills an RnTrace builder with code 122, ratio 1.0, bundle name, page name and
 * start time, writing null names as empty strings.
 */
package app.firstscreen

import app.proto2.ClientProto

class RnTraceBuilderSetter(
    private val bundleName: String?,
    private val pageName: String?,
    private val startTime: Long
) : (ClientProto.RnTrace.Builder) -> Unit {
    override fun invoke(builder: ClientProto.RnTrace.Builder) {
        builder.code = 122
        builder.onChanged()
        builder.ratio = 1.0f
        builder.onChanged()
        builder.bundleName = bundleName.orEmpty()
        builder.onChanged()
        builder.pageName = pageName.orEmpty()
        builder.onChanged()
        builder.startTime = startTime
        builder.onChanged()
    }
}
