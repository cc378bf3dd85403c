package com.lorvodex.utils.core

import android.net.Uri
import android.os.Environment
import com.lorvodex.utils.XYUtilsCenter
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * File helpers: deleting, making directories, copying, moving, zipping and unzipping files, and the
 * MD5 hashes that name cached files and check downloads.
 */
object FileUtils {
    /** The public DCIM directory, where saved pictures and videos go. */
    @JvmField
    val defaultDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

    @JvmStatic
    fun getFileByPath(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    /** Deletes a file, or a directory with all it holds; true when nothing is left. */
    @JvmStatic
    fun delete(file: File?): Boolean {
        if (file == null) return false
        if (!file.exists()) return true
        return if (file.isDirectory) deleteDir(file) else file.delete()
    }

    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && (!file.exists() || file.isFile && file.delete())

    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false
        dir.listFiles()?.forEach { if (!delete(it)) return false }
        return dir.delete()
    }

    @JvmStatic
    fun createOrExistsDir(dir: File?): Boolean = dir != null && (if (dir.exists()) dir.isDirectory else dir.mkdirs())

    @JvmStatic
    fun makeDirs(dir: File?): Boolean = createOrExistsDir(dir)

    @JvmStatic
    fun ensureDir(dir: File?): Boolean = createOrExistsDir(dir)

    @JvmStatic
    fun ensureDirectory(dir: File?): Boolean = createOrExistsDir(dir)

    /** Makes the file's parent directories and removes an old file at its place, ready to be written. */
    @JvmStatic
    fun prepareFile(file: File?): Boolean {
        if (file == null || !createOrExistsDir(file.parentFile)) return false
        return !file.exists() || delete(file)
    }

    @JvmStatic
    fun listFilesInDirWithFilter(dir: File?, filter: FileFilter, isRecursive: Boolean): List<File> {
        val result = ArrayList<File>()
        if (dir == null || !dir.isDirectory) return result
        dir.listFiles()?.forEach {
            if (filter.accept(it)) result.add(it)
            if (isRecursive && it.isDirectory) result.addAll(listFilesInDirWithFilter(it, filter, true))
        }
        return result
    }

    /** Copies src to dest; an existing dest is kept (and false returned) unless overwrite is true. */
    @JvmStatic
    fun copyFile(src: File?, dest: File?, overwrite: Boolean): Boolean {
        if (src == null || dest == null || !src.isFile) return false
        if (dest.exists() && !(overwrite && dest.delete())) return false
        if (!createOrExistsDir(dest.parentFile)) return false
        return try {
            FileInputStream(src).use { input -> FileOutputStream(dest).use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Moves a file or directory into dir under its own name, copying when a rename can't. */
    @JvmStatic
    fun moveFileInto(file: File, dir: File) {
        createOrExistsDir(dir)
        val dest = File(dir, file.name)
        if (!file.renameTo(dest)) {
            file.copyRecursively(dest, true)
            delete(file)
        }
    }

    @JvmStatic
    fun writeToUri(uri: Uri?, input: InputStream): Boolean {
        if (uri == null) return false
        return try {
            input.use { i -> XYUtilsCenter.getApplication().contentResolver.openOutputStream(uri)?.use { i.copyTo(it) } != null }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun readFileToString(file: File?): String? = if (file == null || !file.isFile) null else file.readText()

    @JvmStatic
    fun bytesToString(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)

    /** Zips the file or directory at srcPath into the archive at zipPath. */
    @JvmStatic
    fun zip(srcPath: String, zipPath: String): Boolean {
        val src = File(srcPath)
        if (!src.exists()) return false
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            src.walkTopDown().filter { it.isFile }.forEach { f ->
                val name = if (src.isDirectory) f.relativeTo(src).path else f.name
                out.putNextEntry(ZipEntry(name))
                FileInputStream(f).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        return true
    }

    @JvmStatic
    fun unzip(zipFile: File, destDir: String): Boolean = unzip(FileInputStream(zipFile), destDir)

    /** Extracts every entry of the zip stream under destDir. */
    @JvmStatic
    fun unzip(input: InputStream, destDir: String): Boolean {
        val dest = File(destDir)
        createOrExistsDir(dest)
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dest, entry.name)
                val outPath = out.canonicalPath
                if (outPath != dest.canonicalPath && !outPath.startsWith(dest.canonicalPath + File.separator)) return false
                if (entry.isDirectory) {
                    createOrExistsDir(out)
                } else {
                    createOrExistsDir(out.parentFile)
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        return true
    }

    /** The lowercase hex MD5 of a file's bytes; "" when it can't be read. */
    @JvmStatic
    fun getFileMd5(file: File?): String {
        if (file == null || !file.isFile) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            toHex(digest.digest())
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun md5(file: File?): String = getFileMd5(file)

    /** The lowercase hex MD5 of a string: the name under which its file is cached. */
    @JvmStatic
    fun hash(text: String?): String = toHex(MessageDigest.getInstance("MD5").digest(text.orEmpty().toByteArray()))

    @JvmStatic
    fun hashName(text: String?): String = hash(text)

    @JvmStatic
    fun toFileKey(text: String?): String = hash(text)

    @JvmStatic
    fun toFileName(url: String?): String = hash(url)

    @JvmStatic
    fun cacheFileName(url: String?): String = hash(url)

    @JvmStatic
    fun generateId(path: String?): String = hash(path)

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
