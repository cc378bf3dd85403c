// Stand-in for com.lorvodex.android.quickjs.QuickJS, the entry point of the app's QuickJS
// binding (a native engine no registry serves). The runtimes it hands out run the scripts on
// Mozilla Rhino (org.mozilla:rhino), a JavaScript engine on the JVM.
package com.lorvodex.android.quickjs

class QuickJS private constructor() {

    fun createJSRuntime(): JSRuntime? = RhinoJSRuntime()

    class Builder {
        fun build(): QuickJS = QuickJS()
    }
}
