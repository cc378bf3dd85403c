package com.lorvodex.spi.service

import com.lorvodex.spi.service.data.ServiceErrorResult
import com.lorvodex.spi.service.data.ServiceResult

/**
 * Hears every service lookup: before and after it, and whether it found an implementation.
 */
interface SpiGlobalListener {
    fun beforeCall(iClazzName: String, alias: String)

    fun afterCall(iClazzName: String, alias: String)

    fun onSuccess(result: ServiceResult)

    fun onError(result: ServiceErrorResult)
}
