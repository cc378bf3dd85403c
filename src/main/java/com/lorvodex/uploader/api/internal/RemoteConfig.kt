/*
 * Looks up the upload storage path for a business id and file type in a path list that comes from
 * remote config, and keeps that list in memory once a fetch returns one. The chunk-size keys and
 * default byte sizes are constants for callers of this object.
 */
package com.lorvodex.uploader.api.internal

import app.config5.ConfigHolder
import app.utils.OpenGlUtils
import com.google.gson.reflect.TypeToken
import com.lorvodex.uploader.api.BusinessTypeDef
import com.lorvodex.uploader.api.FileTypeDef
import java.util.Collections

internal object RemoteConfig {
    const val POOR_CHUNK = "Android_upload_chunk_min"
    const val GOOD_CHUNK = "Android_upload_chunk_good"
    const val BEST_CHUNK = "Android_upload_chunk_best"

    /**
     * Default chunk sizes in bytes; for example 1 * 1024 * 1024 = 1,048,576.
     */
    const val DEFAULT_MIN_CHUNK_SIZE: Int = 1 * 1024 * 1024
    const val DEFAULT_GOOD_CHUNK_SIZE: Int = 2 * 1024 * 1024
    const val DEFAULT_BEST_CHUNK_SIZE: Int = 4 * 1024 * 1024
    const val DEFAULT_AWS_CHUNK_SIZE: Int = 5 * 1024 * 1024


    private val sConfig: MutableList<PathEntity> = Collections.synchronizedList(ArrayList<PathEntity>())

    @Synchronized
    fun getPath(@BusinessTypeDef biz: Int, @FileTypeDef type: String): String {
        // If the config returns null or an empty list, the cache stays empty and the next call
        // fetches again.
        if (sConfig.isEmpty()) {
            val result = ConfigHolder.instance.getValueJustOnceByType("all_uploader_cospath_map",
                object : TypeToken<List<PathEntity>>() {}.type, null) as List<PathEntity>?
            if (result != null) {
                OpenGlUtils.logInfo("Uploader-PathResult", "getParam $result")
                sConfig.addAll(result)
            }
        }
        // The first entry that matches both business and type wins, and a null path on that entry
        // yields "".
        for (entity in sConfig) {
            if (biz == entity.business) {
                if (type == entity.type) {
                    return entity.path ?: ""
                }
            }
        }
        return ""
    }
}
