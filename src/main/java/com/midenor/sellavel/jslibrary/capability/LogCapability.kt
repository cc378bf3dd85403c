/*
 * Native logging hook for scripts, with one method per level from d to e, each taking a tag, a
 * message and a detail.
 */
package com.midenor.sellavel.jslibrary.capability

import androidx.annotation.Keep

@Keep
abstract class LogCapability : NativeCapability {

    abstract fun d(tag: String, message: String, detail: String)

    abstract fun i(tag: String, message: String, detail: String)

    abstract fun w(tag: String, message: String, detail: String)

    abstract fun e(tag: String, message: String, detail: String)

}
