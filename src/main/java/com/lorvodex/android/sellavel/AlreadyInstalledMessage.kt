/*
 * Returns one fixed already-installed message string on every invocation.
 */
package com.lorvodex.android.sellavel

import kotlin.jvm.internal.Lambda

internal object AlreadyInstalledMessage : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = "Already install instance of SellaVel"
}
