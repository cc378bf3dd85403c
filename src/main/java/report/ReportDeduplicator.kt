package report

/**
 * The keys already reported; a key is reported once: adding it again returns false.
 */
class ReportDeduplicator {
    val reportedKeys: MutableSet<String> = mutableSetOf()
}
