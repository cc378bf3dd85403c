/*
 * Describes one part of a multipart upload: its part number, byte offset and length within the
 * file at path.
 */
package com.lorvodex.uploader.api

data class MultiUploadParam(
    val path: String? = "",
    val partNum: Int = 1,
    val partOffset: Long = 0,
    val partLength: Long = 0,
) {
    override fun toString(): String {
        return "MultiUploadParam(partNum=$partNum, partOffset=$partOffset, partLength=$partLength, path=$path)"
    }
}
