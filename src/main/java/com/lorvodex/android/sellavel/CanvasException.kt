/*
 * A runtime exception that carries an extra details string, empty by default.
 */
package com.lorvodex.android.sellavel

class CanvasException(
        message: kotlin.String?,
        cause: Throwable?,
        val details: kotlin.String = "") : RuntimeException(message, cause)
