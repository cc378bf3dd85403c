/*
 * Supplies the fixed log text used when triggerScrollEvent has no view.
 */
package list

/**
 * View 为空时的错误消息
 */
internal object TriggerNullViewMessage : () -> String {
    private val MSG = "triggerScrollEvent view is null"
    override fun invoke(): String = MSG
}
