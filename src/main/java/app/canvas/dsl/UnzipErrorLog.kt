/*
 * A log message for a failed template unzip, embedding the exception's string form.
 */
package app.canvas.dsl

class UnzipErrorLog(val error: Exception) : Function0<String> {
    override fun invoke(): String = "unzip template error: $error"
}
