package app.webresource

/**
 * One font of the RN font map: where it is (its URL while downloading, its local path once
 * downloaded), its name, the route that asked for it and its state ("downloading", "downloaded"
 * or "error"). Read back from JSON, so any field may be missing.
 */
data class FontEntry(
    val path: String?,
    val name: String?,
    val route: String?,
    val state: String?
)
