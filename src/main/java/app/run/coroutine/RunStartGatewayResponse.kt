/*
 * Returned by the handshake action: success flag, message, nullable trackId and runningType.
 */
package app.run.coroutine

internal data class RunStartGatewayResponse(
    val success: Boolean,
    val message: String,
    val trackId: String?,
    val runningType: Int,
)
