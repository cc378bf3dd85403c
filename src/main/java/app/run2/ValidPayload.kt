/*
 * Wraps a validated map of string keys to string values.
 */
package app.run2

data class ValidPayload(
    val payload: Map<String, String>
) {
    /**
     * The string form prints every entry of the map, values included.
     */
    override fun toString(): String = "Valid(payload=$payload)"
}
