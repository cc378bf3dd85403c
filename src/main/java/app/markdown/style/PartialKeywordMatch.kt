/*
 * Carries a keyword and its visible prefix as one immutable value.
 */
package app.markdown.style

data class PartialKeywordMatch(
    val keyword: String,
    val visiblePrefix: String,
)
