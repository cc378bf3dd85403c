/*
 * Sealed location state: a singleton Idle, or an Error with details.
 */
package app.download5

sealed class LocationState {
    object Idle : LocationState()
    data class Error(val errorType: Int?, val msg: String, val withCurrentCoordinate: Boolean) : LocationState()
}
