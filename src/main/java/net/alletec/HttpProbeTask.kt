/*
 * Runs one HTTP probe: it builds a dedicated OkHttpClient from the task's HttpParam (timeouts,
 * proxy, protocol, connection pool, DNS), sends a GET or POST to the task target, and turns the
 * tracker tagged on the request into an HttpResult. Bad parameters, an unparsable URL or a POST
 * without a body return an error result before any network work. The call runs synchronously with
 * execute, and exceptions from it become a result carrying a JSON-like metrics string and a mapped
 * error code.
 */
package net.alletec

import app.callback.MultiCallback
import app.model.response.BaseResponse
import app.model.response.HttpParam
import app.model.response.HttpResult
import probe.ProbeTask as ProbeTaskInfo
import app.network.dns.ProbeTask
import com.lorvodex.skynet.tracker.SkynetXhsNetOkhttpTracker
import network.NetworkErrorMapper
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.InetAddress
import java.net.Proxy
import java.util.Collections
import java.util.concurrent.TimeUnit
import app.response.MultiListener

class HttpProbeTask(param_: ProbeTaskInfo) : ProbeTask(param_) {

    override fun getTaskName(): String {
        return "HttpProbeTask";
    }


    override fun createResult(): BaseResponse {
        // A param of another type, or a target that is not a valid http or https URL, ends the
        // probe here with only errorMsg set.
        val param = task.param as? HttpParam
            ?: return HttpResult(errorMsg = "Not HttpParam")

        val httpUrl = task.target.toHttpUrlOrNull()
            ?: return HttpResult(errorMsg = "Illegal url:${task.target}")
        val okHttpClient = OkHttpClient.Builder().eventListener(HttpProbeListener())
            .also { builder ->
            if (param.connect_timeout > 0) {
                // Timeouts are applied only when positive; zero or negative leaves the builder's
                // defaults.
                builder.connectTimeout(param.connect_timeout, TimeUnit.MILLISECONDS)
            }
            if (param.read_timeout > 0) {
                builder.readTimeout(param.read_timeout, TimeUnit.MILLISECONDS)
            }
            if (param.write_timeout > 0) {
                builder.writeTimeout(param.write_timeout, TimeUnit.MILLISECONDS)
            }
            if (param.bypass_http_proxy) {
                builder.proxy(Proxy.NO_PROXY)
            }
            if (param.disable_http2) {
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
            }
            // custom_connect_id of 1 means new connection pool (don't reuse the common one)
            if (param.custom_connect_id == 1) {
                builder.connectionPool(ConnectionPool())
            }
            if (!param.dns_iplist.isNullOrEmpty()) {
                val ipList = mutableListOf<InetAddress>()
                // Each entry goes through InetAddress.getByName, and this runs outside the try
                // below, so a lookup failure here propagates out of createResult.
                for (hostAddr in param.dns_iplist) {
                    ipList.add(InetAddress.getByName(hostAddr))
                }
                // With an explicit address list, MultiCallback gets those addresses and 9 as the
                // DNS; otherwise MultiListener gets 2, this task and the param.
                val skynetXhsDns = MultiCallback(ipList, 9)
                builder.dns(skynetXhsDns)
            } else {
                builder.dns(MultiListener(2, this@HttpProbeTask, param))
            }
        }.build()

        // Type 1 is POST and needs a non-empty body; any other type is sent as GET with no body.
        val requestBody = if (task.type == 1 && param.body.isNotEmpty()) {
            RequestBody.create(param.media_type.toMediaTypeOrNull(), param.body)
        } else {
            null
        }

        if (requestBody == null && task.type == 1) {
            return HttpResult(errorMsg = "POST need request body")
        }

        val url = if (!httpUrl.isHttps && param.force_https) {
            httpUrl.newBuilder().scheme("https").build()
        } else {
            httpUrl
        }

        val method = if (task.type == 1) "POST" else "GET"
        // A fresh tracker instance is tagged on the request and is read back from response.request
        // after the call.
        val requestBuilder = Request.Builder().url(url)
            .method(method, requestBody)
            .tag(SkynetXhsNetOkhttpTracker::class.java, SkynetXhsNetOkhttpTracker())
        for (header in param.header_list) {
            // Splitting on every colon means a header like "Host:a:8080" yields three parts and is
            // skipped, while "A:b" adds header A with value b.
            val keyValue = header.split(":")
            if (keyValue.size != 2) {
                continue
            }
            requestBuilder.addHeader(keyValue[0], keyValue[1])
        }

        if (param.ignore_http_cache) {
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        val request = requestBuilder.build()
        return try {
            val call = okHttpClient.newCall(request)
            // use closes the response; errorMsg is empty when the tracker is missing or reports
            // "unknown".
            call.execute().use { response ->
                val tracker = response.request.tag(SkynetXhsNetOkhttpTracker::class.java)
                HttpResult(
                    request_header = tracker?.requestHeaders,
                    response_header = tracker?.responseHeaders,
                    status_code = tracker?.statusCode,
                    errorMsg = if (tracker?.errorMessage == "unknown" || tracker == null) "" else tracker.errorMessage ?: "",
                    metrics = tracker.toString()
                )
            }
        } catch (exception: Exception) {
            // The catch reads the tracker from the request it built, and the metrics string
            // records the mapped error code, the quoted message (or "unknown"), the exception
            // class name and the tracker text.
            val response = request
                .tag(SkynetXhsNetOkhttpTracker::class.java)
            val responseTrackInfo = StringBuilder()
                .append("{")
                .append("\"errorCode\":\"${NetworkErrorMapper.toErrorCode(exception)}\",")
                .append("\"errorMessage\":${JSONObject.quote(exception.message ?: "unknown")},")
                .append("\"errorType\":\"${exception.javaClass.simpleName}\",")
                .append("\"httpMetrics\": \"${response?.toString() ?: ""}\"")
                .append("}")

            // When the exception has no message, its toString is used instead.
            val errorMessage = exception.message ?: exception.toString()
            val errorCode = NetworkErrorMapper.toErrorCode(exception)
            HttpResult(errorMsg = errorMessage, metrics = responseTrackInfo.toString(), error_type = errorCode)
        }
    }
}
