package samsung.health

import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto

/**
 * The Samsung Health server calls that the sync engine and the grant gateway make.
 */
interface SamsungHealthDataSource {

    suspend fun uploadMetrics(request: HealthProfileUpdateRequest): SamsungMetricsUploadResponse

    suspend fun uploadRun(request: SamsungRunUploadRequest): SamsungRunUploadResponse

    suspend fun grantBind(request: SamsungHealthGrantRequest): ThirdPartyAuthRespDto?
}
