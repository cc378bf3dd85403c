/*
 * Uploads metrics and runs, and sends grant-bind requests, through an API built from the service
 * registered as "edith". Each call takes the first response the returned flow emits, passes it to
 * the response checker and then unwraps its data.
 */
package samsung.health

import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.dorbevo.sigma.connect.samsung.network.SamsungHealthApi
import app.config.AppConfigHolder
import kotlinx.coroutines.flow.first

class SamsungHealthRepository : SamsungHealthDataSource {
    val api: SamsungHealthApi = AppConfigHolder.getService("edith").create(SamsungHealthApi::class.java)

    override suspend fun uploadMetrics(request: HealthProfileUpdateRequest): SamsungMetricsUploadResponse {
        // Only the first emission is used, and first() throws if the flow completes without
        // emitting anything.
        val response = api.uploadMetrics(request).first()
        SamsungHealthResponseChecker.checkResponse(response)
        // A null data field becomes an empty response object, while grantBind returns its nullable
        // data unchanged.
        return response.data ?: SamsungMetricsUploadResponse()
    }

    override suspend fun uploadRun(request: SamsungRunUploadRequest): SamsungRunUploadResponse {
        val response = api.uploadRun(request).first()
        SamsungHealthResponseChecker.checkResponse(response)
        return response.data ?: SamsungRunUploadResponse()
    }

    override suspend fun grantBind(request: SamsungHealthGrantRequest): ThirdPartyAuthRespDto? {
        val response = api.grantBind(request).first()
        SamsungHealthResponseChecker.checkResponse(response)
        return response.data
    }
}
