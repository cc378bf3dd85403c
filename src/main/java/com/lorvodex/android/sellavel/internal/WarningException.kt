/*
 * Plain Exception subclass that carries only a message.
 */
package com.lorvodex.android.sellavel.internal

class WarningException(msg:String):Exception(msg)
