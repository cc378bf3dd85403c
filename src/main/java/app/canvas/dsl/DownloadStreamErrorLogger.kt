package app.canvas.dsl

/**
 * Stream-failure text, built only when invoked.
 */
class DownloadStreamErrorLogger(private val error: Throwable) : () -> Any? {

    override fun invoke(): Any = "downloadTemplatesLimited downloadTemplates stream error: $error"
}
