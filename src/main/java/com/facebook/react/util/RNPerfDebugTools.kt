/*
 * Watches outgoing analytics request payloads for a paintTiming measurement and hands its
 * first-meaningful-paint value to a registered OnFMPTrigger. setFMPTriggerCallback stores a
 * session id and a callback in shared singleton state. interceptPaintTimingRequest reads both, so
 * only requests that arrive after registration reach the callback. When a paint value is present,
 * it also logs view and shadow node counts taken from the UIManagerModule.
 * ReactFeatureFlagsFork.enableRnPerfDebug gates the whole path.
 */
package com.facebook.react.util

import android.util.Log
import androidx.core.util.size
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.config.ReactFeatureFlagsFork
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.getTagsToCSSNodes
import com.facebook.react.uimanager.getTagsToViews
import com.facebook.react.uimanager.nativeViewHierarchyManager
import com.facebook.react.uimanager.shadowNodeRegistry
import com.facebook.react.uimanager.turbolist.TurboHierarchyOperationCounter
import org.json.JSONArray

object RNPerfDebugTools {
    /**
     * 从 UIManagerModule 中取 viewCount（当前已创建并注册的视图数量）
     */
    private fun getViewCount(context: ReactContext): Int {
        // Returns 0 when the context has no UIManagerModule; otherwise it counts the entries of
        // the tag-to-view map held by the native view hierarchy manager.
        val uiManager = context.getNativeModule(UIManagerModule::class.java) ?: return 0
        val viewManager = uiManager.nativeViewHierarchyManager
        return viewManager.getTagsToViews().size
    }

    private fun getShadowCount(context: ReactContext): Int {
        // Uses the same zero fallback as getViewCount, but counts entries in the shadow node
        // registry's tag-to-node map.
        val uiManager = context.getNativeModule(UIManagerModule::class.java) ?: return 0
        val shadowManager = uiManager.uiImplementation.shadowNodeRegistry
        return shadowManager.getTagsToCSSNodes().size
    }


    private const val EMPTY_SESSION_ID = "EMPTY_SESSION_ID"
    /**
     * Only setFMPTriggerCallback writes these two fields, and every intercepted request reads
     * them; a null session id is reported as EMPTY_SESSION_ID.
     */
    private var mSessionId: String? = null
    private var mOnFmpTrigger: OnFMPTrigger? = null

    /**
     * 拦截 paintTiming 埋点请求。
     *
     * @param context ReactContext
     * @param urlString 请求 URL
     * @param responseData 响应或请求体数据
     */
    @JvmStatic
    fun interceptPaintTimingRequest(
        context: ReactContext,
        urlString: String,
        responseData: ReadableMap,
    ) {
        if(!ReactFeatureFlagsFork.enableRnPerfDebug){
            return
        }
        // Case-sensitive substring match, so any URL containing /api/data passes, whatever its
        // host or query.
        if (!urlString.contains("/api/data", false)) {
            return
        }
        try {
            // A null or empty body ends processing without logging anything.
            val bodyStr =
                responseData.getString("string").let { if (it.isNullOrEmpty()) null else it }
                    ?: return
            // The body must parse as a JSON array; a malformed or non-array body throws, and the
            // catch below handles it.
            val jsonArray = JSONArray(bodyStr)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i) ?: continue
                val measurementName = jsonObject.optString("measurement_name")
                if ("paintTiming" != measurementName) {
                    continue
                }
                // 找到 tag = paintTiming 的记录
                val measurementData = jsonObject.optJSONObject("measurement_data") ?: continue
                val osVersion = jsonObject.optString("context_osVersion")
                val routePath = jsonObject.optString("context_matchedPath")
                val artifictName = jsonObject.optString("context_artifactName")
                val deviceModel = jsonObject.optString("context_deviceModel")
                // opt returns null when the key is absent. A non-numeric value becomes 0, and a
                // fractional one is truncated, e.g. 1234.7 becomes 1234.
                val fmpValue = measurementData.opt("firstMeaningfulPaint")
                var fmp = 0L
                if (fmpValue != null) {
                    fmp = if (fmpValue is Number) {
                        fmpValue.toLong()
                    } else {
                        0L
                    }
                    // 在 measurement 中取到 RN 渲染时间（单位：ms）
                    Log.d("PreloadRate", "PreloadRate=${TurboHierarchyOperationCounter.getPreloadRate()}")
                    Log.d("PaintTimingIntercept", "✅ ViewCount=${getViewCount(context)},ShadowCount=${getShadowCount(context)}, RNFirstMeaningfulPaint = ${fmp} ms")
                }
                // The callback runs even when firstMeaningfulPaint is absent, in which case fmp is
                // 0. The return then stops the loop after the first paintTiming record that has
                // measurement_data.
                mOnFmpTrigger?.onTrigger(mSessionId?:EMPTY_SESSION_ID, FMPModel(deviceModel, osVersion, routePath, artifictName, fmp))
                return
            }
        } catch (e: Exception) {
            ComparisonHelper.v("PaintTimingIntercept", "拦截 paintTiming 请求时出错: ${e.message}", e)
        }
    }

    /**
     * Each call replaces the earlier session id and callback; passing a null trigger stops
     * notifications.
     */
    fun setFMPTriggerCallback(sessionId:String?, trigger: OnFMPTrigger?) {
        mSessionId = sessionId
        mOnFmpTrigger = trigger
    }
}
