/*
 * Immutable data holder for four context strings, each defaulting to empty.
 */
package app.firstscreen

data class RevanTrackContextEvent(
    val artifactName: String = "",
    val contextMatchedPath: String = "",
    val contextRoute: String = "",
    val contextArtifactVersion: String = "",
)
