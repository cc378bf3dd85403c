package app.webresource

/**
 * One font of the RN font map: the URL it is downloaded from, its name, its type and its state
 * ("downloading", "downloaded" or "error"). Read back from JSON, so any field may be missing.
 */
data class FontEntry(
    val url: String?,
    val name: String?,
    val type: String?,
    val state: String?
)
