package app.error

/**
 * 捕获同步调用异常的包装器。
 */
class SafeInvoker(
    private val action: (DiagnoseQueue<Any?>) -> Unit,
    private val receiver: DiagnoseQueue<Any?>,
    private val errorHandler: ((Throwable) -> Unit)?
) : () -> Unit, Runnable {
    /** Runs a task that takes no queue; what it throws is caught and dropped. */
    constructor(task: () -> Unit) : this({ _ -> task() }, DiagnoseQueue(), null)

    override fun run() = invoke()

    override fun invoke() {
        try {
            action(receiver)
        } catch (throwable: Throwable) {
            errorHandler?.invoke(throwable)
        }
    }
}
