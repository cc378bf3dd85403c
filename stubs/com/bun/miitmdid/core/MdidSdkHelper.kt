// Stands in for the MSA device-id SDK's entry point (com.bun.miitmdid, not served). A plain
// device-SDK stand-in: it accepts no certificate and answers every id request with the
// "device not supported" code, so the app goes on without the device ids.
package com.bun.miitmdid.core

import android.content.Context
import com.bun.miitmdid.pojo.IdSupplierImpl

object MdidSdkHelper {

    /** Told the outcome of an asynchronous id request. */
    interface IdsListener {
        fun onSupport(supplier: IdSupplierImpl?)
    }

    /** Result code of [InitSdk]: the device offers no ids. */
    const val DEVICE_NOT_SUPPORTED = 1008612

    private var timeoutMs = 0L

    @JvmStatic
    fun InitCert(context: Context, pem: String): Boolean = false

    @JvmStatic
    fun setGlobalTimeout(timeoutMs: Long) {
        this.timeoutMs = timeoutMs
    }

    @JvmStatic
    fun InitSdk(
        context: Context,
        isSdkLogOn: Boolean,
        isGetOaid: Boolean,
        isGetVaid: Boolean,
        isGetAaid: Boolean,
        listener: IdsListener
    ): Int = DEVICE_NOT_SUPPORTED
}
