/*
 * Builds, only when invoked, a log message for a list cell exposure failure from the cause's
 * message.
 */
package com.lorvodex.android.sellavel.kitt.component.list


class ListCellExposureErrorSupplier(val cause: Throwable) : () -> Any? {
    override fun invoke(): Any? {
        return StringBuilder("ListCell曝光异常：").append(cause.message).toString()
    }
}
