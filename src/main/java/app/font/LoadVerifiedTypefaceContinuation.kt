/*
 * Runs the shared file store's prepare, which may download, with the predicate.
 */
package app.font

import java.io.File

internal suspend fun loadVerifiedTypeface(predicate: (File) -> Boolean): File? {
    return CallaRenTypefaceStore.fontFileStore.value.prepare(predicate)
}
