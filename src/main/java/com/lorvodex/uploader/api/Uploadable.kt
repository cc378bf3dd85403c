/*
 * Describes one upload source (a file path, a byte array or a content Uri) together with its file
 * id and transfer settings, and is created only through the nested Builder. build() assigns a
 * local id when none is given and rejects a non-empty Uri whose scheme isn't content. The settings
 * are kept privately and handed back as an UploadConfig, while verifyParam checks that a path or
 * bytes are present.
 */
package com.lorvodex.uploader.api

import android.net.Uri

class Uploadable private constructor(builder: Builder) {
    internal val filePath: String? = builder.filePath
    internal val fileBytes: ByteArray? = builder.fileBytes
    /**
     * fileId can change after construction, unlike the path, bytes and Uri.
     */
    internal var fileId: String? = builder.fileId
    internal val contentType: String? = builder.contentType
    internal val uri: Uri? = builder.uri
    internal val isMultiUpload: Boolean = builder.isMultiUpload
    internal var useBreakPointContinue: Boolean = builder.useBreakPointContinue
    private var chunkSize: Int = builder.chunkSize
    private var connectionTimeout: Int = builder.connectionTimeout
    private var socketTimeout: Int = builder.socketTimeout
    private var needInternalRetry: Boolean = builder.needInternalRetry

    /**
     * Each setter returns the same Builder for chaining. Settings left unset keep the companion
     * defaults that were read when the Builder was created.
     */
    class Builder {
        internal var filePath: String? = null
        internal var fileBytes: ByteArray? = null
        internal var fileId: String? = null
        internal var contentType: String? = null
        internal var uri: Uri? = null
        internal var isMultiUpload = false
        internal var useBreakPointContinue = false
        internal var chunkSize = UploadConfig.DEFAULT_CHUNK_SIZE
        internal var connectionTimeout = UploadConfig.DEFAULT_CONNECTION_TIME_OUT
        internal var socketTimeout = UploadConfig.DEFAULT_SOCKET_TIME_OUT
        internal var needInternalRetry = true


        fun fileId(fileId: String?): Builder {
            this.fileId = fileId
            return this
        }

        fun filePath(filePath: String?): Builder {
            this.filePath = filePath
            return this
        }

        fun uri(uri: Uri?): Builder {
            this.uri = uri
            return this
        }

        fun fileBytes(fileBytes: ByteArray?): Builder {
            this.fileBytes = fileBytes
            return this
        }

        fun contentType(contentType: String?): Builder {
            this.contentType = contentType
            return this
        }

        fun multiUpload(multiUpload: Boolean): Builder {
            isMultiUpload = multiUpload
            return this
        }

        fun useBreakPointContinue(useBreakPointContinue: Boolean): Builder {
            this.useBreakPointContinue = useBreakPointContinue
            return this
        }

        fun chunkSize(chunkSize: Int): Builder {
            this.chunkSize = chunkSize
            return this
        }

        fun connectionTimeout(connectionTimeout: Int): Builder {
            this.connectionTimeout = connectionTimeout
            return this
        }

        fun socketTimeout(socketTimeout: Int): Builder {
            this.socketTimeout = socketTimeout
            return this
        }

        fun needInternalRetry(needInternalRetry: Boolean): Builder {
            this.needInternalRetry = needInternalRetry
            return this
        }

        fun build(): Uploadable {
            // An empty string also counts as missing, so fileId("") gets a generated id as well.
            if (fileId.isNullOrEmpty()) {
                fileId = UploadIdRequester.generateOne()
            }
            if (uri != null && uri != Uri.EMPTY && uri!!.scheme != "content") {
                throw IllegalArgumentException("only support the uri starts with content://. current = $uri")
            }
            return Uploadable(this)
        }
    }

    /**
     * Creates a new UploadConfig on each call, carrying the Builder's contentType.
     */
    internal fun createUploadConfig(): UploadConfig {
        return UploadConfig(
            chunkSize, connectionTimeout, socketTimeout, needInternalRetry, contentType
        )
    }

    /**
     * True only when filePath is non-empty or fileBytes is non-empty. For example, a null path
     * with a 0-byte array gives false, and a Uri alone also fails.
     */
    fun verifyParam(): Boolean {
        return !(filePath.isNullOrEmpty() && (fileBytes == null || fileBytes.isEmpty()))
    }
}
