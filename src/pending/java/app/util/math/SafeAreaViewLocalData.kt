/*
 * Bundles edge insets with a mode and an edges value, compared by value.
 */
package app.util.math

data class SafeAreaViewLocalData(
    val insets: EdgeInsets,
    val mode: DslComponentData,
    val edges: AudioPlayer
)
