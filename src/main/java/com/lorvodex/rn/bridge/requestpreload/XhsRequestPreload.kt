/*
 * Starts network prefetches for deeplinks and later hands their cached responses to the RN side.
 * init loads the rule list from stored JSON and registers a cleaner that runs when the app goes to
 * the background. triggerRnPreRequest matches a deeplink against those rules and starts a prefetch
 * for each built item that has no usable cached entry. getRnPreRequest finds a responseCache entry
 * by URL equivalence and returns a JSON "state": 3 or 1 with the response, 2 while pending, 4 on a
 * miss. Both paths record progress on an RnTracker keyed by the URL.
 */
package com.lorvodex.rn.bridge.requestpreload

import app.horizon.host.RnPageStore
import app.horizon.host.RnPreRequestHandler
import app.log.AppLog
import app.prerequest.PreRequestsListType
import app.prerequest.ResourceRuleHolder
import app.rn.prefetch.DownloadTask
import app.rn.prefetch.RnPreFetch
import app.rn.prefetch.TaskStatus
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorvodex.rn.tracker.RnTracker
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.XYUtilsCenter
import java.net.URL
import java.util.Collections

@Service(cache = 2)
object XhsRequestPreload: RnPreRequestHandler {

    /**
     * Rules parsed by init; while this list is empty, init reloads it.
     */
    var preRequestResource: List<PreRequestsNew> = listOf()

    /**
     * Keyed by request URL; any iteration must hold this map's lock, as the cleaner and getCache
     * do.
     */
    var responseCache: MutableMap<String, PreFetchCache> = Collections.synchronizedMap(mutableMapOf<String, PreFetchCache>())

    /**
     * Raw request URLs whose prefetch item could not be built; getRnPreRequest consumes them to
     * tell a parameter failure from a plain miss.
     */
    var paramsErrorUrlMark: MutableSet<String> = mutableSetOf()

    /**
     * Entries with a null expiry time are never removed here.
     */
    class ExpiredCacheCleaner : XYUtilsCenter.AppStatusListener {
        override fun onForeground() {}

        override fun onBackground() {
            // Keys are gathered first and removed after the loop, because removing from the map
            // inside forEach would throw ConcurrentModificationException.
            val expireKey = mutableListOf<String>()
            val cacheMap = responseCache
            synchronized(cacheMap) {
                cacheMap.forEach {
                    if (it.value.responseExpireTime != null) {
                        if (it.value.responseExpireTime!! < System.currentTimeMillis()) {
                            expireKey.add(it.key)
                        }
                    }
                }
                expireKey.forEach {
                    cacheMap.remove(it)
                }
            }
        }
    }

    /**
     * With expireCare false an expired entry is still returned. With it true, an expired match is
     * removed and null is returned at once, even if a later entry would also match.
     */
    private fun getCache (url: String?, expireCare: Boolean): PreFetchCache? {
        if (url == null) {
            return null
        }
        // 遍历responseCache，把key与url相同的结果进行输出，如果有多个，则以最后一个为准
        var cache: PreFetchCache? = null
        // Copies the entries under the lock, so the URL parsing in the loop runs without holding
        // it.
        synchronized(responseCache) { responseCache.entries.toList() }.forEach {
            if (isUrlEqual(it.key, url)) {
                cache = if (expireCare) {
                    if (it.value.responseExpireTime != null) {
                        if (it.value.responseExpireTime!! < System.currentTimeMillis()) {
                            responseCache.remove(it.key)
                            return null
                        } else {
                            it.value
                        }
                    } else {
                        it.value
                    }
                } else {
                    it.value
                }
            }
        }
        return cache
    }

    /**
     * "a=1&b" gives {a=1, b=""}; for "a=1&a=2" the last value 2 wins; "a=b=c" keeps only "b". An
     * empty query gives {""=""}, so two URLs without a query compare equal.
     */
    private fun getQueryMap(query: String): Map<String, String> {
        val queryMap = mutableMapOf<String, String>()
        query.split("&").forEach { queryItem ->
            val keyValue = queryItem.split("=")
            val key = keyValue[0]
            val value = if (keyValue.size > 1) keyValue[1] else ""
            queryMap[key] = value
        }
        return queryMap
    }

    private fun isUrlEqual(url1: String, url2: String): Boolean {
        val parsedUrl1 = URL(url1)
        val parsedUrl2 = URL(url2)

        return parsedUrl1.protocol == parsedUrl2.protocol &&
                parsedUrl1.host == parsedUrl2.host &&
                parsedUrl1.port == parsedUrl2.port &&
                parsedUrl1.path == parsedUrl2.path &&
                getQueryMap(parsedUrl1.query ?: "") == getQueryMap(parsedUrl2.query ?: "")
    }

    /**
     * A missing "matchRulesNew" key or a parse failure leaves the rules empty. The cleaner is
     * stored under this object as key on every call.
     */
    fun init() {
        if (preRequestResource.isEmpty()) {
            preRequestResource = try {
                val gson = Gson()
                val rawString = ResourceRuleHolder.resourceRule.store.getString("matchRulesNew", null)
                if (rawString != null) {
                    gson.fromJson(rawString, PreRequestsListType().type)
                } else {
                    listOf()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listOf()
            }
        }
        XYUtilsCenter.activityTracker.statusListeners[this] = ExpiredCacheCleaner()
    }

    /**
     * A null url shares the tracker under "". Session ids fall back to the app context's page
     * params only when that context is an RnPageStore.
     */
    override fun getRnPreRequest(params: Map<String, String>, extraInfo: Map<String, Any>): JsonElement {
        val url = params["url"]
        var tracker  = RnTracker.trackers[url ?: ""]
        if (tracker == null) {
            tracker = RnTracker()
            RnTracker.trackers[url ?: ""] = tracker
        }
        tracker?.bundleType = extraInfo["bundleType"]?.toString() ?: ""
        tracker?.bundleVersion = extraInfo["bundleVersion"]?.toString() ?: ""
        val applicationContext = XYUtilsCenter.getAppContext()
        tracker?.sessionId = extraInfo["sessionId"]?.toString() ?: (applicationContext as? RnPageStore)?.getPageParams()?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String ?: ""
        tracker?.pageSessionId = extraInfo["pageSessionId"]?.toString() ?: (applicationContext as? RnPageStore)?.getPageParams()?.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID") as? String ?: ""
        tracker?.startTime = System.currentTimeMillis()
        tracker?.url = url ?: ""
        val result = JsonObject()
        // Expiry is ignored here, so an expired entry the cleaner has not yet removed is still
        // served.
        val fileCache = getCache(url, false)
        fileCache?.trackerInfo?.startTime = System.currentTimeMillis()
        // On a miss, a DownloadTask with errorCode 2 and statusCode 1 is reported as the prefetch
        // use, and the caller gets state 4.
        if (fileCache == null) {
            val downloadTask = DownloadTask()
            downloadTask.startTime = System.currentTimeMillis()
            downloadTask.errorCode = 2
            downloadTask.statusCode = 1
            RnPreFetch.reportPrefetchUse(url ?: "", downloadTask, false)
            result.addProperty("state", 4)
            // 检查是否为参数错误导致的missed hit
            var paramsMissedHit: String? = null
            for (paramsErrorUrl in paramsErrorUrlMark) {
                val urlWithoutParams = Uri.parse(url ?: "").buildUpon().clearQuery().build().toString()
                if (urlWithoutParams.isNotEmpty() && paramsErrorUrl.startsWith(urlWithoutParams)) {
                    paramsMissedHit = paramsErrorUrl
                    break
                }
            }
            if (paramsMissedHit != null) {
                tracker?.state = 7
                paramsErrorUrlMark.remove(paramsMissedHit)
            } else {
                tracker?.state = 4
            }
            tracker?.report()
        } else {
            // Response and callbackId are read and written under the entry's monitor.
            synchronized (fileCache) {
                // A response is handed out once: the entry is removed by its requestUrl. State is
                // 1 when trackerInfo errorCode is 1, otherwise 3, and a tracker in state 0 moves
                // to state 1.
                if (fileCache.response != null) {
                    fileCache.trackerInfo?.endTime = System.currentTimeMillis()
                    RnPreFetch.reportPrefetchUse(fileCache.requestUrl, fileCache.trackerInfo, false)
                    responseCache.remove(fileCache.requestUrl)
                    val doneTimeError = fileCache.trackerInfo?.errorCode == 1
                    result.addProperty("state", if(doneTimeError) 1 else 3)
                    result.add("response", Gson().toJsonTree(fileCache.response))
                    if (tracker?.state == 0) {
                        tracker.state = 1
                    }
                    tracker?.report()
                    AppLog.logInfo("XhsRequestPreload", "jsi hit cache")
                } else {
                    // No response yet, so the caller's callbackId is stored on the entry and state
                    // 2 is returned.
                    AppLog.logInfo("XhsRequestPreload", "jsi not hit goto pedding")
                    fileCache.callbackId = params["callbackId"]
                    result.addProperty("state", 2)
                }
            }
        }
        return result
    }


    /**
     * Calls are serialized on this object. The match result is read as a map holding "requests"
     * and "matchRule".
     */
    override fun triggerRnPreRequest(deeplink: String): Boolean {
        synchronized(this) {
            val matchResult = RnPreFetch.matchPreRequests(deeplink, preRequestResource)
            val matchRequests = (matchResult as HashMap<String, Any?>?)?.get("requests") as List<PreRequestsItemNew>?
            val matchRule = (matchResult as HashMap<String, Any?>?)?.get("matchRule") as String?
            matchRequests?.forEach {
                val itemRequestUrl = it.url
                val item = RnPreFetch.buildPreFetchItem(deeplink, it)
                if (item != null) {
                    // Here expiry counts, so an expired entry is dropped and its item is fetched
                    // again.
                    val cache = getCache(item.url, true)
                    // 决定是否触发新的preRequest
                    // 如果缓存不存在或缓存的请求有错误状态，则触发preRequest
                    if (cache == null || cache.requestStatus == TaskStatus.ERROR) {
                        RnPreFetch.startPrefetch(item, deeplink, matchRule, itemRequestUrl)
                    }
                } else {
                    // The item could not be built from the deeplink, so its raw URL is marked for
                    // getRnPreRequest to report as state 7.
                    if (itemRequestUrl != null) {
                        // 标记参数有误的缓存错误，以供接下来使用
                        if (!paramsErrorUrlMark.contains(itemRequestUrl)) {
                            paramsErrorUrlMark.add(itemRequestUrl)
                        }
                    }
                }
            }
            // True whenever any request items matched, even if every one was skipped or failed to
            // build.
            return !matchRequests.isNullOrEmpty()
        }
    }
}
