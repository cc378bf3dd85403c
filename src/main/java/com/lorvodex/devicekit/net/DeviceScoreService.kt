/*
 * Declares a Retrofit POST endpoint that sends a DeviceScoreParamModel as the request body and
 * emits the DeviceScoreResult as an Observable.
 */
package com.lorvodex.devicekit.net

import com.lorvodex.devicekit.model.DeviceScoreParamModel
import com.lorvodex.devicekit.model.DeviceScoreResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceScoreService {
    @POST("/api/sns/capa/servicegw/device_model/calculate")
    fun calculateDeviceScore(@Body params: DeviceScoreParamModel): Observable<DeviceScoreResult>
}
