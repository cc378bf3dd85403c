/*
 * An Exception subclass that carries only a message, with no cause.
 */
package com.lorvodex.android.sellavel

class UnZipException(message: kotlin.String) : Exception(message)
