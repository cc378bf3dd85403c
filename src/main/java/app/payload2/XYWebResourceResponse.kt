/*
 * Holds a web resource response: MIME type, encoding and an optional body stream, plus status,
 * reason and headers that are set after construction.
 */
package app.payload2

import java.io.InputStream

data class XYWebResourceResponse(
    val mimeType: String,
    val encoding: String,
    val data: InputStream?
) {
    /**
     * 状态码
     */
    var statusCode: Int = 0

    /**
     * 原因短语
     */
    var reasonPhrase: String? = null

    /**
     * 响应头
     */
    var responseHeaders: Map<String, String>? = null
    /**
     * Hashes only the three constructor values, which keeps it consistent with equals; a null
     * stream contributes 0.
     */
    override fun hashCode(): Int {
        var result = mimeType.hashCode()
        result = 31 * result + encoding.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    /**
     * Status code, reason phrase and headers are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XYWebResourceResponse) return false
        if (mimeType != other.mimeType) return false
        if (encoding != other.encoding) return false
        if (data != other.data) return false

        return true
    }

}
