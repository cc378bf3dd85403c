// Stand-in for com.lorvodex.android.quickjs.JSObject of the app's QuickJS binding (not served by
// any registry): a script object, read and written by property name.
package com.lorvodex.android.quickjs

open class JSObject : JSValue() {
    private val properties = LinkedHashMap<String, JSValue?>()

    open fun getProperty(name: String): JSValue? = properties[name]

    open fun setProperty(name: String, value: JSValue?) {
        properties[name] = value
    }
}
