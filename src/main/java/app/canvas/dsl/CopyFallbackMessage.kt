/*
 * Fixed log text for falling back to a recursive copy after renameTo fails.
 */
package app.canvas.dsl

/** renameTo 失败、改用递归拷贝日志 */
internal object CopyFallbackMessage : Function0<String> {
    override fun invoke() = "dualWrite step1: renameTo failed, fallback to copyRecursively"
}
