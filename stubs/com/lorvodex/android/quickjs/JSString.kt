// Stand-in for com.lorvodex.android.quickjs.JSString of the app's QuickJS binding (not served by
// any registry): a script string value.
package com.lorvodex.android.quickjs

class JSString(val string: String) : JSValue() {
    override fun toString(): String = string
}
