package app.run.coroutine

import app.track.model.StartSportResponse
import app.response.BaseResponse
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import kotlinx.coroutines.flow.Flow

class BeginNewRunHandshakeCoroutine(
    private val handshakeFlow: Flow<BaseResponse<StartSportResponse>>
) {
    /**
     * Waits for a value from the flow. Without data, runningType defaults to 1 and trackId is
     * null.
     */
    suspend operator fun invoke(): RunStartGatewayResponse {
        val response = ComparisonHelper.awaitValue(handshakeFlow)
        return RunStartGatewayResponse(
            runningType = response.data?.runningType ?: 1,
            errorMessage = response.msg,
            trackId = response.data?.trackId,
            success = response.success
        )
    }
}
