/*
 * Holds one upload request's inputs. Equality and hashing use only business, filePath, the content
 * of fileBytes, env and business_type, so requests that differ only in uri, type, fileId, config
 * or flags compare equal.
 */
package com.lorvodex.uploader.api

import android.net.Uri
import java.io.File
import java.util.UUID

/**
 * @param business Int
 * @param filePath String?
 * @param fileBytes ByteArray?
 * @param uri Uri?
 * @param type String
 * @param env Env
 * @param fileId String?
 * @param business_type String
 * @param uploadConfig UploadConfig?
 * @param isMultiUpload Boolean
 * @param useBreakPointContinue Boolean
 * @param uploadPriority UploaderPriority
 */
data class RobusterParams(
    @BusinessTypeDef val business: Int,
    val filePath: String? = null,
    val fileBytes: ByteArray? = null,
    val uri: Uri? = null,
    @FileTypeDef val type: String,
    val env: Env,
    val fileId: String? = null,
    val business_type: String = "post",
    val uploadConfig: UploadConfig? = null,
    val isMultiUpload: Boolean = false,
    val useBreakPointContinue: Boolean = false,
    val uploadPriority: UploaderPriority = UploaderPriority.DEFAULT
) {
    /**
     * A new random value for each instance, left out of equals, so two equal params still carry
     * different taskIds.
     */
    val taskId = UUID.randomUUID().toString()
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RobusterParams

        if (business != other.business) return false
        if (filePath != other.filePath) return false
        // Arrays are compared by content, matching contentHashCode in hashCode, so equal params
        // hash alike.
        if (fileBytes != null) {
            if (other.fileBytes == null) return false
            if (!fileBytes.contentEquals(other.fileBytes)) return false
        } else if (other.fileBytes != null) return false
        if (env != other.env) return false
        if (business_type != other.business_type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = business
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + (fileBytes?.contentHashCode() ?: 0)
        result = 31 * result + env.hashCode()
        result = 31 * result + business_type.hashCode()
        return result
    }

    fun fileLength(): Long {
        // Prefers the in-memory bytes. Otherwise it uses the length of the file at filePath, which
        // File.length reports as 0 for a missing file. If both are null, the File constructor
        // throws NullPointerException.
        return fileBytes?.let {
            fileBytes.size.toLong()
        } ?: run {
            File(filePath).length()
        }
    }
}
