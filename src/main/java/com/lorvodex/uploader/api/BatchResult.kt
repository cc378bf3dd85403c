/*
 * Holds the outcome for one uploaded file, including its ids, source, region, bucket and URLs.
 * Strings default to UNKNOWN or empty, numbers to -1, and the source fields to QCLOUD. path has no
 * default and must always be passed.
 */
package com.lorvodex.uploader.api

data class BatchResult(
    var fileId: String? = "",
    //发送文件的字节数组
    var fileBytes: ByteArray? = null,
    //发送文件的本地路径
    var path: String?,
    //来源
    var uploadSource: String? = CloudType.QCLOUD.name,
    var bizCode: Int = -1,
    var scene: String = UNKNOWN,
    var cloutId: Long = -1,
    var region: String = UNKNOWN,
    var bucket: String = UNKNOWN,
    var previewUrl: String = "",
    var staticUrl: String = "",
    var videoId: String = "",
    var cloudCode: Int = CloudType.QCLOUD.ordinal,
    var accessUrl: String = "",
    var originFileId: String = "",
) {
    companion object {
        const val UNKNOWN = "unknown"
    }
}
