/*
 * Function object that builds the template preload count parse error text from the throwable's
 * message.
 */
package app.config2

class TemplatePreloadCountErrorMessage(val t: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "getTemplatePreloadCount解析异常：" + t.message
    }
}
