package pace

/**
 * Holds the running-accuracy APM session set when a run starts, and cuts a flushed payload of
 * per-key lists into report-sized pieces. The session is read and written under this object's
 * lock.
 */
class PayloadChunker {

    @JvmField
    var session: Session? = null

    /** The run the accuracy reports belong to and the GPS / pace v2 switches it started with. */
    class Session(
        @JvmField val noteId: String,
        @JvmField val gpsReportEnabled: Boolean,
        @JvmField val gpsUseEnabled: Boolean,
        @JvmField val paceReportEnabled: Boolean,
        @JvmField val paceUseEnabled: Boolean,
    )

    companion object {
        /** Entries of one list that go into a single report (this project's limit). */
        const val MAX_ENTRIES_PER_CHUNK = 200

        /**
         * Splits each list into runs of at most [MAX_ENTRIES_PER_CHUNK] entries. Chunk i holds, for
         * every key, the i-th run as a JSON array text (the entries are JSON texts themselves); a
         * list with fewer runs gives "[]" there. An all-empty payload gives no chunk.
         */
        @JvmStatic
        fun chunk(payload: Map<String, List<String>>): ArrayList<Map<String, String>> {
            val chunks = ArrayList<Map<String, String>>()
            val longest = payload.values.maxOfOrNull { it.size } ?: 0
            var start = 0
            while (start < longest) {
                val chunk = LinkedHashMap<String, String>()
                for ((key, values) in payload) {
                    val end = minOf(values.size, start + MAX_ENTRIES_PER_CHUNK)
                    val part = if (start < end) values.subList(start, end) else emptyList()
                    chunk[key] = part.joinToString(",", "[", "]")
                }
                chunks.add(chunk)
                start += MAX_ENTRIES_PER_CHUNK
            }
            return chunks
        }
    }
}
