/*
 * Prefetches responses for page URLs and hands them out later. preRequest fetches a URL through
 * RnResourceService, blocking the calling thread, and fills the DataPrefetchResult it is given.
 * takeCachedResponse finds a cached result by host, path and query parameters, then waits until it
 * is marked downloaded. Neither method adds entries to cache, and taking an entry removes it, so
 * each result is handed out once.
 */
package app.prerequest

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager


import app.config5.ConfigHolder
import app.queue.TaskDispatcher

import apm.HybridPrefetchRecord

import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.bridge.prerequest.RnResourceService

import app.config.AppConfigHolder

import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

import ux.DataPrefetchResult
import ux.ReplacedUrlInfo
import ux.ResourceConfig

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import app.log.AppLog

object PreRequestManager {
    @JvmField
    val cache: ConcurrentHashMap<String, DataPrefetchResult> = ConcurrentHashMap()

    @JvmStatic
    fun takeCachedResponse(url: String, info: ReplacedUrlInfo): DataPrefetchResult? {
        var key = url
        val requestUri = Uri.parse(key)
        val keys = requestUri.queryParameterNames
        val path = requestUri.path
        for ((key2, value) in cache) {
            val uri = Uri.parse(key2)
            // Keys with another host or path are skipped without touching errorMessage.
            if (!((uri.authority == requestUri.authority)) || !(uri.path == path)) continue
            val k = uri.queryParameterNames
            // Each rejected candidate overwrites info.errorMessage with its reason, so after the
            // loop it holds the last rejection unless a match cleared it.
            if (k.size != keys.size) {
                info.errorMessage = "PARAMS_SIZE_ERROR"
                continue
            }
            if (!keys.containsAll(k)) {
                info.errorMessage = "PARAMS_ERROR"
                continue
            }
            // 比较param 值
            val value1 = keys.map { key -> requestUri.getQueryParameter(key) }.toSet()
            val k1 = k.map { key -> uri.getQueryParameter(key) }.toSet()
            if (value1.size != k1.size) {
                info.errorMessage = "PARAMS_VALUE_SIZE_ERROR"
                continue
            }
            if (!value1.containsAll(k1)) {
                info.errorMessage = "PARAMS_VALUE_ERROR"
                continue
            }
            // A match replaces the lookup key with the cached key and stops the scan.
            key = key2
            info.errorMessage = null
            break
        }
        if (!cache.containsKey(key)) {
            return null
        }
        var result: DataPrefetchResult? = null
        if (cache.containsKey(key)) {
            // remove consumes the entry, so a second call for the same URL finds nothing.
            result = cache.remove(key)
        }
        // Blocks the caller on the result's lock. The loop re-checks isDownload after every
        // wake-up, so it returns only once the flag is true.
        if (result != null && result.isDownload.not()) { // 未下载完成
            synchronized(result.lock) { // 阻塞等待
                while (result.isDownload.not()) {
                    (result.lock as Object).wait()
                }
            }
        }
        return result
    }

    /**
     * Runs synchronously: blockingSubscribe holds the calling thread until a response, an error or
     * the timeout arrives. Results are written into result rather than returned.
     */
    @SuppressLint("RxLeakedSubscription")
    @JvmStatic
    fun preRequest(
        url: String?,
        header: Map<String?, String?>?,
        result: DataPrefetchResult,
        postBody: Map<String, String>
    ) {
        AppLog.logDebug("preRequest", "url触发请求:" + url)
        val clickedActions = AppConfigHolder.serviceCreators
        val create = AppConfigHolder.getService("edith").create(
            RnResourceService::class.java
        )
        val map = mutableMapOf<String, String>()
        if (header != null) {
            for ((key, value) in header) {
                // User-Agent and entries with a null key or value are not forwarded.
                if (key != null && value != null && key != "User-Agent") {
                    map[key] = value
                }
            }
        }
        // Cookies that the WebView CookieManager holds for the URL are sent as the Cookie header.
        val cookie = CookieManager.getInstance().getCookie(url)
        if (cookie != null) {
            map["Cookie"] = cookie
        }
        // Post body entries go into the same map as the headers and replace any header with the
        // same name.
        if (postBody.isNotEmpty()) {
            map.putAll(postBody)
        }
        var urlDealWithSid: String = url ?: ""
        if (!TextUtils.isEmpty(urlDealWithSid)) {
            val uri = Uri.parse(urlDealWithSid)
            if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
                val sid = uri.getQueryParameter("sid")
                urlDealWithSid = urlDealWithSid.replace("?sid=$sid&", "?", false)
                    .replace("?sid=$sid", "", false)
                    .replace("&sid=$sid", "", false)
                    .replace("sid=$sid", "", false)
            }
        }
        // Timeout in milliseconds from the config key rn_pre_request_timeout, with 3000 passed as
        // the default.
        val timeOut = ConfigHolder.instance.getValue(3000L, "rn_pre_request_timeout", object : TypeToken<Long>() {}.type).toLong()
        create.getResponseFromRn(urlDealWithSid, map)
            .subscribeOn(TaskDispatcher.ioScheduler())
            .timeout(timeOut, TimeUnit.MILLISECONDS)
            .blockingSubscribe({ response: Response<ResponseBody> ->
                if (url != null) {
                    val code = response.code()
                    var contentType = response.headers()["Content-Type"]
                    if (contentType == null) contentType = ""
                    var mimeType = contentType
                    // Keeps only the media type, so "application/json; charset=utf-8" gives
                    // "application/json".
                    if (mimeType.contains(";")) {
                        mimeType = mimeType.split(";".toRegex()).toTypedArray()[0]
                    }
                    // All Set-Cookie values are kept as a list. The headers map below holds one
                    // value per name, the last one OkHttp returns, so repeated headers collapse.
                    val cookies = response.headers().values("set-cookie")
                    val arrayList: MutableList<String> = ArrayList(cookies)
                    val headers = HashMap<String, String>()
                    for (name in response.headers().names()) {
                        headers[name] = response.headers()[name] ?: ""
                    }
                    // The charset is recorded as UTF-8 whatever the Content-Type says.
                    result.resourceConfig = ResourceConfig(headers, arrayList, code, mimeType, "UTF-8")
                    // Reading the body consumes it; a missing body leaves bodyText null.
                    result.bodyText = response.body()?.string()
                    val hybridPreloadRecordLookup = HybridPrefetchRecord.records
                    // When a prefetch record exists for this URL, its end time is set and it is
                    // reported.
                    val record = HybridPrefetchRecord.find(url)
                    if (record != null) {
                        record.endTime = System.currentTimeMillis()
                    }
                    val reportRecord = HybridPrefetchRecord.find(url)
                    reportRecord?.report()
                }
            }) { throwable: Throwable ->
                val hybridPreloadRecordLookup = HybridPrefetchRecord.records
                val record = url?.let { HybridPrefetchRecord.find(it) }
                if (throwable is HttpException) {
                    if (record != null) {
                        record.retryCount = throwable.code()
                    }
                }
                // On failure the record's end time is still set and the error text goes into
                // result.errorMessage, while resourceConfig and bodyText are left untouched.
                if (record != null) {
                    record.endTime = System.currentTimeMillis()
                }
                result.errorMessage = throwable.toString()
                throwable.printStackTrace()
            }
    }
}
