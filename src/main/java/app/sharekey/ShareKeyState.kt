/*
 * Closed set of states: three singleton terminal states, or Prepared carrying one
 * ShareKeyOccurrence, so when-expressions over it can be exhaustive.
 */
package app.sharekey

sealed class ShareKeyState {
    sealed class Terminal : ShareKeyState() {
        object Idle : Terminal()
        object Cancelled : Terminal()
        object Failed : Terminal()
    }
    data class Prepared(
        val occurrence: ShareKeyOccurrence
    ) : ShareKeyState()
}
