/*
 * Returns CoroutineUtils.scope, typed as Any?, read again on each invoke.
 */
package app.canvas.dsl

import coroutine.CoroutineUtils

/** 共享实例提供者 */
internal object SharedInstanceProvider : Function0<Any?> {
    override fun invoke(): Any? = CoroutineUtils.scope
}
