package ux

/**
 * What a page pre-request answered: its headers (one value per name), its Set-Cookie values, its
 * status code, the media type and the body's encoding.
 */
class ResourceConfig(
    val header: Map<String, String>,
    val cookie: List<String>,
    val status: Int,
    val mimeType: String,
    val encoding: String
)
