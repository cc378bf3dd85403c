/*
 * Holds RuleSpec, an immutable value of optional key regex, key length and optional marker prefix
 * and suffix.
 */
package app.sharekey

internal object RuleSpecs {
    data class RuleSpec(
        val keyRegex: String?,
        val keyLength: Int,
        val markerPrefix: String?,
        val markerSuffix: String?
    )
}
