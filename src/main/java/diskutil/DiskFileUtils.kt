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

    /**
     * The absolute, normalized form of path when it lies in the folder dir (or is dir itself);
     * "" for a path outside it.
     */
    @JvmStatic
    fun normalizeDirPath(path: String, dir: String): String {
        val file = File(path).absoluteFile.normalize().path
        val base = File(dir).absoluteFile.normalize().path
        return if (file == base || file.startsWith(base + File.separator)) file else ""
    }

    /** The path of a file in the folder dir relative to it ("a/b.jpg"); a path outside dir stays whole. */
    @JvmStatic
    fun toCachePath(path: String, dir: String): String {
        val file = File(path).absoluteFile.normalize().path
        val base = File(dir).absoluteFile.normalize().path
        return if (file.startsWith(base + File.separator)) file.substring(base.length + 1) else file
    }

    /** Deletes a file, or a directory with everything in it; true when it is gone. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = if (file.isDirectory) file.deleteRecursively() else file.delete()
}
