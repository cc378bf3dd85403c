/*
 * Mutable record of six string fields, each defaulting to empty, exposed to Java as plain fields.
 */
package unnamed

data class HybridFrameMonitorField(
    @JvmField var artifactName: String = "",
    @JvmField var artifactVersion: String = "",
    @JvmField var pageSessionId: String = "",
    @JvmField var sdkSessionId: String = "",
    @JvmField var matchedPath: String = "",
    @JvmField var route: String = "",
)
