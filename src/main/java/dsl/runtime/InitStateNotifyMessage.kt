/*
 * Builds the log text for an init-state notification, giving the success flag, error code and only
 * the listener count; the listeners themselves are never called here.
 */
package dsl.runtime

internal class InitStateNotifyMessage(
    val outerThis: DslJsRuntimeWrapper,
    val init: Boolean,
    val errCode: Int,
    val listeners: List<(Boolean, Int, String, Int) -> Unit>
) : () -> Any {
    override fun invoke(): Any {
        return "notifyInitStateCallbacks for biz: " +
            "${this.outerThis.bizName}, success=${this.init}, " +
            "errorCode=${this.errCode}, activeCallbacks=${this.listeners.size}"
    }
}
