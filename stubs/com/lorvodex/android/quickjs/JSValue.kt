// Stand-in for com.lorvodex.android.quickjs.JSValue of the app's QuickJS binding (not served by
// any registry): the base of every value a context hands out.
package com.lorvodex.android.quickjs

open class JSValue {
    companion object {
        @JvmField
        val UNDEFINED = JSValue()
    }
}
