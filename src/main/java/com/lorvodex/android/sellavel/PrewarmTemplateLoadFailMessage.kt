/*
 * Supplies the prewarm template-load-failure log line, with the given message appended after the
 * prefix.
 */
package com.lorvodex.android.sellavel

/**
 * Dsl预热template加载失败。
 *
 * @param message 追加在消息末尾的内容。
 */
class PrewarmTemplateLoadFailMessage(private val message: String) : () -> String {
    override fun invoke(): String{
        return "Dsl预热template加载失败｜$message"
    }
}
