package com.lorvodex.spi.service.base

import com.lorvodex.spi.service.data.ServiceErrorResult
import com.lorvodex.spi.service.data.ServiceResult

/**
 * Told, once, whether a service lookup found an implementation.
 */
interface SPICallback {
    fun onSuccess(result: ServiceResult)

    fun onError(result: ServiceErrorResult)
}
