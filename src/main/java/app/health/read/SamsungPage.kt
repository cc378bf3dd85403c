/*
 * Holds one fetched page and the token for the next one.
 */
package app.health.read

data class SamsungPage<T>(
    val data: List<T>,
    val nextPageToken: String?
)
