/*
 * Immutable value grouping the decision, campaign and creative IDs of one launch.
 */
package app.ads

data class LaunchTag(
    val decisionId: String,
    val campaignId: String,
    val creativeId: String
)
