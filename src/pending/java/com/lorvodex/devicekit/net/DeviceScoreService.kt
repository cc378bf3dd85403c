package com.lorvodex.devicekit.net

import com.lorvodex.devicekit.model.DeviceScoreParamModel
import com.lorvodex.devicekit.model.DeviceScoreResult
import o70.h_2
import xc0.a_2
import xc0.o_2

/**
 * Remote call that computes a device score from the given DeviceScoreParamModel.
 */
interface DeviceScoreService {
    @o_2("/api/sns/capa/servicegw/device_model/calculate")
    fun calculateDeviceScore(@a_2 params: DeviceScoreParamModel): h_2<DeviceScoreResult>
}
