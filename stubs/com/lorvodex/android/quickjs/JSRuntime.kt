// Stand-in for com.lorvodex.android.quickjs.JSRuntime of the app's QuickJS binding (not served by
// any registry): one engine instance that contexts are made in.
package com.lorvodex.android.quickjs

abstract class JSRuntime {
    abstract fun createJSContext(): JSContext?

    abstract fun close()
}
