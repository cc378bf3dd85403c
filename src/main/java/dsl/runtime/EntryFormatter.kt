/*
 * Formats a pattern-interval entry for the config log, for example note_.*=60000ms.
 */
package dsl.runtime

/**
 * Lambda: 格式化配置项
 */
object EntryFormatter : (MutableMap.MutableEntry<String, Long>) -> String {
    override fun invoke(entry: MutableMap.MutableEntry<String, Long>): String =
        "${entry.key}=${entry.value}ms"
}
