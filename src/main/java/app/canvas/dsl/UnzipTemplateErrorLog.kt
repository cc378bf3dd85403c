package app.canvas.dsl

/**
 * Supplies an unzip error log message built from the exception's toString form.
 */
class UnzipTemplateErrorLog(val exception: Exception) : () -> String {
    override fun invoke(): String = "unzip template error: $exception"
}
