/*
 * Fills an EmitBridgeErrorEvent builder for event 442 at sample rate 1 on the "rn" channel;
 * isSuccess becomes 1 or 0 and null strings become empty.
 */
package app.firstscreen

import app.proto2.ClientProto

/**
 * RN 渲染 RenderEvent 构建器
 */
internal class RnRenderEventConfigurer(
    private val isSuccess: Boolean,
    private val pageName: String?,
    private val routeName: String?,
    private val errorCode: String?,
    private val errorMessage: String?,
    private val extraInfo: String?
) : Function1<ClientProto.EmitBridgeErrorEvent.Builder, Unit> {
    override fun invoke(builder: ClientProto.EmitBridgeErrorEvent.Builder) {
        builder.eventId = 442
        builder.sampleRate = 1f
        builder.pageName = pageName ?: ""
        // routeName is stored as pageUrl, and extraInfo as h5Version.
        builder.pageUrl = routeName ?: ""
        builder.isSuccess = if (isSuccess) 1 else 0
        builder.logChannel = "rn"
        builder.errorCode = errorCode ?: ""
        builder.errorMsg = errorMessage ?: ""
        builder.h5Version = extraInfo ?: ""
    }
}
