/*
 * Keeps one font file on disk, named by its SHA-256, and checks it against the spec's size and
 * hash before handing it out. cached only reads what is already there. prepare clears leftover
 * partial files, then either promotes a finished .part file or runs the downloader into it,
 * renames the result to the target and deletes other font files. Both run under one mutex, so
 * deletions and renames never overlap a lookup. When no target can be produced, the newest older
 * .otf whose name equals its own hash and that passes the predicate is returned instead.
 */
package app.font

import java.io.File
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CallaRenFontFileStore(
    private val dir: File,
    private val spec: CallaRenFontSpec,
    private val downloader: suspend (url: String, md5: String, targetFile: File) -> Boolean,
) {
    private val mutex = Mutex()

    // Newest files first.
    private class LastModifiedComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            return compareValues(o2.lastModified(), o1.lastModified())
        }
    }

    /**
     * Deletes every .otf and partial download except keep; each caller passes the already verified
     * target, so older fallback fonts go too.
     */
    private fun deleteStaleFiles(keep: File?) {
        dir.listFiles()?.forEach { file ->
            val isCompressedFont = file.extension == "otf"
            // A name like x.part.temp has extension temp, so the suffix check is what catches it.
            val isPartial = file.extension == "part" ||
                file.name.endsWith(".part.temp")
            if (file != keep && (isCompressedFont || isPartial)) {
                file.delete()
            }
        }
    }

    // Newest font file whose name is its own SHA-256 and that passes the predicate.
    private fun findMatchingFile(predicate: (File) -> Boolean): File? {
        return dir.listFiles()
            ?.asSequence()
            ?.filter { file ->
                file.isFile && file.extension == "otf"
            }
            ?.toMutableList()
            ?.apply { sortWith(LastModifiedComparator()) }
            ?.firstOrNull { file ->
                HASH_PATTERN matches file.nameWithoutExtension &&
                    file.computeSha256().equals(file.nameWithoutExtension, ignoreCase = true) &&
                    file.predicateOrFalse(predicate)
            }
    }

    private fun isVerified(file: File, predicate: (File) -> Boolean): Boolean {
        return file.isFile &&
            file.length() == spec.byteSize &&
            file.computeSha256().equals(spec.sha256, ignoreCase = true) &&
            file.predicateOrFalse(predicate)
    }

    private fun File.predicateOrFalse(predicate: (File) -> Boolean): Boolean {
        // The predicate runs with this file; any exception it throws counts as a failed check.
        return runCatching(predicate).getOrDefault(false)
    }

    /**
     * The font already on disk, never downloading: the verified target, else the newest older
     * verified file; null when neither passes the predicate.
     */
    suspend fun cached(predicate: (File) -> Boolean): File? {
        return mutex.withLock {
            if (!dir.isDirectory) return@withLock null
            val targetFile = File(dir, "${spec.sha256}.otf")
            if (isVerified(targetFile, predicate)) targetFile else findMatchingFile(predicate)
        }
    }

    // Returns the verified font file, downloading it if needed; falls back to an older verified file.
    suspend fun prepare(predicate: (File) -> Boolean): File? {
        return mutex.withLock {
            if (!dir.exists() && !dir.mkdirs()) return@withLock null
            if (!dir.isDirectory) return@withLock null

            val hash = spec.sha256
            val targetFile = File(dir, "$hash.otf")
            val tmpFile = File(dir, "$hash.part")
            val partialTmpFile = File(dir, "$hash.part.temp")
            // Drops partials from other hashes but keeps this spec's own, so a finished .part can
            // still be promoted below.
            dir.listFiles()?.forEach { file ->
                val isStalePartial = file.extension == "part" && file != tmpFile
                val isStaleWorkingFile = file.name.endsWith(".part.temp") && file != partialTmpFile
                if (isStalePartial || isStaleWorkingFile) file.delete()
            }

            if (isVerified(targetFile, predicate)) {
                tmpFile.delete()
                deleteStaleFiles(targetFile)
                return@withLock targetFile
            }
            targetFile.delete()

            // Taken before tmpFile is touched; it is the answer on every failure path below.
            val existingFallback = findMatchingFile(predicate)
            // A complete .part left by an earlier run is renamed instead of being downloaded
            // again.
            if (isVerified(tmpFile, predicate)) {
                return@withLock if (tmpFile.renameTo(targetFile)) {
                    deleteStaleFiles(targetFile)
                    targetFile
                } else {
                    existingFallback
                }
            }
            // If a bad .part cannot be deleted, no download is attempted.
            if (tmpFile.exists() && !tmpFile.delete()) {
                return@withLock existingFallback
            }

            val downloaded = try {
                downloader(spec.url, spec.md5, tmpFile)
            } catch (e: CancellationException) {
                tmpFile.delete()
                throw e
            } catch (e: Exception) {
                tmpFile.delete()
                return@withLock existingFallback
            }

            // The downloader reporting success is not enough; size, hash and predicate are checked
            // again.
            if (downloaded && isVerified(tmpFile, predicate)) {
                if (tmpFile.renameTo(targetFile)) {
                    deleteStaleFiles(targetFile)
                    targetFile
                } else {
                    existingFallback
                }
            } else {
                tmpFile.delete()
                existingFallback
            }
        }
    }

    internal companion object {
        internal val HASH_PATTERN = Regex("[0-9a-fA-F]{64}")

        fun File.computeSha256(): String? {
            return try {
                val digest = MessageDigest.getInstance("SHA-256")
                inputStream().use { input ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        digest.update(buffer, 0, count)
                    }
                }
                // Lowercase hex with two digits per byte, so 32 bytes give 64 characters; a byte
                // of -1 becomes ff.
                digest.digest().joinToString(separator = "") { byte -> "%02x".format(byte) }
            } catch (e: Exception) {
                // A missing or unreadable file gives null, which never equals an expected hash, so
                // verification fails.
                null
            }
        }
    }
}
