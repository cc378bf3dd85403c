package app.growth

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.pojo.IdSupplierImpl

/**
 * Listens for the device ids of one request to the ids SDK and hands them to [callback]; keeps
 * whether the SDK's certificate is set up, and the start and end time of the request.
 */
class DeviceIdHolder(private val callback: Callback) : MdidSdkHelper.IdsListener {

    interface Callback {
        fun onIdsAvailable(oaid: String?, vaid: String?, aaid: String?)
    }

    @JvmField
    var isCertInit = false

    override fun onSupport(supplier: IdSupplierImpl?) {
        endTime = System.nanoTime()
        callback.onIdsAvailable(supplier?.oaid, supplier?.vaid, supplier?.aaid)
    }

    companion object {
        @JvmField
        var startTime = 0L

        @JvmField
        var endTime = 0L
    }
}
