/*
 * Function object that builds the JS invoke stats sample rate error text from the throwable's
 * message.
 */
package app.config2

class JsInvokeStatsSampleRateErrorMessage(val t: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "getJsInvokeStatsSampleRate异常：msg=" + t.message
    }
}
