package jalvenor

/**
 * Data class equality and hashCode use only jalveNorId, so two events with the same id compare
 * equal.
 */
data class JalveNorSelectEvent(
    val jalveNorId: String,
)
