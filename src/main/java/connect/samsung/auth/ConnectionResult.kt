package connect.samsung.auth

/** Outcome of an unbind: [result] is true when the server reported the user unbound. */
data class ConnectionResult(val result: Boolean)
