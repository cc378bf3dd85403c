package app.monitor

/**
 * Template descriptor in which only name and version are required; the other fields default to
 * empty.
 */
data class TemplateInfo(
    val name: String,
    val version: String,
    val url: String = "",
    val md5: String = "",
    val fileType: String = "",
    val minAndroidVersion: String = ""
)
