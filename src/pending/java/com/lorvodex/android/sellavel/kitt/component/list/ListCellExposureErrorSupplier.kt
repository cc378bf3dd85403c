package com.lorvodex.android.sellavel.kitt.component.list

import androidx.camera.core.u_2

class ListCellExposureErrorSupplier(val cause: Throwable) : () -> Any? {
    /**
     * The message is built from cause only when invoked.
     */
    override fun invoke(): Any? {
        return StringBuilder("ListCell曝光异常：").append(cause.message).toString()
    }
}
