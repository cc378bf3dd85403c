package app.error

/**
 * A diagnosis ready to run: hands the queue to the diagnose action, and passes what it throws to
 * the handlers' stack trace printer.
 */
class DiagnoseRunnable(
    private val action: (DiagnoseQueue<Any?>) -> Unit,
    private val queue: DiagnoseQueue<Any?>,
    private val handlers: ErrorHandlers
) : () -> Unit {
    override fun invoke() = SafeInvoker(action, queue, handlers.printStackTrace).invoke()
}
