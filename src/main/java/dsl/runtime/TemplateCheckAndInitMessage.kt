/*
 * Constant log message for the template check-and-init step, held as a singleton.
 */
package dsl.runtime

/**
 * Lambda: 模板检查和初始化
 */
object TemplateCheckAndInitMessage : () -> Any {
    override fun invoke(): Any = "template----checkAndInit"
}
