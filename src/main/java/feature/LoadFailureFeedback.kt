package feature

import app.config5.ConfigHolder

/**
 * The remote switch of the image load failure feedback (toast and failure callback of ClipImageView),
 * read from the config center on each call; off by default.
 */
object LoadFailureFeedback {

    private const val KEY = "load_failure_feedback"

    @JvmStatic
    fun isEnabled(): Boolean = ConfigHolder.instance.getValue(false, KEY, Boolean::class.javaObjectType)
}
