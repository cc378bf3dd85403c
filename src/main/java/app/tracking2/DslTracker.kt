/*
 * Turns track requests from rendered components into TrackEvent objects and delivers them to
 * listeners. onTrack settles the track index and runs buildTrackRequest, inline when syncMode is
 * set or on the IO scheduler with results passed back on the Android main thread.
 * buildTrackRequest uses supplied data as is, or finds the index's entry in tracker.json and
 * renders it against bindData, through ExpressionEvaluator in protoTrack mode or through the
 * template renderer otherwise. notifyTrackSuccess and notifyTrackFailed log the outcome and
 * forward it to the listeners.
 */
package app.tracking2

import app.canvas.dsl.CanvasHost
import app.canvas.dsl.TemplateRenderer
import app.canvas.dsl.TreeValueMapper
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.dsl.runner.CanvasDebugHelper
import app.eval.ParserType
import app.config2.RenderOptFlags
import app.monitor.PipelineStage
import app.monitor.RenderErrorMonitor
import app.monitor.RenderMonitor
import app.monitor.StageTracer
import timing.timed
import app.registry3.PackageStore
import app.registry3.PackageRegistry
import app.reporting.MsgProducer
import app.template.TemplatePackageSource
import app.tracking.TrackEvent
import app.utils.OpenGlUtils
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.render.Component
import canvas.style.JsonValue
import render.ExpressionEvaluator
import render.SafeNumberParser
import render.TemplateUtils
import render.resolveNodeParser
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DslTracker(
    internal val template: TemplatePackageSource,
    private val dataStore: com.squareup.moshi.Moshi,
    private val dslParser: TemplateRenderer,
    private val primaryListener: TrackCallback,
    private val secondaryListener: TrackCallback
) : TrackListener {
    /** 同步模式：在调用线程解析 tracker 并回调 */
    var syncMode: Boolean = false
    /** proto track 新方案置为true, 转换tracker内容使用ExpressionEvaluator解析 */
    var protoTrack: Boolean = false

    /**
     * Parser level for this template. It falls back to EVALUATE_NODE_PARSER when resolution
     * returns null or throws; a throw is also reported with code -1038. It selects the renderer
     * used in the non-proto path.
     */
    private val renderOptLevel = try {
        resolveNodeParser(template, false, NoOpStringPair) ?: ParserType.EVALUATE_NODE_PARSER
    } catch (t: Throwable) {
        val msg = "DslTrackerImpl parseRenderOptLevel Error:${template.name}_${template.version},error:${t.message}"
        RenderErrorMonitor.reportErrorWithTags(
            template.name,
            template.version,
            -1038,
            msg, t)
        ParserType.EVALUATE_NODE_PARSER
    }
    /**
     * Records parse timings as TrackParseStage, tagged with template name, version and the option
     * value derived from renderOptLevel.
     */
    private val perfRecorder: StageTracer = StageTracer(
        RenderMonitor(
            template.name, template.version,
            TemplateUtils.resolveOptionValue(renderOptLevel, null), 0
        )
    )

    /**
     * Receives both onEvent and onError. secondaryListener receives onEvent only. It starts as
     * primaryListener and can be reassigned.
     */
    var activeListener: TrackCallback = primaryListener
    /**
     * Moshi adapter for Map<Any, Any>. It reads tracker.json through TrackFileLoader and
     * serializes track data into the event name.
     */
    private val dataCache: com.squareup.moshi.JsonAdapter<Map<Any?, Any?>> = dataStore.adapter(com.squareup.moshi.Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))
    /**
     * Data that tracker expressions are evaluated against. A JsonValue is unwrapped to its value
     * before use.
     */
    var bindData: Any? = JsonValue.EMPTY
    /**
     * Lazy, so the tracker.json loader is only built when an entry has to be looked up.
     */
    private val trackerFile = lazy { TrackFileLoader(File(template.resolvePath("tracker.json")), dataCache) }

    /**
     * 对于 index=-1 的情况：
     * 1.有 data 的 tracker 埋点，使用 data 中的 point_id 吧
     * 2.不走 data 的 tracker 埋点，使用 event 中的 point_id 吧
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTrack(index: Int, trackData: Map<Any?, Any?>?, expose: Long?, component: Component<*>?) {
        // Any throw here is reported with code -1027 and swallowed, so tracking never fails the
        // caller.
        try {
            // 若trackData不为空，当组件类型为Fusion时进行二次处理
            val updatedTrackData = if (component != null && !trackData.isNullOrEmpty() && trackData["type"] == "fusion") {
                val resolvedContext = component.canvasContext
                evaluateFusion(resolvedContext, trackData["data"] as? Map<String, Any?>)
            } else trackData
            // track提供了data
            val trackIndex = if (index == -1 && updatedTrackData != null) updatedTrackData.parsePointId() else index
            val renderer = (component?.canvasContext as? CanvasHost)?.renderer
            val requestData = updatedTrackData as Map<String, Any?>?

            if (syncMode) {
                try {
                    val trackerData = buildTrackRequest(trackIndex.toString(), requestData)
                    notifyTrackSuccess(trackIndex, trackerData.first, trackerData.second, expose)
                } catch (e: Exception) {
                    notifyTrackFailed(trackIndex, e)
                }
            } else {
                // 在 IO 线程解析 tracker，主线程回调结果
                val parseSingle = Single.fromCallable(Callable { buildTrackRequest(trackIndex.toString(), requestData) }).subscribeOn(Schedulers.io())
                val mainThread: Scheduler = AndroidSchedulers.mainThread()
                val observeOnMain = parseSingle.observeOn(mainThread)
                val onSuccess = TrackSuccessCallback(this, trackIndex, expose)
                val onError = TrackErrorCallback(this, trackIndex)
                // The UNBOUND scope ties the subscription to no lifecycle, so it runs until the
                // single completes.
                observeOnMain.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND)).subscribe({ onSuccess(it) }, { onError(it) })
            }
        } catch (t: Throwable) {
            val msg = "track上报失败：msg=${t.message}"
            RenderErrorMonitor.reportErrorWithTags(
                template.name,
                template.version, -1027,
                msg, t)
        }
    }

    /**
     * Returns the event and the data used. trackNumber is both the tracker.json key and the event
     * id, so buildTrackEvent throws NumberFormatException unless it parses as an Int. Missing
     * entries throw CanvasException.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    fun buildTrackRequest(trackNumber: String, trackData: Map<String, Any?>?): Pair<TrackEvent, Map<Any?, Any?>> {
        val trackerData = if (protoTrack) {
            val nonNullTrackData = trackData ?: run {
                val compiled = TemplateLoadHelper.instance.fetchTemplateInfo(template, null)
                // The loaded tracker file is cached on the shared template info, so later calls
                // skip the file read.
                if (compiled.styles == null) {
                    val loaded = trackerFile.value.loadTrack(template)
                    compiled.styles = loaded as? Map<String, Any?>
                }
                val rawStyles = compiled.styles ?: throw CanvasException(
                    "Can't find $trackNumber in tracker file", null
                )
                val rawTrackProp = rawStyles[trackNumber] ?: throw CanvasException(
                    "Can't find $trackNumber in tracker file", null
                )
                // A missing resource map is replaced by an empty one rather than failing the
                // parse.
                val resourceMap = compiled.resourceMap ?: HashMap<String, Any?>()
                val currentBind = bindData
                val bindDataInternal = if (currentBind is JsonValue) currentBind.value else currentBind
                CanvasDebugHelper.reset()
                val ctx = ExpressionEvaluator(resourceMap, bindDataInternal, template, compiled, null)
                // timed returns the parsed value together with its cost, which is reported as the
                // parse stage.
                val (parsedValue, costs) = timed(TrackParseAction(ctx, rawTrackProp))
                perfRecorder.reportStage(PipelineStage.TrackParseStage, costs)
                parsedValue as Map<String, Any?>
            }
            // The event name is the JSON text of the track data.
            buildTrackEvent(trackNumber, dataCache.toJson(nonNullTrackData as Map<Any?, Any?>), nonNullTrackData)
        } else {
            val currentBind = bindData
            val rawData = if (currentBind is JsonValue) currentBind.value else currentBind
            val buildRequestData = trackData ?: run {
                // With the optimisation flag on, a trackMap cached in the registry is reused.
                // Otherwise tracker.json is read on every call, and the result is stored in the
                // registry.
                val cacheKeepKey: Map<*, *>? = if (RenderOptFlags.OPT_ENABLED) {
                    PackageRegistry.obtainFor(template).trackMap
                } else {
                    null
                }
                val keysMap: Map<*, *> = cacheKeepKey ?: run {
                    val traKeyMap = trackerFile.value.loadTrack(template)
                    PackageRegistry.obtain(
                        template.fileType,
                        template.name,
                        template.version
                    ).trackMap = traKeyMap
                    traKeyMap
                }

                val trackProp = keysMap[trackNumber] ?: throw CanvasException(
                    "Can't find $trackNumber in tracker file", null
                )

                // When DslLogger is enabled the task goes through runInBackground; otherwise it is
                // invoked inline.
                val bindDataLog = DslDebugTask("DslTracker", null, BindDataMessage(rawData))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(bindDataLog)
                } else {
                    bindDataLog.invoke()
                }
                val (parsedData, costs) = timed {
                    // The tree-diff level maps values with the expression trees registered for this
                    // file type, or none. Every other level uses the default renderer.
                    if (renderOptLevel == ParserType.VIEW_TREE_DIFF_OPT_PARSER) {
                        val globals = PackageStore.cache[template.fileType]?.pageMap ?: emptyMap()
                        TreeValueMapper(template, OpenGlUtils(), SellaVel.getInstance().expressionScope, HashSet<String>())
                            .mapValues(trackProp as Map<Any?, Any?>, rawData, globals, null, null, null)
                    } else {
                        dslParser.render(trackProp as Map<Any, Any?>, rawData, null, null, null)
                    }
                }
                // Parse cost is reported only when the entry came from tracker.json, not when data
                // was supplied.
                perfRecorder.reportStage(PipelineStage.TrackParseStage, costs)
                parsedData as Map<String, Any?>
            }
            val bindDataAfterLog = DslDebugTask("DslTracker", null, BindDataAfterMessage(rawData))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(bindDataAfterLog)
            } else {
                bindDataAfterLog.invoke()
            }
            buildTrackEvent(trackNumber, dataCache.toJson(buildRequestData as Map<Any?, Any?>), buildRequestData)
        }
        return trackerData
    }

    /**
     * Calls the template method named by "function" with "params" (an empty list if absent),
     * scoped to the component's root node. Returns null if data is null, the name is empty, no
     * resource map exists or the result is not a map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun evaluateFusion(context: CanvasContext, trackData: Map<String, Any?>?): Map<String, Any?>? {
        if (trackData == null) return null

        val methodName = TemplateUtils.safeToStringEmpty(trackData["function"])
        if (methodName.isEmpty()) return null

        val args = (trackData["params"] as? List<Any?>).orEmpty()

        val cardData = TemplateLoadHelper.instance.fetchTemplateInfo(template, null)
        val resourceMap = cardData.resourceMap ?: return null
        val currentBind = bindData
        val bindDataInternal = if (currentBind is JsonValue) currentBind.value else currentBind
        CanvasDebugHelper.reset()
        val expressionEvaluator = ExpressionEvaluator(resourceMap, bindDataInternal, template, cardData, null)
        expressionEvaluator.scope = context.rootNode
        val invoked = expressionEvaluator.callMethod(methodName, args)

        return invoked as? Map<String, Any?>
    }

    /**
     * Copies the data before adding expose_duration, so the caller's map is left unchanged. If
     * activeListener throws, secondaryListener is skipped and the error is reported with code
     * -1027.
     */
    fun notifyTrackSuccess(index: Int, trackEvent: TrackEvent, trackData: Map<Any?, Any?>, expose: Long?) {
        try {
            val data = if (expose == null) trackData else LinkedHashMap(trackData).apply {
                this["expose_duration"] = expose
            }
            // An index of -1 is resolved again from event.point_id in the built data.
            val finalIndex = if (index == -1) trackData.parsePointId() else index
            val trackLog = DslDebugTask("DslTracker", null, TrackMessage(finalIndex))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(trackLog)
            } else {
                trackLog.invoke()
            }
            activeListener.onEvent(finalIndex, data)
            secondaryListener.onEvent(finalIndex, data)
        } catch (t: Throwable) {
            RenderErrorMonitor.reportErrorWithTags(
                template.name,
                template.version, -1027,
                "notifyTrackSuccess失败：msg=${t.message}", t
            )
        }
    }

    /**
     * Only activeListener is told of the failure. The error log includes tracker.json file info
     * with its MD5. Exceptions here are reported with code -1028.
     */
    fun notifyTrackFailed(index: Int, throwable: Throwable) {
        try {
            val failedLog = DslDebugTask("DslTracker", throwable, TrackIndexFailedMessage(index, this))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(failedLog)
            } else {
                failedLog.invoke()
            }
            activeListener.onError(throwable)
            val fileMsg = TemplateUtils.getFileInfoWithMd5(template.resolvePath("tracker.json"))
            MsgProducer.logError("Track($index) failed,template:${template.name} fileMsg=$fileMsg|${throwable.message}", "Track(-1) failed")
            SellaVel.getInstance()
        } catch (t: Throwable) {
            RenderErrorMonitor.reportErrorWithTags(
                template.name,
                template.version, -1028,
                "notifyTrackFailed失败：msg=${t.message}", t
            )
        }
    }

    companion object {
        /**
         * Reads event.point_id from the map, passing -1 to safeToInt as the fallback value.
         */
        fun Map<*, *>.parsePointId(): Int {
            val event = this["event"] as? Map<*, *>
            return SafeNumberParser.safeToInt(-1, event?.get("point_id"))
        }

        /**
         * Copies event fields into a TrackEvent. For example, {"event":{"action":"3"}} with index
         * "12" gives eventId 12 and action 3; missing numeric fields become 0.
         */
        @Suppress("UNCHECKED_CAST")
        fun buildTrackEvent(
            index: String,
            eventName: String?,
            trackData: Map<String, Any?>
        ): Pair<TrackEvent, Map<Any?, Any?>> {
            val trackEvent = TrackEvent()
            trackEvent.eventName = eventName ?: ""
            val page = trackData["page"] as? Map<*, *>
            // Set only when page_instance is a Long; other number types are ignored.
            val pageInstance = page?.get("page_instance") as? Long
            if (pageInstance != null) {
                trackEvent.pageInstance = pageInstance.toString()
            }
            val actionValue = SafeNumberParser.safeToLongOrZero((trackData["event"] as? Map<*, *>)?.get("action"))
            val isGoto = SafeNumberParser.safeToLongOrZero((trackData["event"] as? Map<*, *>)?.get("is_goto"))
            val targetDisplayType = SafeNumberParser.safeToIntOrZero((trackData["event"] as? Map<*, *>)?.get("target_display_type"))
            val targetType = SafeNumberParser.safeToIntOrZero((trackData["event"] as? Map<*, *>)?.get("target_type"))
            trackEvent.eventId = index.toInt()
            trackEvent.action = actionValue.toInt()
            trackEvent.putInt("is_goto", isGoto.toInt())
            // Exceptions here are only logged, so the index section is still built.
            try {
                trackEvent.putInt("target_display_type", targetDisplayType)
                trackEvent.putInt("target_type", targetType)
            } catch (t: Throwable) {
                val errorLog = DslErrorTask("dslTrack", t, TrackExceptionMessage(t))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(errorLog)
                } else {
                    errorLog.invoke()
                }
            }
            val indexMap = trackData["index"] as? Map<*, *>
            // Added only when channel_tab_id is a String.
            val channelTabId = indexMap?.get("channel_tab_id") as? String
            if (channelTabId != null) {
                trackEvent.putString("channel_tab_id", channelTabId)
            }
            return Pair(trackEvent, trackData as Map<Any?, Any?>)
        }
    }
}
