// Stand-in for com.lorvodex.android.quickjs.QuickJS, the entry point of the app's QuickJS
// binding (a native engine no registry serves). This build carries no QuickJS engine, so no
// runtime can be made: createJSRuntime answers null, which the callers treat as a failed engine
// start and fall back from.
package com.lorvodex.android.quickjs

class QuickJS private constructor() {

    /** The native engine is not part of this build, so there is no runtime to hand out. */
    fun createJSRuntime(): JSRuntime? = null

    class Builder {
        fun build(): QuickJS = QuickJS()
    }
}
