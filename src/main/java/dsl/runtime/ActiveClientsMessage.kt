/*
 * Lazily builds the log text saying a biz runtime still has active clients, so its idle timer is
 * reset.
 */
package dsl.runtime

internal class ActiveClientsMessage(
    val bizName: String
) : () -> Any {
    override fun invoke(): Any {
        return "Runtime for biz: $bizName has active clients, reset idle timer"
    }
}
