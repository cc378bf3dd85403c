/*
 * Stores upload permit file ids and pending resume ids in key-value stores keyed by token and file
 * type, and deletes stale store files from the mmkv directory. Permit stores map a file id to an
 * availability flag, while resume stores map the hash of a uuid or file path to a file id.
 * getPendingFileId returns an id only while the permit store still holds it. The store methods are
 * @Synchronized on the object so reads, writes and file deletion do not interleave across threads.
 * The object also holds the no-login business table and the capa option flags.
 */
package com.lorvodex.uploader.api.internal

import app.bootstrap2.AppResourceProvider
import app.storage.KeyValueStore
import app.utils.OpenGlUtils
import com.lorvodex.uploader.api.BusinessTypeDef
import com.lorvodex.uploader.api.FileTypeDef
import com.lorvodex.utils.core.FileUtils
import java.io.File
import java.util.concurrent.TimeUnit

internal object TokenPermitHelper {
    private const val KV_NAME = "robuster_permit_ids"
    private const val KV_PEND_FILEID = "robuster_pending_id"
    private const val FILE_ID_MIN_SIZE = 10
    /**
     * Maps a business id to the single file type that may upload without login; it is filled in
     * init.
     */
    private val IGNORE_LOGIN_MAP = HashMap<Int, String>()
    /**
     * Age in hours after which a store file counts as stale, which is 10,800,000 ms.
     */
    private const val TOKEN_EXPIRED_MAX_INTERVAL = 3L // 3小时
    private var capaTokenAPIOpt = false
    /**
     * Off by default, so clearAll does nothing until clearAllEnable(true) is called.
     */
    private var clearAllEnable = false

    init {
        IGNORE_LOGIN_MAP[17] = "login_log" //无登录注册
        IGNORE_LOGIN_MAP[27] = "kuri_feedback" //客诉
    }

    @Synchronized
    fun clear(token: String?, fileType: String) {
        // The open store handle is closed and its reference dropped before the backing files are
        // deleted.
        val kv = KeyValueStore.create(permitKey(token,fileType))
        kv.mmkv?.let {
            it.close()
            kv.mmkv = null
        }
        val context = AppResourceProvider.currentContext()
        val mmapDir = File(context.applicationContext.filesDir, "mmkv")
        if (mmapDir.isDirectory) {
            val tokenFile = File(mmapDir, permitKey(token, fileType))
            // lastModified() gives 0 for a missing file, so the age is huge and deletion is
            // attempted anyway.
            val duration = System.currentTimeMillis() - tokenFile.lastModified()
            if (duration >= TimeUnit.HOURS.toMillis(TOKEN_EXPIRED_MAX_INTERVAL)) {
                val crc = File(mmapDir, permitKey(token, fileType) + ".crc")
                OpenGlUtils.logInfo("Uploader", "clear token, fileType:${permitKey(token, fileType)}")
                FileUtils.delete(tokenFile)
                FileUtils.delete(crc)
            }
        }
    }

    @Synchronized
    fun clearAll() {
        if(!clearAllEnable) {
            return
        }
        try {
            val context = AppResourceProvider.currentContext()
            val mmapDir = File(context.applicationContext.filesDir, "mmkv")
            if (mmapDir.isDirectory) {
                // Only files whose names begin with either store prefix are considered, and each
                // deleted file also has its .crc file deleted.
                mmapDir.listFiles()?.asSequence()?.forEach {
                    if(it.name.startsWith(KV_NAME) || it.name.startsWith(KV_PEND_FILEID)) {
                        val duration = System.currentTimeMillis() - it.lastModified()
                        if (duration >= TimeUnit.HOURS.toMillis(TOKEN_EXPIRED_MAX_INTERVAL)) {
                            val crc = File("${it.absolutePath}.crc")
                            OpenGlUtils.logInfo("Uploader", "clear token, fileType:${it.absolutePath}")
                            FileUtils.delete(it)
                            FileUtils.delete(crc)
                        }
                    }
                }
            }
        } catch(e: Throwable) {
            // Errors are logged rather than rethrown, so persistFileIds still goes on to write its
            // ids.
            OpenGlUtils.logUploadError("clear token error", e)
        }

    }

    @Synchronized
    fun deletePendingFileId(token: String, fileType: String, uuid: String) {
        if (uuid.isEmpty() || token.isEmpty()) {
            return
        }
        // Entries are keyed by String.hashCode, so two strings with the same hash share one entry.
        val hashCode = uuid.hashCode()
        val kv = KeyValueStore.create(resumeUploadKey(token, fileType))
        kv.remove4(hashCode.toString())
    }

    @Synchronized
    fun getAvailableFileIds(token: String, fileType: String): List<String> {
        val kv = KeyValueStore.create(permitKey(token, fileType))
        // Only ids marked available that are at least 10 characters long are returned; a null key
        // list yields an empty list.
        return kv.getAllKeys()?.filter {
            kv.getBoolean(it, false) && it.length >= FILE_ID_MIN_SIZE
        } ?: emptyList()
    }

    @Synchronized
    fun getPendingFileId(token: String, fileType: String, filePath: String): String {
        if(filePath.isEmpty() || token.isEmpty()) {
            return ""
        }
        // Lookup hashes the file path, so it finds only entries that markPendingFileId wrote with
        // a uuid equal to this path.
        val hashCode = filePath.hashCode()
        val kv = KeyValueStore.create(resumeUploadKey(token, fileType))
        val fileId = kv.getString(hashCode.toString(), "")
        // A pending id is returned only while the permit store for the same token and type still
        // holds it (it was marked unavailable when first picked); otherwise an empty string is returned.
        return if(KeyValueStore.create(permitKey(token, fileType)).contains(fileId)) {
            fileId
        } else {
            ""
        }
    }

    @Synchronized
    fun markFileIdStatus(token: String?, fileType: String, id: String, available: Boolean) {
        KeyValueStore.create(permitKey(token, fileType)).putBoolean2(id, available)
    }

    @Synchronized
    fun markPendingFileId(token: String, fileType: String, uuid: String, fileId: String) {
        if(uuid.isEmpty() ||  fileId.isEmpty() || token.isEmpty()) {
            return
        }
        val uuidHash = uuid.hashCode()
        val kv = KeyValueStore.create(resumeUploadKey(token, fileType))
        kv.putString2(uuidHash.toString(), fileId)
    }

    @Synchronized
    fun persistFileIds(token: String?, fileType: String, fileIds: List<String>, available: Boolean) {
        // Stale stores are swept first (when enabled), then this store is emptied, so afterwards
        // it holds exactly the given ids, all with the same flag.
        clearAll()
        KeyValueStore.create(permitKey(token, fileType)).clearAll()
        fileIds.forEach {
            KeyValueStore.create(permitKey(token, fileType)).putBoolean2(it, available)
        }

    }

    /**
     * True only for business 17 with "login_log" or business 27 with "kuri_feedback"; an empty
     * type is always false.
     */
    internal fun withoutLogin(@BusinessTypeDef business: Int, @FileTypeDef type: String): Boolean {
        if (type.isEmpty()) {
            return false
        }
        return type == IGNORE_LOGIN_MAP[business]
    }

    /**
     * Builds "robuster_permit_ids_<fileType><token hash>", and a negative hash adds a "-". A null
     * token is hashed as an empty string, so null and "" share one store.
     */
    private fun permitKey(token: String?, fileType: String): String {
        return "${KV_NAME}_${fileType}${(token ?: "").hashCode()}"
    }

    private fun resumeUploadKey(token: String, fileType: String): String {
        return "${KV_PEND_FILEID}_${fileType}${token.hashCode()}"
    }

    fun clearAllEnable(clearAllEnable: Boolean) {
        this.clearAllEnable = clearAllEnable
    }

    /**
     * Only business id 0 counts as capa.
     */
    internal fun isCapaBusiness(@BusinessTypeDef business: Int) = business == 0

    fun isCapaTokenAPIOptEnable(): Boolean {
        return capaTokenAPIOpt
    }

    fun setCapaTokenAPIOptEnable(capaTokenAPIOpt: Boolean) {
        this.capaTokenAPIOpt = capaTokenAPIOpt
    }
}
