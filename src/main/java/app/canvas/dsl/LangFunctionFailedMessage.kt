/*
 * Fixed log text for a failure to add the lang function.
 */
package app.canvas.dsl

/** 添加 lang 函数失败日志 */
internal object LangFunctionFailedMessage : Function0<String> {
    override fun invoke() = "createInternal add lang function failed"
}
