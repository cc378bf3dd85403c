package com.lorvodex.uploader.api

import com.lorvodex.uploader.api.internal.KVImpl
import com.lorvodex.utils.core.CoreUtils
import util.hash.HashUtils
import java.io.File

/**
 * Keeps one id per file name in KV storage, so uploads of a file with the same name reuse it until
 * clear().
 */
object FileIdGenerator {

    fun getVideoFileId(file: File): String? {
        var fileId = KVImpl.getString(getKey(file), "")
        if (fileId.isNullOrEmpty()) {
            // nanoTime makes each newly generated id differ, even for the same name.
            fileId = HashUtils.toHex(HashUtils.sha1(CoreUtils.getId() + file.getName() + System.nanoTime()))
            KVImpl.putString(getKey(file), fileId)
        }
        return fileId
    }

    /**
     * The key is "fileid;<CoreUtils.getId()>;<name>". Only the name is used, so same-named files
     * in different folders share an id.
     */
    private fun getKey(file: File): String {
        return StringBuffer("fileid;")
                .append(CoreUtils.getId())
                .append(";")
                .append(file.getName())
                .toString()
    }

    fun clear(file: File) {
        KVImpl.removeString(getKey(file))
    }
}
