package app.error

/**
 * 捕获同步调用异常的包装器。
 */
class SafeInvoker(
    private val action: (DiagnoseQueue<Any?>) -> Unit,
    private val receiver: DiagnoseQueue<Any?>,
    private val errorHandler: ((Throwable) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        try {
            action(receiver)
        } catch (throwable: Throwable) {
            errorHandler?.invoke(throwable)
        }
    }
}
