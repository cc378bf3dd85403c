/*
 * Continuation that runs a one-argument suspend block under a given context. It tracks progress in
 * label: 0 before start, 1 while the block runs or is suspended, 2 after the resumed result
 * arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContextBlockCoroutine(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val block: Function1<Continuation<Any?>, Any?>
) : ContinuationImpl(completion, context) {

    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            label = 2
            // block 挂起后恢复，结果即为 block 的返回值
            return result.getOrThrow()
        }
        label = 1
        // 以异常启动时直接抛出
        result.getOrThrow()
        // The block receives this object as its continuation, so if it suspends, its later resume
        // re-enters here with label 1.
        return block(this)
    }
}
