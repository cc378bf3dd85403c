/*
 * The three reports share the target address, file id, business and task identifiers; only failure
 * adds error code, message and test type.
 */
package com.lorvodex.uploader.api

/** Reports the start, success and failure of an upload to one target address. */
interface UploaderTrackDelegate {
    /**
     * Only the start report takes the md5, as a non-null String, and only there may filelength be
     * null.
     */
    fun trackStart(address: String?, filelength: String?, filetype: String?, retryCount: Int, fileid: String?, chunkSize: Int?,
                   business: Int, businessType: String?, taskId: String?, cloudStorageType: String?, md5: String)

    fun trackSuccess(address: String?, filelength: String, filetype: String?, tokenRank: Int, duration: Long, fileid: String?,
                     chunksize: Int?, business: Int, businessType: String?, taskId: String?, cloudStorageType: String?)

    fun trackFailed(address: String?, filetype: String?, errorCode: String?, errorMessage: String?, filelength: String, fileid: String?,
                    trytimes: Int, business: Int, businessType: String?, testType: Int, taskId: String?, cloudStorageType: String?)
}
