package app.canvas.dsl

/**
 * Parse-failure text, built only when the log task invokes it.
 */
class ExpressionParseErrorLogger(private val expression: String, private val error: String) : () -> String {
    override fun invoke(): String {
        return "表达式解析异常：$expression, error:$error"
    }
}
