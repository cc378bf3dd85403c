/*
 * Gives each file an id kept in KVImpl under a key built from the device id and the file name: the
 * first call creates the id and stores it, later calls return the stored one, and clear removes
 * it.
 */
package com.lorvodex.uploader.api

import com.lorvodex.uploader.api.internal.KVImpl
import com.lorvodex.utils.core.DeviceUtils
import util.hash.HashUtils
import java.io.File

object FileIdGenerator {

    fun getVideoFileId(file: File): String? {
        var fileId = KVImpl.getString(getKey(file), "")
        if (fileId.isNullOrEmpty()) {
            // Adding nanoTime makes each new id differ even for the same device and name, so the
            // stored value is the only way to get the same id back.
            fileId = HashUtils.toHex(HashUtils.sha1(DeviceUtils.getDeviceId() + file.getName() + System.nanoTime()))
            KVImpl.putString(getKey(file), fileId)
        }
        return fileId
    }

    /**
     * The key is "fileid;<DeviceUtils.getDeviceId()>;<name>". Only the name is used, so same-named files
     * in different folders share an id.
     */
    private fun getKey(file: File): String {
        return StringBuffer("fileid;")
                .append(DeviceUtils.getDeviceId())
                .append(";")
                .append(file.getName())
                .toString()
    }

    fun clear(file: File) {
        KVImpl.removeString(getKey(file))
    }
}
