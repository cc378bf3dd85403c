package diskutil

import java.io.File

/**
 * Disk cache helpers: a file's or directory's size, a directory's files oldest first, and
 * wildcard matching of paths ('*' any run of characters, '?' one character).
 */
object DiskFileUtils {
    /** The bytes of a file, or of all files under a directory; 0 for a missing one. */
    @JvmStatic
    fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    /** Every file under the directory at path, least recently modified first. */
    @JvmStatic
    fun listFilesSorted(path: String?): List<File> {
        if (path.isNullOrEmpty()) return emptyList()
        return File(path).walkTopDown().filter { it.isFile }.sortedBy { it.lastModified() }.toList()
    }

    @JvmStatic
    fun matchesWildcard(path: String, wildcard: String?): Boolean {
        if (wildcard.isNullOrEmpty()) return false
        val regex = buildString {
            for (c in wildcard) {
                when (c) {
                    '*' -> append(".*")
                    '?' -> append('.')
                    else -> append(Regex.escape(c.toString()))
                }
            }
        }
        return Regex(regex).matches(path)
    }
}
