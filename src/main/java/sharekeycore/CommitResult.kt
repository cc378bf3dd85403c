package sharekeycore

import app.sharekey.ShareKeyOccurrence

/**
 * The outcome of committing one clipboard read: no share key in the text, a read overtaken by a
 * newer foreground sequence, a key already claimed earlier, or a newly claimed occurrence.
 */
sealed class CommitResult {
    object NoMatch : CommitResult()

    object Stale : CommitResult()

    object AlreadyClaimed : CommitResult()

    data class Committed(val artifact: ShareKeyOccurrence) : CommitResult()
}
