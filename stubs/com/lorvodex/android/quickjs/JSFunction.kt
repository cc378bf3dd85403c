// Stand-in for com.lorvodex.android.quickjs.JSFunction of the app's QuickJS binding (not served by
// any registry): a callable script value.
package com.lorvodex.android.quickjs

abstract class JSFunction : JSObject() {
    /** Calls the function with thisObject as `this` (null for the global object). */
    abstract fun invoke(thisObject: JSObject?, args: Array<out JSValue?>): JSValue?
}
