/*
 * Holds one HTTP measurement: -1 marks unset RTTs and throughput, while totalBytes and totalTime
 * default to zero.
 */
package app.netconfig

import okhttp3.Request
import okhttp3.Response

data class NQEHTTPEntity(
    val source: String = "",
    val request: Request? = null,
    val response: Response? = null,
    val httpRTT: Long = -1L,
    val tcpRTT: Long = -1L,
    val totalBytes: Long = 0L,
    val totalTime: Long = 0L,
    val throughput: Double = -1.0,
    val exception: Throwable? = null,
) : ElapsedTimestamp()
