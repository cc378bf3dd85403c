/*
 * Builds log text from the error's string form, not only its message.
 */
package app.canvas.dsl

class ProcessDownloadErrorMessage(private val error: Throwable) : Function0<String> {

    override fun invoke(): String {
        return "processTemplates: download error $error"
    }

}
