/*
 * Holds the result of a directory switch: where the old directory went, if anywhere, and whether
 * the switch succeeded. Equality and hashing use both fields.
 */
package app.reactnative.bundle

import java.io.File

class ReactBundleDirectorySwitchResult(
    val obsoleteDirectory: File?,
    val succeeded: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReactBundleDirectorySwitchResult) {
            return false
        }
        if (succeeded != other.succeeded) {
            return false
        }
        if (obsoleteDirectory != other.obsoleteDirectory) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Starts from 1 or 0 for succeeded, then folds in the directory hash. A success with no
        // directory gives 31 * 1 + 0 = 31.
        var result = if (succeeded) 1 else 0
        result = 31 * result + (obsoleteDirectory?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ReactBundleDirectorySwitchResult(succeeded=$succeeded, obsoleteDirectory=$obsoleteDirectory)"
}
