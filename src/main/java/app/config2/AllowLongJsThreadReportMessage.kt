/*
 * Function object that builds the long-JS-thread monitor error text only when invoked, from the
 * throwable's message.
 */
package app.config2

class AllowLongJsThreadReportMessage(val e: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "allowReportLongJsThreadMonitor异常：msg=${e.message}"
    }
}
