package common

import java.io.File

/** Tells whether a media item's path names a file that is there to read. */
object PathChecker {
    fun isValidPath(path: String?): Boolean = !path.isNullOrBlank() && File(path).exists()
}
