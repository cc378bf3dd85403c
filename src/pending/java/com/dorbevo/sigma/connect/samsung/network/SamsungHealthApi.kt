package com.dorbevo.sigma.connect.samsung.network

import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import kb0.f_2
import remote.HealthProfileResponse
import samsung.health.HealthProfileUpdateRequest
import samsung.health.SamsungHealthGrantRequest
import samsung.health.SamsungRunUploadRequest
import samsung.health.SamsungRunUploadResponse
import app.response.BaseResponse
import xc0.a_2
import xc0.o_2

/**
 * Server endpoints for Samsung Health binding, health metrics, and run payload uploads.
 */
interface SamsungHealthApi {
    /**
     * Paths are relative and share the /quidd prefix. Each call returns its payload inside
     * BaseResponse.
     */
    @o_2("/quidd/sport/samsung/auth")
    fun grantBind(@a_2 request: SamsungHealthGrantRequest): f_2<BaseResponse<ThirdPartyAuthRespDto>>

    @o_2("/quidd/user/health-profile/update")
    fun uploadMetrics(@a_2 request: HealthProfileUpdateRequest): f_2<BaseResponse<HealthProfileResponse>>

    /**
     * Run payloads go to a sport path, separate from the user health-profile update above.
     */
    @o_2("/quidd/sport/samsung/run/upload")
    fun uploadRun(@a_2 request: SamsungRunUploadRequest): f_2<BaseResponse<SamsungRunUploadResponse>>
}
