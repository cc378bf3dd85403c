/*
 * Function object that builds the JS parameter type conversion error text from the throwable's
 * message on invoke.
 */
package app.config2

class JsParamTypeConvertErrorMessage(val throwable: Throwable) : () -> Any {
    override fun invoke(): Any = "enableJsParamTypeConvert异常：msg=${throwable.message}"
}
