package app.sharekey

class ShareKeyOccurrence(
    val occurrenceId: String,
    val generation: Long,
    val payload: String,
) {
    // Identity covers the id and generation only; the payload is not compared.
    override fun equals(other: Any?): Boolean =
        other is ShareKeyOccurrence && occurrenceId == other.occurrenceId && generation == other.generation

    /**
     * Uses the same two fields as equals, so equal occurrences hash alike.
     */
    override fun hashCode(): Int = occurrenceId.hashCode() * 31 + generation.hashCode()

    /**
     * Leaves out the payload.
     */
    override fun toString(): String = "ShareKeyOccurrence(id=$occurrenceId, generation=$generation)"
}
