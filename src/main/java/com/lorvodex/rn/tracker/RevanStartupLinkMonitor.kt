/*
 * Records whether each React Native startup stage succeeded in a session and sends one load-phase
 * measurement per stage. RevanLinkFactory.start reserves a session id and reports its RN_INIT
 * monitor, and getOrCreate hands out the monitors for later stages. report skips a stage when an
 * earlier stage already holds an error code. Otherwise it merges errors from RevanMonitor.sessions
 * and sends the result through FeApmTracker, with context taken from contextsBySession. Nothing
 * runs while monitorEnabled is false.
 */
package com.lorvodex.rn.tracker

import com.google.gson.reflect.TypeToken
import config.RemoteConfigStore
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import app.log.AppLog
import app.firstscreen.RevanMonitor
import app.firstscreen.RevanTrackContextEvent
import app.firstscreen.RnStage
import org.json.JSONObject

class RevanStartupLinkMonitor {
    /**
     * getOrCreate sets this, and report reads it, so calling report on an instance built any other
     * way throws before anything is sent.
     */
    lateinit var stage: RnStage
    private var reported = false
    var errorCode = ""
    private var errorMsg = ""
    private var sessionId: String = ""

    private val extraJson = JSONObject()

    /**
     * A new message overwrites by default, unlike applyErrorCode, which keeps the first code. The
     * log line shows the stored message, which may be the earlier one.
     */
    fun markErrorMsg(errorMsg: String, overWrite: Boolean? = true) {
        if (this.errorMsg == "" || overWrite == true) {
            this.errorMsg = errorMsg
        }
        AppLog.logError("RevanStartupLinkMonitor", "markErrorMsg: ${this.errorMsg}")
    }

    fun applyErrorCode(errorCode: String, overWrite: Boolean? = false) {
        if (this.errorCode == "" || overWrite == true) {
            this.errorCode = errorCode
        }
    }

    fun report() {
        if (!monitorEnabled) return
        if (reported) return
        // The flag is set before the prior-stage check, so a report cut short by an earlier error
        // still counts as done and is never retried.
        reported = true

        extraJson.put("sessionId", sessionId)

        monitorsBySession[sessionId]?.let { monitors ->
            // 先校验前置monitor是否有error，若有则瞬间结束此上报周期
            val stages = listOf(RnStage.RN_INIT, RnStage.RN_CONTAINER_INIT, RnStage.RN_RENDER)
            // For example, RN_RENDER has index 2, so RN_INIT and RN_CONTAINER_INIT are checked.
            // RN_INIT, or a stage outside this list (index -1), checks nothing.
            val currentIdx = stages.indexOf(stage)
            for (i in 0 until currentIdx) {
                val prevMonitor = monitors.find { it.stage == stages[i] }
                if (prevMonitor != null && prevMonitor.errorCode != "") {
                    return // 前面的阶段有error错误，直接结束当前监听周期
                }
            }
        }

        // 从v2 monitor里同步数据
        RevanMonitor.sessions[sessionId]?.forEach { (_, info) ->
            info.errorCode?.let { errorCode = it }
            info.errorMessage?.let { markErrorMsg(it, true) }
        }

        // Success depends on the error code alone, so a message with no code still reports 1.
        val isSuccess: Int = if (errorCode == "") 1 else 0
        val track = RevanLoadPhaseTrack(
            rnStage = stage.code,
            isSuccess = isSuccess,
            errorCode = errorCode,
            errorMsg = errorMsg,
            extraInfo = extraJson.toString()
        )
        val context = contextsBySession[sessionId]
        FeApmTracker(track.getMeasurementName()).apply {
            commonFields.contextArtifactName = context?.artifactName
                ?: if (stage.code == RnStage.RN_INIT.code) "rnInit" else ""
            commonFields.contextMatchedPath = context?.contextMatchedPath ?: ""
            commonFields.contextRoute = context?.contextRoute ?: ""
            commonFields.contextArtifactVersion = context?.contextArtifactVersion ?: ""
            commonFields.measurementData = track
        }.let { FeApmTracker.send(it) }
        AppLog.logInfo(
            "RevanStartupLinkHelper",
            "track: $track"
        )
    }

    object RevanLinkFactory {
        fun getOrCreate(sessionId: String, stage: RnStage): RevanStartupLinkMonitor? {
            if (!monitorEnabled) return null
            // Repeated calls for the same session and stage return the same instance, so they
            // share one reported flag.
            val monitors = monitorsBySession.getOrPut(sessionId) { ArrayList() }
            var monitor = monitors.find { it.stage == stage }
            if (monitor == null) {
                monitor = RevanStartupLinkMonitor()
                monitor.stage = stage
                monitor.sessionId = sessionId
                monitors.add(monitor)
            }
            return monitor
        }

        fun start(extraInfo: String?):String?{

            if (!monitorEnabled) return null

            // 分配包含开始页面的sessionId
            // 获取5位随机字符
            val charPool = ('a'..'z').toList()
            // Five letters from a-z allow 26^5 = 11,881,376 ids. Letters come from the default
            // generator, and an id already held in monitorsBySession is drawn again.
            val sessionId =
                generateSequence {
                    (0 until 5).map {
                        charPool[Random.nextInt(0, charPool.size)]
                    }.joinToString("")
                }.first { monitorsBySession.putIfAbsent(it, ArrayList()) == null }
            // 2、从v1监听者中获取错误信息，然后初始化监听者
            val sessions = RevanMonitor.sessions
            val v1InitSr = RevanMonitor.getSession(RnStage.RN_INIT.code)
            val monitor = getOrCreate(sessionId, RnStage.RN_INIT)
            // The monitor is new, so both fields are empty and the RN_INIT session's values are
            // taken despite the no-overwrite flags.
            v1InitSr?.errorCode?.let { monitor?.applyErrorCode(it) }
            v1InitSr?.errorMessage?.let { monitor?.markErrorMsg(it, false) }

            // 附加外部传入的信息
            monitor?.extraJson?.put("startLocation", extraInfo)
            monitor?.report()
            return sessionId

        }

    }

    companion object {

        val monitorsBySession = ConcurrentHashMap<String, ArrayList<RevanStartupLinkMonitor>>()
        val contextsBySession = ConcurrentHashMap<String, RevanTrackContextEvent>()
        /**
         * This is read once when the companion is initialized, so a later change to the remote
         * value has no effect within this process.
         */
        val monitorEnabled: Boolean = RemoteConfigStore.getValue(
            default = false,
            key = "andr_revan_monitor_enable",
            typeToken = object : TypeToken<Boolean>() {}.type
        ) as Boolean

    }
}
