package dsl.runtime

/**
 * Lazy log text of a card script's error, with the template and bundle it came from; the string is
 * built only when the logger invokes it.
 */
class KittJsErrorLog(
    val templateName: String?,
    val templateVersion: String?,
    val code: Int,
    val message: String?,
    val sourceId: String?
) : () -> Any {
    override fun invoke(): Any {
        return "DSL KITT JS Error: template=$templateName@$templateVersion, code=$code, msg=$message, sourceId=$sourceId"
    }
}
