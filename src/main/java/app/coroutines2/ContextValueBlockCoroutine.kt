/*
 * Uses the same three-state label machine as ContextBlockCoroutine, under the given context. The
 * block is a two-argument suspend function, called with the stored value and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContextValueBlockCoroutine(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>,
    @JvmField val value: Any?,
) : ContinuationImpl(completion, context) {

    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // A third invocation finds label 2 and throws, so each instance runs its block once
            // and accepts one resume.
            label = 2
            // block 挂起后恢复，结果即为 block 的返回值
            return result.getOrThrow()
        }
        label = 1
        // 以异常启动时直接抛出
        result.getOrThrow()
        return block(value, this)
    }
}
