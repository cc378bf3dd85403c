package com.lorvodex.xhsreactnative.resource

import app.webresource.ResultCode
import kotlin.jvm.internal.Ref

/**
 * Runs just before a bundle download really starts (it is skipped when the local bundle is kept):
 * marks the download as started, stamps its start time and tells the caller (isStart = true).
 */
class BundleDownloadListener(
    private val hasStart: Ref.BooleanRef,
    private val callback: Function2<Boolean, ResultCode, Unit>?,
    private val downloadStartTime: Ref.LongRef
) : () -> Unit {
    override fun invoke() {
        hasStart.element = true
        downloadStartTime.element = System.currentTimeMillis()
        callback?.invoke(true, ResultCode.SUCCESS)
    }
}
