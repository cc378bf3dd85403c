/*
 * Marks an operation as succeeded through shared Ref holders. It sets the flag, calls the optional
 * callback with true and SUCCESS, and only then records the time.
 */
package com.lorvodex.xhsreactnative.resource

import kotlin.jvm.internal.Ref
import app.webresource.ResultCode

class SuccessAction(
    private val successFlag: Ref.BooleanRef,
    private val callback: Function2<Boolean, ResultCode, Unit>?,
    private val timestamp: Ref.LongRef
) : Function0<Any> {
    override fun invoke(): Any {
        successFlag.element = true
        callback?.invoke(true, ResultCode.SUCCESS)
        timestamp.element = System.currentTimeMillis()
        return Unit
    }
}
