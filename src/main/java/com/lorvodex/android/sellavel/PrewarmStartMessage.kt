/*
 * Supplies the prewarm-start log line, with the given message appended after the fixed prefix.
 */
package com.lorvodex.android.sellavel

/**
 * Dsl开始预热。
 *
 * @param message 追加在消息末尾的内容。
 */
class PrewarmStartMessage(private val message: String) : () -> String {
    override fun invoke(): String{
        return "Dsl开始预热｜$message"
    }
}
