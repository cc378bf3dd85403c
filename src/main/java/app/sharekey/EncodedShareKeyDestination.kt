/*
 * Pairs a destination type string with its identifier string.
 */
package app.sharekey

internal data class EncodedShareKeyDestination(
    val type: String,
    val id: String
)
