/*
 * Reports a match failure flag and the URL after query replacement.
 */
package app.rn.prefetch

internal data class MatchResult(
  val matchError: Boolean,
  val urlAfterQueryReplace: String?
)
