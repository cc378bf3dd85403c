package app.download7

import app.proto2.ClientProto

/**
 * Fills a [ClientProto.FetchFileTarget.Builder] with a 404 code and the
 * captured messages and flags.
 */
class ResponseConfigAction(
    val responseMessage: String?,
    val cancelButtonMessage: String?,
    val cancelButtonType: String?,
    val shouldShowShareText: Boolean,
    val shouldEnableFreeDownload: Boolean,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // Any other argument type throws ClassCastException here.
        p0 as ClientProto.FetchFileTarget.Builder // the lambda receiver is a builder.
        // The code is always 404 and the ratio always 1, whatever was captured.
        p0.code = 404
        p0.ratio = 1f
        // Null strings are sent as "", and the two booleans are encoded as 1/0.
        p0.responseMessage = responseMessage ?: ""
        p0.cancelButtonMessage = cancelButtonMessage ?: ""
        p0.showShareText = if (this.shouldShowShareText) 1 else 0
        p0.enableFreeDownload = if (this.shouldEnableFreeDownload) 1 else 0
        p0.cancelButtonType = cancelButtonType ?: ""
    }
}
