/*
 * Builds the log text for a failed fallback-image load, appending the throwable's message or
 * "null".
 */
package app.canvas2


/**
 * 加载兜底图片失败消息
 */
internal class LoadFailImageMessage(private val e: Throwable?) : () -> Any {
    override fun invoke(): Any = StringBuilder("loadFailImage异常：").append(e?.message).toString()
}
