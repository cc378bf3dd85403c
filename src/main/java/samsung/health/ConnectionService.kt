package samsung.health

/** Reports a Samsung Health grant or unbind to the server. */
interface ConnectionService {
    /** Sends [request] for [userId]; the outcome says whether the server accepted it. */
    suspend fun bind(userId: String, request: SamsungHealthGrantRequest): SamsungGrantBindOutcome

    /** Releases whatever the service holds. */
    fun clear()
}
