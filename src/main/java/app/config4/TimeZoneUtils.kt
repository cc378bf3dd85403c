package app.config4

import java.util.TimeZone

object TimeZoneUtils {
    /**
     * Built once, on first use.
     */
    private val validZoneIds: Set<String> by lazy { TimeZone.getAvailableIDs().toSet() }

    /**
     * Normalize a raw time zone identifier.
     * - Returns the trimmed identifier if it is a known zone ID.
     * - Returns it as well if it is "GMT" or starts with "GMT+" or "GMT-" and TimeZone reports the same ID back.
     * - Returns null if input is null/blank or cannot be normalized.
     */
    fun normalizeZoneId(raw: String?): String? {
        val id = raw?.trim() ?: return null
        if (id.isEmpty()) return null

        if (id in validZoneIds) return id

        // TimeZone maps unknown IDs to GMT and rewrites custom offsets, so "GMT+8" comes back as
        // "GMT+08:00" and is rejected. Only the canonical form passes.
        val tz = TimeZone.getTimeZone(id)
        val canonical = tz.id
        val isKnown = canonical == id

        val isFixed = id == "GMT" || id.startsWith("GMT+") || id.startsWith("GMT-")
        if (isKnown && isFixed) return id

        return null
    }

    /**
     * Return a TimeZone instance for a raw identifier, falling back to system default on invalid input.
     */
    fun getTimeZoneOrDefault(raw: String?): TimeZone {
        val normalized = normalizeZoneId(raw)
        return if (normalized != null) {
            TimeZone.getTimeZone(normalized)
        } else {
            TimeZone.getDefault()
        }
    }
}
