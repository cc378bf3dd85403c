/*
 * Lazily formats the on_scroll log line, embedding the JSON extra's string form.
 */
package list

import org.json.JSONObject

/**
 * on_scroll 事件日志消息
 */
internal class ScrollEventMessage(private val extra: JSONObject) : () -> String {
    override fun invoke(): String = "event name on_scroll，extra is $extra"
}
