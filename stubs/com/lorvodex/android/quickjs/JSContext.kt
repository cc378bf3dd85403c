// Stand-in for com.lorvodex.android.quickjs.JSContext of the app's QuickJS binding (not served by
// any registry): a script context with its global object and value factories.
package com.lorvodex.android.quickjs

abstract class JSContext {
    abstract val globalObject: JSObject

    /** Runs script, named fileName in stack traces, and gives its completion value. */
    abstract fun evaluate(script: String?, fileName: String): Any?

    abstract fun createJSObject(): JSObject

    abstract fun createJSFunction(callback: JSFunctionCallback): JSFunction

    fun createJSString(value: String): JSString = JSString(value)

    fun createJSUndefined(): JSValue = JSValue.UNDEFINED

    /** Runs one queued job (promise reaction); false when the queue is empty. */
    abstract fun executePendingJob(): Boolean

    abstract fun close()
}
