/*
 * Holds at most one pending primary action: an occurrence id paired with its destination.
 */
package app.sharekey

class DeferredActionHolder {
    @JvmField
    var pending: DeferredPrimaryAction? = null

    data class DeferredPrimaryAction(
        val occurrenceId: String,
        val destination: ShareKeyDestination,
    )
}
