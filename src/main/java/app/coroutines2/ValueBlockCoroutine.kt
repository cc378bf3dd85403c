/*
 * Like SingleBlockCoroutine, but the block also takes the stored value as its first argument. The
 * label sequence 0, 1, 2 lets the block run once and accept exactly one resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class ValueBlockCoroutine(
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>,
    @JvmField val value: Any?,
    completion: Continuation<Any?>
) : RestrictedContinuationImpl(completion) {

    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            // When the block had suspended, the resume value becomes this continuation's result,
            // which is then passed on to completion.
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
