/*
 * Bundles per-upload settings (chunk size, connection and socket timeouts, an internal-retry flag
 * and an optional content type), with defaults from companion values that only this class can
 * reassign, such as 1024 * 1024 for the chunk size.
 */
package com.lorvodex.uploader.api

data class UploadConfig(var chunkSize: Int = DEFAULT_CHUNK_SIZE,
                        var connectionTimeout: Int = DEFAULT_CONNECTION_TIME_OUT,
                        var socketTimeout: Int = DEFAULT_SOCKET_TIME_OUT,
                        val needInternalRetry: Boolean = true,
                        val contentType: String? = null) {
    companion object {
        var DEFAULT_CHUNK_SIZE = 1024 * 1024
            private set
        var DEFAULT_CONNECTION_TIME_OUT = 15 * 1000
            private set
        var DEFAULT_SOCKET_TIME_OUT = 30 * 1000
            private set
    }
}
