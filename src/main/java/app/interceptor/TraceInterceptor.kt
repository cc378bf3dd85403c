/*
 * Times each call down the chain, reads the whole response body as JSON into a BaseResponse, and
 * for login-related paths reports host, path, code, message, trace id and duration as a tracking
 * event. The body is read from a cloned buffer and then rebuilt into a new response, so the caller
 * still gets the full content. Responses without a body are returned untouched.
 */
package app.interceptor

import app.zalnoren.proto.EventType
import app.log.AppLog
import app.response.BaseResponse
import app.threads.GsonProvider
import com.google.gson.reflect.TypeToken
import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.nio.charset.StandardCharsets
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class TraceInterceptor : AppInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val nanoTime = System.nanoTime()
        val request = chain.request()
        val proceed = chain.proceed(request)
        val responseBody = proceed.body
        val nanoTime1 = System.nanoTime()
        if(responseBody != null) {
            val source = responseBody.source()
            // Forces the whole body into the source's buffer so the clones below see all of it.
            source.request(Long.MAX_VALUE)
            val bufferedcontent = source.buffer().clone().readString(StandardCharsets.UTF_8)
            // Duration covers only the wait for proceed, not the body read; for example
            // 250,000,000 ns becomes 250 ms.
            val duration = (nanoTime1 - nanoTime) / 1000000
            try {
                val baseResponse = GsonProvider.plainGson.fromJson<BaseResponse<Any>>(bufferedcontent, object : TypeToken<BaseResponse<Any>>(){}.type)
                val traceErrorList = arrayOf(
                        "/quidd/login/third/authlogin",
                        "/quidd/login/phone/checklogin",
                        "/api/slytherin/v1/user/wechat_bind",
                        "/quidd/login/phone/send",
                        "/quidd/v2/login/phone/send",
                        "/quidd/login/one_key"
                )
                val traceList = request.header("xy-common-params")
                val xb3TraceId = traceList?.split("&")
                        ?.find { it.startsWith("X-B3-TraceId") }
                AppLog.logDebug(TAG, "X-B3-TraceId=$xb3TraceId")
                // Takes everything after the first '=': an entry 'X-B3-TraceId=abc123' gives
                // 'abc123'. With no '=', indexOf is -1 and the whole entry is kept.
                val traceId = if (xb3TraceId.isNullOrEmpty()) "" else {
                    xb3TraceId.substring(
                            xb3TraceId.indexOf("=") + 1,
                            xb3TraceId.length
                    )
                }
                val host = request.url.host
                val urlPath = request.url.toUrl().path
                val errorCode = baseResponse.code
                val errorInfo = baseResponse.msg
                AppLog.logDebug(TAG, "host=$host urlPath=$urlPath code=$errorCode error=$errorInfo")
                // Matching is by prefix, so sub-paths of the listed endpoints are traced as well.
                val shouldTrace = traceErrorList.any { urlPath.startsWith(it) }
                if (shouldTrace){
                    reportApiTrace(host, urlPath, errorCode.toString(), errorInfo, traceId, duration)
                }
            }catch (e: Exception) {
            }
            // A body that fails to parse, or any other error above, only skips the report; the
            // response is still rebuilt.
            val contentType = responseBody.contentType()
            // The body is rebuilt from the buffered raw bytes with the original content type.
            val responseBody = ResponseBody.create(contentType, source.buffer().clone().readByteString())
            return proceed.newBuilder()
                    .body(responseBody)
                    .build()
        }
        return proceed
    }

    companion object {
        private const val TAG = "TrackerInterceptor"

        /**
         * Builds a network-page impression event with every field put as a string and hands it to
         * the shared tracker; null arguments are passed to put as given.
         */
        @JvmStatic
        fun reportApiTrace(host: String?, urlPath: String?, errorCode: String?,
                           errorInfo: String?, traceId: String?, duration: Long) {
            val builder = TrackEvent2.EventBuilder().apply {
                eventId = 49414
                pageName = "network"
                eventName = "app_api_trace"
                put("duration", duration.toString())
                put("error_code", errorCode)
                put("error_info", errorInfo)
                put("url_path", urlPath)
                put("xb3_trace_id",traceId)
                eventType = EventType.IMPRESSION
                put("host",host)
            }
            AppLog.logDebug(TAG, "event =${builder.build()}")
            TrackerFactory.getTracker().track(builder)
        }
    }
}
