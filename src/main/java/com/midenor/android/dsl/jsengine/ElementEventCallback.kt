package com.midenor.android.dsl.jsengine

/** A script function handed to a module, called back with script values. */
fun interface ElementEventCallback {
    fun call(vararg args: XyJSValue)
}
