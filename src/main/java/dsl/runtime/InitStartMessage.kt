/*
 * Supplies the fixed text announcing the start of QuickJS wrapper initialisation.
 */
package dsl.runtime

object InitStartMessage : () -> String {
    override fun invoke(): String = "开始初始化QuickJS Wrapper"
}
