package app.mibeto.params

/**
 * Embeds the raw params string, and the text is built only when invoked.
 */
class BindParseErrorLog(
  private val params: String,
) : Function0<String> {
  override fun invoke(): String = "Failed to parse applyConfig params: $params"
}
