/*
 * Pairs optional clipboard text with a revision and the mode that produced it.
 */
package app.sharekey

internal data class ClipboardSnapshot(
    val text: String?,
    val revision: Long,
    val revisionSource: TimestampMode
) {
    /**
     * Text-free snapshot whose source is OS_TIMESTAMP.
     */
    constructor(revision: Long) : this(
        text = null,
        revision = revision,
        revisionSource = TimestampMode.OS_TIMESTAMP
    )
}
