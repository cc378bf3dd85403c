/*
 * Awaits the first response from the handshake flow and converts its success flag, message, track
 * id and running type into a RunStartGatewayResponse.
 */
package app.run.coroutine

import app.track.model.StartSportResponse
import app.response.BaseResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow

internal class BeginNewRunHandshakeCoroutine(
    private val handshakeFlow: Flow<BaseResponse<StartSportResponse>>
) {
    suspend operator fun invoke(): RunStartGatewayResponse {
        val response = handshakeFlow.first()
        // Without data, runningType defaults to 1 and trackId is null.
        return RunStartGatewayResponse(
            runningType = response.data?.runningType ?: 1,
            message = response.msg,
            trackId = response.data?.trackId,
            success = response.success
        )
    }
}
