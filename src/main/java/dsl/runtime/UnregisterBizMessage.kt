/*
 * Builds a message naming the biz id whose init-state callback is unregistered.
 */
package dsl.runtime

class UnregisterBizMessage(private val bizId: String) : () -> String {
    override fun invoke(): String = "unregisterInitStateCallback for biz: $bizId"
}
