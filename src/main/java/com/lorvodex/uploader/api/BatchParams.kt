/*
 * Describes a batch of files to upload, given either as local paths or as byte arrays, with
 * optional names and content types. fileNum counts whichever source list is filled. verifyParam
 * checks that only one source is used and that the name and type lists line up.
 */
package com.lorvodex.uploader.api

data class BatchParams(val pathList: List<String> = ArrayList(), //文件的本地路径列表
                       val fileBytesList: List<ByteArray> = ArrayList(), //文件的字节数组列表
                       var fileNameList: List<String> = ArrayList(), //文件名列表
                       //每个文件的contentType, 格式如: video/mp4, image/jpeg;
                       var contentTypes: List<String> = ArrayList() //可选参数
) {
    constructor(pathList: List<String> = ArrayList(),
                fileBytesList: List<ByteArray> = ArrayList(),
                fileNameList: List<String> = ArrayList()) : this(pathList, fileBytesList, fileNameList, ArrayList())

    fun fileNum(): Int {
        if (pathList.isNotEmpty()) {
            return pathList.size
        } else if (fileBytesList.isNotEmpty()) {
            return fileBytesList.size
        }
        return 0
    }

    fun verifyParam(): Boolean {
        //pathList,fileBytesList只能传入一个.
        if (pathList.isNotEmpty() && fileBytesList.isNotEmpty()) {
            return false
        }
        //如果设置了fileNameList,pathList或者fileBytesList数目必须和fileNameList个数一致。
        if (!fileNameList.isNullOrEmpty()) {
            // The check passes if either list matches; for example, two names with two paths and
            // no byte arrays passes.
            if (pathList.size != fileNameList.size && fileBytesList.size != fileNameList.size) {
                return false
            }
        } else {
            // With no names, the result is true when one source list is filled, and contentTypes
            // is never checked.
            return !(pathList.isEmpty() && fileBytesList.isEmpty())
        }

        if (contentTypes.isNotEmpty()) {
            // Content types are matched against the name count, not the source list.
            if (fileNameList.size != contentTypes.size) {
                return false
            }
        }

        return true
    }
}
