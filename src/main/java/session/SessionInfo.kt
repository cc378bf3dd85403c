package session

/** The signed-in account's session: its user id and session token. */
data class SessionInfo(val userId: String, val token: String)
