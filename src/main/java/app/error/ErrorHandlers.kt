/*
 * Holds a shared handler that prints a throwable's stack trace, usable as a (Throwable) -> Unit.
 */
package app.error

/**
 * 常用异常处理器集合。
 */
object ErrorHandlers {
    val printStackTrace: (Throwable) -> Unit = PrintStackTraceHandler

    private object PrintStackTraceHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
