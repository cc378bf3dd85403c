/*
 * Function object that builds the hardware layer switch error text from the throwable's message
 * when invoked.
 */
package app.config2

class HwLayerErrorMessage(val e: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "shouldDisableHwLayer异常：msg=${e.message}"
    }
}
