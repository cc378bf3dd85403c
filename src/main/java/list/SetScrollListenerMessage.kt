/*
 * Supplies the fixed log text recorded when a scroll listener is set.
 */
package list

/**
 * 设置滚动监听消息
 */
internal object SetScrollListenerMessage : () -> String {
    private val MSG = "set scrollListener---"
    override fun invoke(): String = MSG
}
