/*
 * Serves three kinds of call that arrive through HammerBridge: reading an A/B flag, dispatching a
 * named JSON method, and loading a code chunk into the running React instance. Each public entry
 * records start, arguments, result and elapsed time with BridgeMonitor under MODULE_NAME, then
 * delegates to a private inner method. The inner method reports its own outcome through a per-call
 * monitor object. The React instance manager is held weakly and re-read on each use, and chunk
 * loading fails when its context or catalyst instance is gone. A chunk file is chosen in a fixed
 * order: the .hbc file on disk, then the plain .jsbundle file, then a prefetched cache entry found
 * through the bundle manifest's content hash.
 */
package com.lorvodex.xhsreactnative.utils

import com.facebook.react.bridge.extraInfo
import androidx.annotation.Keep
import app.discover.AppContainer
import app.firstscreen.RnJsiBridgeMonitor
import app.horizon.host.RnPreRequestHandler
import app.log.AppLog
import app.react.ReactInstanceUtil
import app.storage.KeyValueStore
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.hammerbridge.HammerBridge
import com.lorvodex.prefetch.external.XyJSChunkPrefetchApi
import com.lorvodex.rn.common.provider.JsiResult
import com.lorvodex.rn.tracker.ExternalSettlementWaiter
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.entities.ReactChunkInfo
import com.lorvodex.xhsreactnative.entities.ReactManifest
import com.lorvodex.xhsreactnative.entities.TrackInfo
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import config.RemoteConfigStore
import monitor.BridgeMonitor
import java.io.File
import java.lang.ref.WeakReference
import kotlin.io.readText

@Keep
class JSIBridge(val reactInstanceManager: WeakReference<ReactInstanceManager>) :
    HammerBridge {

    companion object {
        /**
         * Module name given to every BridgeMonitor call in this class.
         */
        const val MODULE_NAME = "JsiBridge"
    }

    /**
     * Returns the flag as a Boolean, Double or String, or null when no source has it. On an
     * exception it returns a JSON error string instead, so callers may get either a raw value or
     * JSON text.
     */
    @Keep
    override fun getABFlag(key: String): Any? {
        try {
            val startTime = System.currentTimeMillis()
            BridgeMonitor.recordInvokeStart(null, MODULE_NAME, "getABFlag", startTime)
            val result = getABFlagInner(key)
            // Arguments are logged only after the lookup has run, so a throwing lookup leaves a
            // trace with a start but no arguments, result or cost.
            BridgeMonitor.recordInvokeArgs(
                null,
                hashMapOf(
                    Pair("key", key),
                ),
                MODULE_NAME, "getABFlag", true
            )
            // Result code 0 is written here even when the value is null; the inner monitor is the
            // one that reports a missing flag as a failure.
            BridgeMonitor.recordInvokeResult(
                null,
                hashMapOf(
                    Pair("result", 0),
                    Pair("message", "suc"),
                    Pair("value", result)
                ), MODULE_NAME, "getABFlag", true
            )
            BridgeMonitor.recordInvokeCost(null, MODULE_NAME, "getABFlag", startTime, System.currentTimeMillis() - startTime)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return JsiResult.execError.toJson()
        }
    }

    /**
     * Expects a JSON object such as {"method":"getItem","args":{"key":"k"}}, where args is
     * optional. Every path returns JsiResult JSON text.
     */
    @Keep
    override fun invokeJSI(jsonParam: String): String {
        try {
            val startTime = System.currentTimeMillis()
            val jsiBridgeMonitor = RnJsiBridgeMonitor()
            jsiBridgeMonitor.params = jsonParam

            var method: String
            val json: JsonObject?
            try {
                // A missing method, a non-object root or a non-object args throws here. The call
                // is then answered with code -1 and the parser message, before any BridgeMonitor
                // trace starts.
                val rootObj = JsonParser().parse(jsonParam).getAsJsonObject()
                method = rootObj["method"].asString
                jsiBridgeMonitor.bridgeName = method
                json = if (rootObj.has("args")) rootObj["args"].asJsonObject else null
            } catch (e: Exception) {
                jsiBridgeMonitor.params = jsonParam
                jsiBridgeMonitor.response = e.message
                jsiBridgeMonitor.isSuccess = "0"
                jsiBridgeMonitor.report()
                return JsiResult(
                    -1,
                    e.message ?: ""
                ).toJson()
            }
            // The trace starts only after parsing succeeds, so malformed input is visible only
            // through jsiBridgeMonitor.
            BridgeMonitor.recordInvokeStart(null, MODULE_NAME, method, startTime)
            if (json != null) {
                BridgeMonitor.recordInvokeArgs(null, json, MODULE_NAME, method, true)
            }
            // The monitor already holds params and the method name; each branch of the inner
            // method reports it exactly once.
            val result = invokeJSIInner(method, json, jsiBridgeMonitor)
            BridgeMonitor.recordInvokeResult(null, result, MODULE_NAME, method, true)
            BridgeMonitor.recordInvokeCost(null, MODULE_NAME, method, startTime, System.currentTimeMillis() - startTime)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return JsiResult.execError.toJson()
        }
    }

    /**
     * Loads chunk segmentId of the current bundle into the running instance and returns whether a
     * script was loaded. localId is recorded but does not affect which file is chosen.
     */
    @Keep
    override fun nativeRequire(localId: Long, segmentId: Long): Boolean {
        // Taken before the try so the catch block can still compute the cost.
        val startTime = System.currentTimeMillis()
        try {
            BridgeMonitor.recordInvokeStart(null, MODULE_NAME, "nativeRequire", startTime)

            BridgeMonitor.recordInvokeArgs(
                null,
                hashMapOf(
                    Pair("localId", localId),
                    Pair("segmentId", segmentId)
                ), MODULE_NAME, "nativeRequire", true
            )
            val result = nativeRequireInner(localId, segmentId)
            BridgeMonitor.recordInvokeResult(
                null,
                hashMapOf(
                    Pair("result", 0),
                    Pair("message", "suc"),
                    Pair("value", result)
                ), MODULE_NAME, "nativeRequire", true
            )
            BridgeMonitor.recordInvokeCost(null, MODULE_NAME, "nativeRequire", startTime, System.currentTimeMillis() - startTime)
            return result
        } catch (e: Exception) {
            // Any exception gives false and ends the trace started above with an error result.
            e.printStackTrace()
            BridgeMonitor.recordInvokeResult(null, JsiResult.execError.toJson(), MODULE_NAME, "nativeRequire", true)
            BridgeMonitor.recordInvokeCost(null, MODULE_NAME, "nativeRequire", startTime, System.currentTimeMillis() - startTime)
            return false
        }
    }

    /**
     * Searches the JSON flag groups first, in the map's key order, and returns from the first
     * group that holds the key. Only then does it fall back to the plain string flags. Each
     * outcome is reported once through its own monitor.
     */
    private fun getABFlagInner(key: String): Any? {
        var value: Any? = null
        val jsiBridgeMonitor = RnJsiBridgeMonitor()
        jsiBridgeMonitor.params = key
        jsiBridgeMonitor.bridgeName = "getABFlag"
        val jsonFlags = RemoteConfigStore.instance.jsonFlags
        for (moduleName in jsonFlags.keys) {
            if (jsonFlags[moduleName]?.has(key) == true) {
                val flag = jsonFlags[moduleName]?.getAsJsonPrimitive(key)
                if (flag != null) {
                    // Every number is converted to Double: a flag stored as 3 comes back as 3.0,
                    // while true stays a Boolean.
                    value = when {
                        flag.isBoolean -> {
                            flag.asBoolean
                        }
                        flag.isNumber -> {
                            flag.asDouble
                        }
                        else -> {
                            // String and others
                            flag.asString
                        }
                    }
                    try {
                        jsiBridgeMonitor.response = value.toString()
                        jsiBridgeMonitor.isSuccess = "1"
                    } catch (e: Exception) {
                        jsiBridgeMonitor.errorMsg = e.message
                        jsiBridgeMonitor.isSuccess = "0"
                    }
                    jsiBridgeMonitor.report()
                    return value
                }
            }
        }

        // Reached only when no JSON group had the key.
        val stringFlags = RemoteConfigStore.instance.stringFlags
        if (stringFlags.containsKey(key)) {
            try {
                value = stringFlags[key]
                jsiBridgeMonitor.response = value.toString()
                jsiBridgeMonitor.isSuccess = "1"
            } catch (e: Exception) {
                jsiBridgeMonitor.errorMsg = e.message
                jsiBridgeMonitor.isSuccess = "0"
            }
            jsiBridgeMonitor.report()
            return stringFlags[key]
        }

        // A missing key is reported as a failure here and yields null.
        jsiBridgeMonitor.response = ""
        jsiBridgeMonitor.isSuccess = "0"
        jsiBridgeMonitor.errorMsg = "AB Flag not exist"
        jsiBridgeMonitor.report()
        return null
    }

    /**
     * @param method: JSIBridge 方法名
     * @param json: JSIBridge 方法参数
     * @return String
     */
    private fun invokeJSIInner(
        method: String,
        json: JsonObject?,
        jsiBridgeMonitor: RnJsiBridgeMonitor
    ): String {
        // Dispatch order is getItem, then preRequestWithClient, then any method listed by the
        // container's JSI bridge, and finally notImpl. extraInfo is null when the weak reference
        // or the context is gone, or when the value is not a map.
        jsiBridgeMonitor.bridgeName = method
        val instanceManager = reactInstanceManager.get()
        val instance = instanceManager?.getCurrentReactContext()?.getCatalystInstance()
        @Suppress("UNCHECKED_CAST")
        val extraInfo = instance?.extraInfo as? Map<String, Any>

        // A stored empty value and an absent entry both give code 0. Only an absent key argument,
        // or no args at all, gives wrongArgs, and even that is reported to the monitor as a
        // success.
        if (method == "getItem") {
            // 没有该 keyParam 返回空字符串
            val key = json?.get("key")?.getAsString()
            val result: JsiResult
            if (key == null) {
                result = JsiResult.wrongArgs
            } else {
                val value: String = KeyValueStore.getDefault().getString(key, null) ?: ""
                result = JsiResult(0, "suc", JsonPrimitive(value))
            }
            jsiBridgeMonitor.response = result.toJson()
            jsiBridgeMonitor.isSuccess = "1"
            jsiBridgeMonitor.report()
            return result.toJson()
        }

        // With no registered handler, the response is code 0 carrying an empty JSON object.
        if (method == "preRequestWithClient") {
            val rnPreRequestHandler: RnPreRequestHandler? =
                ServiceLoader.with<RnPreRequestHandler>(RnPreRequestHandler::class.java)
                    .service
            // Each args value is read as a string; a nested object or array throws, and invokeJSI
            // turns that into execError.
            val keyValues = json?.entrySet()?.associateBy({ it.key }, {
                it.value.asString
            }) ?: mapOf()
            // The handler also receives the instance's extraInfo, or an empty map when that is
            // unavailable.
            val res = rnPreRequestHandler?.getRnPreRequest(
                keyValues,
                (extraInfo ?: emptyMap())
            ) ?: JsonObject()
            val result = JsiResult(0, "suc", res)
            jsiBridgeMonitor.response = result.toJson()
            jsiBridgeMonitor.isSuccess = "1"
            jsiBridgeMonitor.report()
            return result.toJson()
        }

        // 其余方法交给容器注册的 JSI 桥处理
        val jsiBridge = AppContainer.getInstance().jsiBridge
        // A registered bridge is used only for names it lists in methodNames.
        if (jsiBridge != null && jsiBridge.methodNames.contains(method)) {
            val result = jsiBridge.invoke(method, json)
            jsiBridgeMonitor.response = result.toJson()
            jsiBridgeMonitor.isSuccess = "1"
            jsiBridgeMonitor.report()
            return result.toJson()
        }
        // Unlike the branches above, an unknown method is reported as a failure and carries an
        // error message.
        jsiBridgeMonitor.response = JsiResult.notImpl.toJson()
        jsiBridgeMonitor.isSuccess = "0"
        jsiBridgeMonitor.errorMsg = "no such method"
        jsiBridgeMonitor.report()
        return JsiResult.notImpl.toJson()
    }

    /**
     * Returns false without loading when extraInfo, the catalyst instance or a chunk file is
     * missing. info collects each reason as a semicolon-prefixed fragment, e.g. ";reactManifest is
     * null;chunkInfo is null;chunkFile is null or not exists".
     */
    private fun nativeRequireInner(localId: Long, segmentId: Long): Boolean {
        var info = ""
        val monitor = ExternalSettlementWaiter()
        val startTime = System.currentTimeMillis()

        val instanceManager = reactInstanceManager.get()
        val instance = instanceManager?.getCurrentReactContext()?.getCatalystInstance()
        val extraInfo = instance?.extraInfo
        if (extraInfo == null) {
            info += ";extraInfo is null"
            monitor.isSuccess = "0"
            monitor.errorMsg = info
            monitor.report()
            return false
        }

        // A missing bundleType returns false without reporting to the monitor, unlike the other
        // failure paths.
        if (extraInfo["bundleType"] == null) return false
        val bundleType = (extraInfo["bundleType"] as? String) ?: ""
        monitor.bundleType = bundleType
        // Page and bundle details are filled only when the current activity is an
        // XhsReactActivity; otherwise they stay empty.
        val reactActivity =
            reactInstanceManager.get()?.getCurrentReactContext()
                ?.getCurrentActivity() as? XhsReactActivity
        monitor.pageId = reactActivity?.presenter?.rawUrl ?: ""
        monitor.bundlePath = reactActivity?.bundlePath ?: ""
        monitor.bundleMd5 = reactActivity?.matchedPath ?: ""

        val filesDir: String = XYUtilsCenter.getAppContext().filesDir.absolutePath
        var file: String? = null
        // Example: bundleType "demo" and segmentId 5 give
        // <filesDir>/rnbundle_072/demo/chunk.5.jsbundle.hbc. If that file is absent, the same path
        // without .hbc is tried.
        val newChunkPath = String.format(
            "%s/rnbundle_072/%s/chunk.%s.jsbundle.hbc",
            filesDir,
            bundleType,
            segmentId
        )
        if (File(newChunkPath).exists()) {
            file = newChunkPath
        } else {
            val chunkPath = String.format(
                "%s/rnbundle_072/%s/chunk.%s.jsbundle",
                filesDir,
                bundleType,
                segmentId
            )
            if (File(chunkPath).exists()) {
                file = chunkPath
            }
        }

        // Neither local chunk exists, so the manifest is used to find a prefetched copy by content
        // hash.
        if (file == null) {
            // A manifest already held in extraInfo is used first. Otherwise manifest.json is read
            // from the bundle's folder and tagged with the page's track info.
            var reactManifest = extraInfo["manifest"] as? ReactManifest
            if (reactManifest == null) {
                val manifestPath =
                    XYUtilsCenter.getApplication()?.filesDir?.absolutePath + "/rnbundle_072/$bundleType/manifest.json"
                val manifestFile = File(manifestPath)
                if (manifestFile.exists()) {
                    // A read or parse failure throws out to nativeRequire, which returns false.
                    reactManifest = Gson().fromJson(
                        manifestFile.readText(),
                        ReactManifest::class.java
                    )
                    reactManifest!!.setTrackInfo(
                        TrackInfo(
                            bundleType,
                            reactActivity?.presenter?.rawUrl ?: "",
                            reactActivity?.bundlePath ?: "",
                            reactActivity?.matchedPath ?: ""
                        )
                    )
                }
            }

            if (reactManifest == null) {
                info += ";reactManifest is null"
            }

            // Chunks are keyed by segmentId as decimal text, so segment 5 looks up "5".
            val chunkInfo: ReactChunkInfo? = reactManifest?.getRemote()
                ?.getChunks()?.get(segmentId.toString())
            AppLog.logDebug("JSIUtils", "bundleType:$bundleType nativeRequire: $chunkInfo")

            if (chunkInfo == null) {
                info += ";chunkInfo is null"
            }
            // 先检查 prefetch 是否初始化了
            if (!XyJSChunkPrefetchApi.hasInit()) {
                // The prefetch module is set up on demand before its cache is queried.
                ReactInstanceUtil.checkJsChunkPrefetch()
            }
            val chunkFile: File? = XyJSChunkPrefetchApi.getCache(
                chunkInfo?.getContentHash() ?: ""
            )
            // A cached file is accepted only if it exists on disk; otherwise file stays null.
            if (chunkFile == null || !chunkFile.exists()) {
                info += ";chunkFile is null or not exists"
            } else {
                file = chunkFile.absolutePath
            }
        }

        AppLog.logDebug("JSIUtils", "nativeRequire: $file")

        val catalystInstance: CatalystInstance? =
            reactInstanceManager.get()?.getCurrentReactContext()?.getCatalystInstance()
        // This check comes before the missing-file check, so when both fail the error message ends
        // with the catalyst reason.
        if (catalystInstance == null) {
            info += ";catalystInstance is null"
            monitor.isSuccess = "0"
            monitor.errorMsg = info
            monitor.report()
            return false
        }

        if (file == null) {
            monitor.isSuccess = "0"
            monitor.errorMsg = info
            monitor.report()
            return false
        }

        // 实际执行 native require 操作
        reactInstanceManager.get()?.currentReactContext?.catalystInstance?.apply {
            // The chosen path is passed as both the file name and the source URL.
            loadScriptFromFile(file, file, true)
        }

        // The cost covers only this inner method and is recorded only on success.
        monitor.costTime = (System.currentTimeMillis() - startTime).toString()
        monitor.isSuccess = "1"
        monitor.report()
        return true
    }
}
