/*
 * Turns configured React Native prefetch rules into HTTP requests and sends them ahead of page
 * load. matchPreRequests picks the first rule group whose regex finds the page URL.
 * buildPreFetchItem fills the ${path:N} and ${query:key} placeholders in each request's URL and
 * string body values from that page URL, and adds session and bundle headers. startPrefetch stores
 * a PENDING PreFetchCache under the final URL in XhsRequestPreload.responseCache before sending
 * the request. Its callbacks fill that cache, push a rnPreRequestPendingCallback event when a
 * callbackId is already set, and report timing and outcome through AppLog and the tracker.
 */
package app.rn.prefetch

import android.net.Uri
import app.bundle.BundleManager
import app.discover.AppContainer
import app.download7.CrossPlatformEventBridge
import app.log.AppLog
import app.queue.TaskDispatcher
import com.google.gson.Gson
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import com.lorvodex.rn.bridge.prerequest.RnResourceService
import com.lorvodex.rn.bridge.requestpreload.PreFetchCache
import com.lorvodex.rn.bridge.requestpreload.PreFetchResponse
import com.lorvodex.rn.bridge.requestpreload.PreRequestsItemNew
import com.lorvodex.rn.bridge.requestpreload.PreRequestsNew
import com.lorvodex.rn.bridge.requestpreload.ProcessedPreFetchItem
import com.lorvodex.rn.bridge.requestpreload.XhsRequestPreload
import com.lorvodex.rn.tracker.RnTrackerInfo
import com.lorvodex.skynet.utils.ServerError
import com.lorvodex.spi.service.ServiceLoader
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import network.NetworkErrorMapper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Keeps no mutable state of its own; the state it shares lives in XhsRequestPreload.responseCache
 * and RnTrackerInfo.trackers, both keyed by the final request URL.
 */
internal object RnPreFetch {

    /**
     * Returns null in three cases: the config has no url, a required placeholder in the url or in
     * any string body value cannot be filled, or resolution yields no url. Otherwise the item
     * carries the resolved url, body, headers, timeout and expiry.
     */
    fun buildPreFetchItem(url: String, prin: PreRequestsItemNew): ProcessedPreFetchItem? {
        val requestUrl = prin.url ?: return null
        // split = true, so an optional placeholder that resolves to nothing also drops its whole
        // key=value pair from the query; see resolveUrl.
        val matchResult = resolveUrl(requestUrl, url, true)
        if (matchResult.matchError) return null
        val finalUrl = matchResult.urlAfterQueryReplace ?: return null

        // 处理 sid
        val useSid = prin.useSid == true
        val sid = AppContainer.getInstance().sessionHeaders?.getSessionId()
        val processedUrl = if (useSid) {
            "$finalUrl${if (finalUrl.contains("?")) "&" else "?"}sid=$sid"
        } else {
            finalUrl
        }

        // 处理 body
        val bodyJson = prin.body?.deepCopy()?.also { body ->
            var error = false
            body.asJsonObject.entrySet().forEach { (key, value) ->
                if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
                    val valueResult = resolveUrl(value.asString, url, false)
                    if (valueResult.matchError) {
                        error = true
                    } else {
                        body.asJsonObject.addProperty(key, valueResult.urlAfterQueryReplace)
                    }
                }
            }
            // This return sits inside the inline also block, so it leaves buildPreFetchItem
            // itself: one unresolvable body value discards the whole item, after the loop has
            // finished.
            if (error) return null
        }
        val rBody = bodyJson?.let {
            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            RequestBody.create(mediaType, it.toString())
        }

        // 处理 header
        val header = prin.headers ?: HashMap()
        header["request-by-rn-api-prefetch"] = "true"

        // 添加 rn 框架名 及 rn 框架版本
        val prefix = "exampleapp" + "://rn/"
        val artifactName = if (url.startsWith(prefix)) {
            val nextSlashIndex = url.indexOf('/', prefix.length)
            if (nextSlashIndex != -1) {
                url.substring(prefix.length, nextSlashIndex)
            } else {
                url.substring(prefix.length)
            }
        } else {
            null
        }

        artifactName?.let { name ->
            header["rn-name"] = name

            // rn-version is added only when a BundleManager service is registered and it reports a
            // local version for that name.
            ServiceLoader.with(BundleManager::class.java).service?.getLocalBundleVersion(name)?.let { version ->
                header["rn-version"] = version
            }
        }

        return ProcessedPreFetchItem(prin.method, processedUrl, header, rBody, prin.overtime, prin.responseExpireTime)
    }

    fun matchPreRequests(currentPageUrl: String, preRequests: List<PreRequestsNew>): Map<String, Any>? {
        val currentUrl = currentPageUrl.replace("exampleapp://rn/", "")

        var requests: List<PreRequestsItemNew>? = null
        var matchRule: String? = null

        for (preRequest in preRequests) {
            val groups = mutableListOf<String>()
            val matched = preRequest.matchRule
                ?.replace("exampleapp://rn/", "")
                ?.let { rule ->
                    matchRule = rule
                    try {
                        Pattern.compile(rule).matcher(currentUrl).run {
                            if (find()) {
                                for (i in 1..groupCount()) {
                                    groups += group(i)
                                }
                                true
                            } else {
                                false
                            }
                        }
                    } catch (e: PatternSyntaxException) {
                        false
                    }
                } ?: false

            if (matched) {
                requests = preRequest.requests
                break
            }
        }

        return requests?.let {
            mapOf("requests" to it, "matchRule" to matchRule.orEmpty())
        }
    }

    private fun findQueryKey(range: IntRange, from: String): String? {
        return try {
            var queryStart = -1
            for (i in range.first downTo 0) {
                if (from[i] == '?') {
                    queryStart = i
                    break
                }
            }

            var index = -1
            // 找到前一个 '&'
            for (i in range.first downTo 0) {
                if (from[i] == '&') {
                    index = i
                    break
                }
            }

            // When neither character is found, queryStart stays -1 and the substring starts at
            // index 0.
            queryStart = if (index > queryStart) index else queryStart
            val kv = from.substring(queryStart + 1, range.last + 1).split("=")

            if (kv.size == 2) {
                kv[0]
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 替换 url 占位符
     * @param url       源字符串
     * @param currentUrl    用来替换占位符的字符串
     * @param split     是不是可以分割 ?key=value 式的分隔符
     */
    private fun resolveUrl(url: String, currentUrl: String, split: Boolean): MatchResult {
        // A required placeholder (no ? before the colon) without a value sets matchError, while an
        // optional one becomes empty text. Path placeholders are filled first, then query
        // placeholders are filled in that result.
        var matchError = false

        // 为了保证返回的 url 的 query 中不出现重复的 key，在替换时记录替换过的 key
        val replacedKey = mutableListOf<String>()

        // path 占位符解析
        val pathSegments = Uri.parse(currentUrl).pathSegments
        val urlAfterPathReplace = PATH_PATTERN.replace(url) { matchResult ->
            val value = matchResult.value
            // 形如 \${path?:\d+} 的占位符进行了特殊处理
            val specialFormat = value.contains("?") && value.indexOf("?") < value.indexOf(":")
            // 7 and 8 skip the ${path: and ${path?: prefixes. The regex admits only digits, so
            // toIntOrNull gives null only when the number overflows Int.
            val index = value.substring(if (specialFormat) 8 else 7, value.indexOf("}")).toIntOrNull()

            if (index == null || pathSegments.size <= index) {
                if (!specialFormat) {
                    matchError = true
                } else if (split) {
                    // With split, the key that owns the emptied placeholder is recorded, so the
                    // rebuilt query below drops that pair.
                    findQueryKey(matchResult.range, url)?.let { replacedKey += it }
                }

                ""
            } else {
                pathSegments[index]
            }
        }

        // Holds the page URL's query values as raw text, without decoding. k=v stores v and k=
        // stores an empty string; parts without = are skipped, and a later duplicate key
        // overwrites an earlier one.
        val map = HashMap<String, String>()
        if (currentUrl.isNotEmpty()) {
            currentUrl.indexOf('?').let {
                if (it == -1) {
                    ""
                } else {
                    currentUrl.substring(it + 1)
                }
            }.split("&".toRegex()).filter { it.isNotEmpty() }.forEach {
                val keyEndIndex = it.indexOf("=")
                if (keyEndIndex != -1 && keyEndIndex < it.length - 1) {
                    // key-value 格式，key 与 value 间加了 =
                    map[it.substring(0, keyEndIndex)] = it.substring(keyEndIndex + 1)
                } else if (keyEndIndex == it.length - 1) {
                    // key-value 格式，key 与 value 间加了 = 但是等号后无值
                    map[it.substring(0, keyEndIndex)] = ""
                }
            }
        }

        // query 占位符解析
        val urlAfterQueryReplace = QUERY_PATTERN.replace(urlAfterPathReplace) { matchResult ->
            val value = matchResult.value
            // 形如 \${query?:\w+} 的占位符进行了特殊处理
            val specialFormat = value.contains("?") && value.indexOf("?") < value.indexOf(":")

            // 8 and 9 skip the ${query: and ${query?: prefixes.
            val key = value.substring(if (specialFormat) 9 else 8, value.indexOf("}"))

            val x = map[key]

            // An empty value counts as missing, so a required placeholder also fails when the page
            // URL has k=.
            if (x == null || x == "") {
                if (!specialFormat) {
                    matchError = true
                } else if (split) {
                    // The range points into urlAfterPathReplace, the text being matched here, so
                    // findQueryKey must scan that string.
                    findQueryKey(matchResult.range, urlAfterPathReplace)?.let { replacedKey += it }
                }

                ""
            } else {
                x
            }
        }

        // 只需要再考虑替换过的 key 与没替换过的 key 是否有重复的情况
        return if (!split) {
            MatchResult(matchError, urlAfterQueryReplace)
        } else {
            val uri = Uri.parse(urlAfterQueryReplace)
            val queryKeys = uri.queryParameterNames
            val newUriBuilder = uri.buildUpon().clearQuery()

            queryKeys.forEach {
                if (!replacedKey.contains(it)) {
                    // 没替换过的加上
                    newUriBuilder.appendQueryParameter(it, uri.getQueryParameter(it))
                }
            }

            MatchResult(matchError, newUriBuilder.build().toString())
        }
    }

    /**
     * Logs and tracks one use of a prefetch result. It reads the DownloadTask fields as
     * startPrefetch fills them: url holds the route match rule, errorCode 1 for success or 2 for
     * failure, statusCode 3 after a failure, and startTime and endTime the request timing.
     * isPending is 1 when peeked is true and 2 otherwise.
     */
    fun reportPrefetchUse(prefetchUrl: String, task: DownloadTask?, peeked: Boolean) {
        val routeMatchRule = task?.url
        val resultType = if (peeked) 1 else 2
        val statusCode = task?.errorCode
        val errType = task?.statusCode
        // Cost is endTime minus startTime in milliseconds, narrowed to Int; it is 0 when either
        // value is missing or the task is null.
        val costTime = task?.endTime?.let { end -> task.startTime?.let { start -> end - start } }?.toInt() ?: 0

        AppLog.logInfo("rn_api_prefetch_use_monitor",
            "result: $statusCode" +
                ", isPending: $resultType" +
                ", errType: $errType" +
                ", getRnPreRequestCostTime: $costTime" +
                ", prefetchUrl: $prefetchUrl" +
                ", routeMatchRule: $routeMatchRule"
        )

        TrackerManager.tracker.trackEvent(
            TrackerEventDetail.Builder().apply {
                eventName = "rn_api_prefetch_use_monitor"
                // A sample rate of 1.0 records every event.
                setSampleRate(1.0)
                addIntParam((statusCode ?: 0), "result")
                addIntParam(resultType, "isPending")
                addIntParam((errType ?: 0), "errorType")
                addIntParam(costTime, "getRnPreRequestCostTime")
                addStringParam("prefetchUrl", prefetchUrl)
                addStringParam("routeMatchRule", routeMatchRule)
            }
        )
    }

    /**
     * Reports the final outcome of one prefetch request. It reads trackerInfo fields by the roles
     * startPrefetch gives them: filePath is the page URL, url the match rule, totalBytes the start
     * time, downloadedBytes the end time, md5 the error message, and errorCode is 1 or 2. code is
     * the HTTP status on success and -999 on failure.
     */
    private fun reportPrefetchResult(cache: PreFetchCache, code: Int) {
        val requestUrl = cache.requestUrl
        val routeMatchRule = cache.trackerInfo?.filePath
        val matchedPath = cache.trackerInfo?.url
        // End time minus start time in milliseconds, or 0 when either timestamp is missing.
        val getRnPreRequestCostTime =
            cache.trackerInfo?.downloadedBytes?.let { downloadBytes -> cache.trackerInfo?.totalBytes?.let { totalBytes -> downloadBytes - totalBytes } } ?: 0L
        val requestErrorMsg = cache.trackerInfo?.md5
        val requestResult = cache.trackerInfo?.errorCode
        val statusCode = code.toLong()

        val artifactName =
            routeMatchRule?.replace("exampleapp://rn/", "")?.split("/")?.get(0) ?: ""
        val artifactVersion =
            ServiceLoader.with(BundleManager::class.java).service?.getLocalBundleVersion(artifactName) ?: ""

        AppLog.logInfo("rn_api_prefetch_monitor",
            "artifactName: $artifactName" +
                ", artifactVersion: $artifactVersion" +
                ", requestResult: $requestResult" +
                ", deepLink: $routeMatchRule" +
                ", requestUrl: $requestUrl" +
                ", requestMatchRule: $matchedPath" +
                ", requestErrorMsg: $requestErrorMsg" +
                ", cost: $getRnPreRequestCostTime" +
                ", code: $statusCode"
        )

        TrackerManager.tracker.trackEvent(TrackerEventDetail.Builder().apply {
            eventName = "rn_api_prefetch_monitor"
            setSampleRate(1.0)
            addStringParam("artifactName", artifactName)
            addStringParam("artifactVersion", artifactVersion)
            addIntParam(requestResult ?: 0, "result")
            addStringParam("deeplink", routeMatchRule)
            addStringParam("requestUrl", requestUrl)
            addStringParam("routeMatchRule", matchedPath)
            addStringParam("requestErrorMsg", requestErrorMsg ?: "")
            addLongParam(getRnPreRequestCostTime, "costTime")
            addLongParam(statusCode, "statusCode")
        })
    }

    @Synchronized
    fun startPrefetch(item: ProcessedPreFetchItem, pageUrl: String?, matchRule: String?, matchedPath: String?) {
        // Registers the entry as PENDING before the request is sent, replacing any earlier entry
        // for the same final URL, so responseCache holds it while the request is in flight.
        val cache = PreFetchCache(
            item.method,
            null,
            null,
            null,
            null,
            TaskStatus.PENDING,
            item.url,
            DownloadTask()
        )
        // The DownloadTask serves as a plain holder: url gets the match rule, filePath the page
        // URL, and both totalBytes and startTime the start time. The report functions read these
        // fields back.
        cache.trackerInfo?.apply {
            url = matchRule
            filePath = pageUrl
            totalBytes = System.currentTimeMillis()
            startTime = System.currentTimeMillis()
        }
        XhsRequestPreload.responseCache[item.url] = cache

        val requestUrl = cache.requestUrl
        // 创建或复用该请求的监控数据收集器。
        val responseTracker = RnTrackerInfo.trackers.getOrPut(requestUrl) { RnTrackerInfo() }.apply {
            this.routeMatchRule = matchRule ?: ""
            this.matchedPath = matchedPath ?: ""
            this.url = item.url
            this.startTime = System.currentTimeMillis()
        }

        // The cache lock is held while the request is built and subscribed, and each callback
        // takes the same lock. A result that arrives quickly on the IO thread therefore waits
        // until this setup block exits.
        synchronized(cache) {
            val rnResourceService =
                AppContainer.getInstance().httpService?.getService(RnResourceService::class.java)
            // Only POST sends item.body; every other method goes through getResponseFromRn with no
            // body. If no http service is registered, observable stays null and nothing is
            // subscribed, so the entry stays PENDING.
            var observable = when (item.method) {
                "POST" -> {
                    rnResourceService?.postResponseFromRn(item.url, item.header, item.body)
                }
                else -> {
                    rnResourceService?.getResponseFromRn(item.url, item.header)
                }
            }

            // item.timeout is in milliseconds. When it passes without a result, the error callback
            // receives a TimeoutException.
            observable = observable?.subscribeOn(TaskDispatcher.ioScheduler())?.timeout(item.timeout, TimeUnit.MILLISECONDS)

            observable?.subscribe({ response ->
                synchronized(cache) {
                    val requestHeader = response.raw().request.headers
                    val requestBody = response.raw().request.body
                    val code = response.code()
                    // 监控统计
                    responseTracker.statusCode = code
                    val headerMap = HashMap<String, Any>()
                    // For a header that appears several times, Headers.get returns only the last
                    // value. Likewise, the request-header loop below lets a later duplicate
                    // overwrite an earlier one.
                    for (name in response.headers().names()) {
                        headerMap[name] = response.headers().get(name) ?: ""
                    }
                    val requestHeaderMap = HashMap<String, String>()
                    for (index in 0 until requestHeader.size) {
                        requestHeaderMap[requestHeader.name(index)] = requestHeader.value(index)
                    }
                    val requestBodyMap = HashMap<String, String>()
                    // The request body is copied into an okio Buffer and parsed as a JSON object,
                    // and each top-level value is stored as a string.
                    if (requestBody != null) {
                        val obj = JSONObject(requestBody.let { body ->
                            val getBodyBuffer = Buffer()
                            body.writeTo(getBodyBuffer)
                            getBodyBuffer.readUtf8()
                        })

                        obj.keys().forEach { key ->
                            requestBodyMap[key] = obj.getString(key)
                        }
                    }

                    // body().string() consumes the response body. A success response puts 0 in the
                    // slot where a failure puts its error code.
                    val responseCacheItem = PreFetchResponse(
                        headerMap, response.body()?.string() ?: "", code, "",
                        0, requestHeaderMap, requestBodyMap, cache.callbackId
                    )
                    responseTracker.endTime = System.currentTimeMillis()
                    // downloadedBytes holds the end time, and errorCode is 1 for a 2xx response
                    // and 2 otherwise. A non-2xx response still sets requestStatus to SUCCESS.
                    cache.trackerInfo?.downloadedBytes = System.currentTimeMillis()
                    cache.trackerInfo?.endTime = System.currentTimeMillis()
                    cache.trackerInfo?.errorCode = if (response.isSuccessful) 1 else 2
                    cache.requestStatus = TaskStatus.SUCCESS
                    // The expiry is absolute: responseExpireTime is added to the current time,
                    // e.g. 30000 at time T gives T + 30000.
                    cache.responseExpireTime = item.responseExpireTime + System.currentTimeMillis()
                    cache.response = responseCacheItem
                    // callbackId is only read here. When it is set, the result is pushed at once
                    // as a rnPreRequestPendingCallback event with state 1 and the entry is removed
                    // from responseCache. When it is not set, the entry stays there holding the
                    // response.
                    if (cache.callbackId != null) {
                        XhsRequestPreload.responseCache.remove(cache.requestUrl)
                        cache.response?.callbackId = cache.callbackId
                        // The Gson output is parsed back into a JSONObject, so it nests under
                        // response as an object rather than a string.
                        val jsonString = Gson().toJson(cache.response)
                        val jsonObject = JSONObject()
                        jsonObject.put("state", 1)
                        jsonObject.put("response", JSONObject(jsonString))
                        CrossPlatformEventBridge.dispatchEvent(
                            CrossPlatformEvent(
                                "rnPreRequestPendingCallback",
                                jsonObject.toString()
                            )
                        )
                        AppLog.logInfo("XhsRequestPreload", "pending callback")
                        reportPrefetchUse(cache.requestUrl, cache.trackerInfo, true)
                        // 监控统计
                        responseTracker.resultType = 2
                        responseTracker.trackOutcome()
                        responseTracker.trackEnd()
                    }
                    //:任务缓存 @结束-结果-data返回 监控:

                    reportPrefetchResult(cache, code)
                }
            }, {
                synchronized(cache) {
                    //:任务缓存 @结束-结果-失败 监控:
                    val code = when (it) {
                        is HttpException -> {   // 请求未达到服务端或者服务端回嘛失败
                            it.code()
                        }
                        is ServerError -> { //框架抛出的错误
                            it.errorCode
                        }
                        is Exception -> {   // 其他网络异常
                            NetworkErrorMapper.toErrorCode(it)
                        }
                        else -> { // 其他异常
                            -1
                        }
                    }
                    responseTracker.endTime = System.currentTimeMillis()
                    responseTracker.statusCode = code
                    responseTracker.errorMessage = it.message ?: ""
                    // resultType 6 marks a timeout and 3 any other failure.
                    if (it is TimeoutException) {
                        responseTracker.resultType = 6
                    } else {
                        responseTracker.resultType = 3
                    }

                    val errorMessage = it.message

                    // Fills the DownloadTask roles the report functions read: the end time, the
                    // error message in md5, errorCode 2 and statusCode 3.
                    cache.trackerInfo?.downloadedBytes = System.currentTimeMillis()
                    cache.trackerInfo?.endTime = System.currentTimeMillis()
                    cache.trackerInfo?.md5 = it.message
                    //:监控
                    cache.trackerInfo?.errorCode = 2
                    cache.trackerInfo?.statusCode = 3
                    // A failure response has no headers or status, and empty request maps. It
                    // carries the error message and the mapped code.
                    val response = PreFetchResponse(
                        null,
                        "",
                        null, errorMessage, code, emptyMap(), emptyMap(), cache.callbackId
                    )

                    cache.requestStatus = TaskStatus.ERROR
                    cache.response = response
                    // Makes the same push as on success, but with state 3. resultType keeps the 6
                    // or 3 set above.
                    if (cache.callbackId != null) {
                        XhsRequestPreload.responseCache.remove(cache.requestUrl)
                        cache.response?.callbackId = cache.callbackId
                        val jsonString = Gson().toJson(cache.response)
                        val jsonObject = JSONObject()
                        jsonObject.put("state", 3)
                        jsonObject.put("response", JSONObject(jsonString))
                        CrossPlatformEventBridge.dispatchEvent(
                            CrossPlatformEvent(
                                "rnPreRequestPendingCallback",
                                jsonObject.toString()
                            )
                        )

                        reportPrefetchUse(cache.requestUrl, cache.trackerInfo, true)
                        // 监控统计
                        responseTracker.trackOutcome()
                        responseTracker.trackEnd()
                    }
                    // -999 is reported as the status code for every failure, separate from the
                    // mapped code above.
                    reportPrefetchResult(cache, -999)
                }
            })
        }
    }

    /**
     * Matches ${path:N} and ${path?:N}, where N is digits and the ? is optional.
     */
    private val PATH_PATTERN = Pattern.compile("\\$\\{path\\??:(\\d+)\\}").toRegex()
    /**
     * Matches ${query:key} and ${query?:key}. A key with characters outside \w, such as - or ., is
     * not recognised as a placeholder.
     */
    private val QUERY_PATTERN = Pattern.compile("\\$\\{query\\??:(\\w+)\\}").toRegex()
}
