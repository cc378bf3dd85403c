/*
 * Builds a message naming the wrapper's biz and how many callback references were removed; the
 * list size is read only when the message is invoked.
 */
package dsl.runtime

import java.lang.ref.WeakReference

class UnregisterRemovedMessage(
    private val biz: DslJsRuntimeWrapper,
    private val callbacks: List<WeakReference<(success: Boolean, errorCode: Int, message: String, cardIndex: Int) -> Unit>>
) : () -> String {
    override fun invoke(): String =
        "unregisterInitStateCallback for biz: ${biz.bizName}, removed: ${callbacks.size}"
}
