/*
 * Exposes File.delete as a function value that returns whether the deletion succeeded.
 */
package run.recovery.store

import java.io.File

internal object FileDeleter {
    val instance: (File) -> Boolean = File::delete
}
