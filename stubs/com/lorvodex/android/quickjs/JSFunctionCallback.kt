// Stand-in for com.lorvodex.android.quickjs.JSFunctionCallback of the app's QuickJS binding (not
// served by any registry): native code that a script function made by createJSFunction runs.
package com.lorvodex.android.quickjs

fun interface JSFunctionCallback {
    fun invoke(context: JSContext?, args: Array<JSValue>?): JSValue?
}
