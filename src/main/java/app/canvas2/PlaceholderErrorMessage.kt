/*
 * Builds the log text for a failed placeholder or fallback image, with a null message appended as
 * "null".
 */
package app.canvas2


/** 占位/兜底图加载失败消息 */
internal class PlaceholderErrorMessage(private val e: Throwable?) : () -> Any {
    override fun invoke(): Any = StringBuilder("placeholder加载失败:msg=").append(e?.message).toString()
}
