package app.runhealth

import com.google.gson.Gson

/**
 * Reads the stored run-health checkpoint (JSON of a schema 2 RunRecord); anything unreadable,
 * of another schema or missing its identity reads as no checkpoint.
 */
internal class StateFile(private val gson: Gson) {
    fun parse(raw: String?): RunRecord? {
        if (raw.isNullOrBlank()) return null
        return runCatching { gson.fromJson(raw, RunRecord::class.java) }.getOrNull()?.takeIf { isValid(it) }
    }

    companion object {
        // Gson fills absent fields with null whatever their Kotlin type, so the identity is checked
        // through nullable reads.
        fun isValid(record: RunRecord): Boolean {
            val ids: List<String?> = listOf(record.ownerUserId, record.runSessionId, record.noteId, record.processInstanceId, record.status, record.state)
            return record.schemaVersion == 2 && ids.none { it.isNullOrBlank() }
        }
    }
}
