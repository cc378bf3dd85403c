/*
 * Buffers step-frequency points and moves them in pages into an upload queue, driven by track
 * state changes from the dispatcher it registers with on construction. START and RESUME call
 * start, which marks the uploader initialized, attaches a StepUploadListener to the source once
 * and starts the queue. Points then arrive through addPoint into pendingPoints, and checkUpload
 * decides when doPack enqueues everything past packedIndex. PAUSE and STOP call stopMonitoring,
 * which flushes all remaining points and detaches the source; STOP then reports abnormal counts
 * and resets the source. pendingPoints and packedIndex are guarded by synchronizing on the list,
 * while listener registration and queue start/stop run under lock.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep

import app.account3.AccountManager
import android.content.Context
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import accepted.pipeline.AcceptedCadenceFence
import accepted.pipeline.CadenceOutcome
import accepted.pipeline.CadenceGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.log.AppLog
import redmap.track.core.TrackState
import app.state4.TrackStateDispatcher
import app.state4.StepFrequencyPoint
import app.track2.TrackUpdateListener
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import kotlin.concurrent.withLock
import java.util.concurrent.locks.ReentrantLock

@Suppress("unused")
class StepFrequencyUploader(private val dispatcher: TrackStateDispatcher, context: Context) : TrackUpdateListener {

    companion object {
        private const val TAG = "StepFrequencyUploader"

        /**
         * Only SinkFailed outcomes are logged, with the simple class name of their cause; every
         * other outcome is ignored.
         */
        internal fun logCadenceRuntimeEvent(event: CadenceOutcome) {
            when (event) {
                is CadenceOutcome.SinkFailed ->
                    AppLog.logError(TAG, "accepted cadence sink failed: ${event.cause::class.java.simpleName}")
            }
        }
    }

    private val source: StepUploadController = AndroidStepFrequencyCallbackSource(context)
    private val queue: UploadQueue = StepUploadQueue()
    /**
     * Exposes the companion logger as a plain function value, so outcomes passed to it go only to
     * logCadenceRuntimeEvent.
     */
    @JvmField internal val sink: (CadenceOutcome) -> Unit = Companion::logCadenceRuntimeEvent
    private var callbackRegistered = false
    private var isInitialized = false

    private val scope = CoroutineScope(Dispatchers.Main)

    private val pendingPoints = mutableListOf<StepFrequencyPoint>()
    /**
     * Points in pendingPoints before this index have already been enqueued; the rest are still
     * unpacked.
     */
    private var packedIndex = 0
    /**
     * Set only while checkUpload runs, so a nested call returns at once instead of packing twice.
     */
    private var inCheck = false
    @JvmField internal val fenceTracker = CadenceGate()
    private var lastFence: AcceptedCadenceFence? = null
    /**
     * Selects the packing threshold: 20 unpacked points in the foreground, 50 in the background.
     */
    var foreground = true
    @JvmField val lock = ReentrantLock()

    init {
        dispatcher.listeners.add(this)
    }

    override fun onUpdate(state: TrackState) {
        AppLog.logDebug("RedMapTrack", "StepFrequencyUploader onStatusChange() -->>  $state")
        when (state) {
            // Clears the queue and the buffer and drops both flags, so addPoint discards points
            // until START or RESUME calls start again.
            TrackState.INIT -> {
                AppLog.logDebug(TAG, "INIT初始化步频上传器")
                AppLog.logDebug(TAG, "准备步频上传器")
                queue.clear()
                synchronized(pendingPoints) {
                    pendingPoints.clear()
                    packedIndex = 0
                    inCheck = false
                }
                isInitialized = false
                callbackRegistered = false
            }
            // Resets the source before resuming it, so the counts read later by reportAbnormal
            // begin at this start.
            TrackState.START -> {
                AppLog.logDebug(TAG, "START开始步频采集和上传")
                source.reset()
                AppLog.logDebug(TAG, "开始步频监听")
                source.resume()
                start()
            }
            TrackState.RESUME -> {
                AppLog.logDebug(TAG, "RESUME恢复步频上传")
                AppLog.logDebug(TAG, "开始步频监听")
                source.resume()
                start()
            }
            TrackState.PAUSE -> {
                AppLog.logDebug(TAG, "PAUSE暂停步频上传")
                stopMonitoring()
            }
            // stopMonitoring runs first so every buffered point is enqueued before the abnormal
            // report is sent and the source is reset.
            TrackState.STOP -> {
                AppLog.logDebug(TAG, "RESUME停止步频采集和上传")
                stopMonitoring()
                reportAbnormal(true)
            }
            else -> {
                AppLog.logDebug(TAG, "未知状态: $state")
            }
        }
    }

    fun addPoint(point: StepFrequencyPoint) {
        if (!isInitialized) {
            AppLog.logWarn(TAG, "上传器未初始化，忽略数据点")
            return
        }
        val size = synchronized(pendingPoints) {
            pendingPoints.add(point)
            pendingPoints.size
        }
        // Background example: with packedIndex 0, a check runs at 20 and 40 points and then on
        // every point from 45 onward; checkUpload packs at 50 if the queue is empty, or at 400
        // otherwise.
        val minUnpack = if (foreground) 20 else 50
        if (foreground) {
            checkUpload(size)
        } else {
            // In background, check every 20 new points or once close to the background threshold
            if ((size - packedIndex) % 20 == 0 || (size - packedIndex) >= minUnpack - 5) {
                checkUpload(size)
            }
        }
    }

    fun checkUpload(size: Int) {
        // Both flags are read without the list lock, so a check arriving during another check or
        // before start is skipped.
        if (inCheck || !isInitialized) {
            AppLog.logDebug(TAG, "checkUpload不符合上传条件: mInCheck=$inCheck,isInitialized=$isInitialized")
            return
        }
        val fe = foreground
        val minSize = if (fe) 20 else 50
        val unpack = size - packedIndex
        AppLog.logDebug(TAG, "checkUpload() -->> size:$size, unpack:$unpack, queueEmpty:${queue.isEmpty()}, foreground:$fe, minSize:$minSize")
        this.inCheck = true
        // Packs as soon as the threshold is met but only into an empty queue; a busy queue waits
        // until 400 points pile up. Example: in the foreground, 25 unpacked points with an empty
        // queue are packed, but with a non-empty queue they stay pending.
        if (unpack >= minSize && queue.isEmpty()) {
            doPack(false)
        } else {
            if (unpack >= 400) {
                doPack(false)
            }
        }
        this.inCheck = false
    }

    fun destroy() {
        AppLog.logDebug(TAG, "销毁步频上传器")
        dispatcher.listeners.remove(this)
        AppLog.logDebug(TAG, "停止步频上传")
        // The listener is detached under the same lock that start uses to attach it, so the two
        // cannot interleave.
        lock.withLock {
            queue.stop()
            if (callbackRegistered) {
                source.setListener(null)
                callbackRegistered = false
                AppLog.logDebug(TAG, "步频数据回调已取消注册")
            }
        }
        queue.destroy()
        if (callbackRegistered) {
            source.setListener(null)
            callbackRegistered = false
            AppLog.logDebug(TAG, "步频数据回调已取消注册")
        }
        this.isInitialized = false
    }

    fun doPack(all: Boolean) {
        synchronized(pendingPoints) {
            // A view of the unpacked tail, from packedIndex to the end of the list.
            val subList = pendingPoints.subList(packedIndex, pendingPoints.size)
            val size = subList.size
            val minSize = if (foreground) 20 else 50
            if (size != 0) {
                AppLog.logDebug(TAG, "doPack() 开始 -->> packedIndex=${packedIndex}，当前未打包数量:${size}，packAll:${all}, pageSize:400")
                // Splits the tail into pages of 400. Example: 815 points give pages of 400, 400
                // and 15.
                val totalPages = if (size % 400 == 0) size / 400 else size / 400 + 1
                for (page in 0 until totalPages) {
                    val start = page * 400
                    val end = minOf(start + 400, size)
                    val pageItems = subList.subList(start, end)
                    // Only the last page can be shorter than 400, so only it can be skipped. In
                    // the 815 example, a normal pack skips the 15-point tail and advances
                    // packedIndex by 800, while a pack with all set also enqueues the tail; empty
                    // pages are skipped either way.
                    if (pageItems.size < minSize && (!all || pageItems.isEmpty())) {
                        AppLog.logDebug(TAG, "第${page + 1}页数量:${pageItems.size}，不足${minSize}，跳过打包")
                    } else {
                        AppLog.logDebug(TAG, "第${page + 1}页，[${start},${end - 1}]，数量：${pageItems.size}，foreground:${foreground}")
                        pageItems.forEach { point ->
                            queue.enqueue(point)
                        }
                        // Advancing packedIndex by each enqueued page keeps later passes from
                        // enqueuing the same points again.
                        packedIndex += pageItems.size
                    }
                }
                AppLog.logDebug(TAG, "doPack() 完成 -->> packedIndex=${packedIndex}")
            } else {
                AppLog.logDebug(TAG, "步频 没有数据需要打包")
            }
        }
    }

    fun reportAbnormal(clear: Boolean) {
        val total = source.getState()
        val count = source.getCount()
        val noteId = u_2.b
        // Reports only when noteId is non-empty and the source gave a positive total. Example:
        // total 200 and count 10 give a rate of 0.05, which is sent to both trackers.
        if (noteId != "" && total > 0) {
            val rate = if (total > 0) count.toFloat() / total else 0f
            TrackEvent.EventBuilder().apply {
                eventId = 114160
                pageName = "running_map_page"
                eventName = "running_step_frequency_abnormal"
                addEventParams("run_session_id", u_2.d)
                addEventParams("custom_user_id", AccountManager.getUserId2())
                addEventParams("note_id", noteId)
                addIntParam(total, "total_count")
                addIntParam(count, "abnormal_count")
                addFloatParam(rate, "abnormal_rate")
                eventType = EventType.IMPRESSION
            }.also { TrackerFactory.getTracker().track(it) }
            val f = if (total > 0) count.toFloat() / total else 0f
            TrackerEventDetail.Builder().apply {
                performanceName = "running_step_frequency_abnormal"
                setWeight(1.0)
                addExtra("page_name", "running_map_page")
                addExtra("custom_user_id", AccountManager.getUserId2())
                addExtra("note_id", noteId)
                addExtra("total_count", total.toString())
                addExtra("abnormal_count", count.toString())
                addExtra("abnormal_rate", f.toString())
                addExtra("run_session_id", u_2.d)
            }.also { TrackerManager.instance.track(it) }
            AppLog.logDebug(TAG, "步频异常统计上报: total=$total, abnormal=$count, reset=$clear")
        }
        // The reset happens whether or not a report was sent.
        if (clear) {
            source.reset()
        }
    }

    /**
     * Each call starts the queue, but the callbackRegistered flag keeps the same source from
     * getting a second listener on RESUME.
     */
    fun start() {
        if (!isInitialized) {
            AppLog.logWarn(TAG, "上传器未初始化，先初始化")
            if (isInitialized) {
                AppLog.logDebug(TAG, "上传器已初始化")
            } else {
                AppLog.logDebug(TAG, "初始化步频上传器")
                isInitialized = true
            }
        }
        AppLog.logDebug(TAG, "开始步频上传")
        lock.withLock {
        if (!callbackRegistered) {
            val uploadListener = StepUploadListener(this)
            source.setListener(uploadListener)
            callbackRegistered = true
            AppLog.logDebug(TAG, "步频数据回调已注册")
        }
        queue.start()
        }
    }

    fun stopMonitoring() {
        lock.withLock {
        // Called with all set, so the short last page is enqueued as well and no buffered point is
        // left behind when monitoring stops.
        doPack(all = true)
        // Reads the current fence under the gate's own lock, so the open/closed test sees a
        // consistent fence.
        val hasOpenFence = fenceTracker.lock.withLock {
            val cur = fenceTracker.current
            cur != null && !cur.closed
        }
        // Both branches pause the source, stop the queue and detach the listener; with an open
        // fence, the fence is stored first and the source is paused before the queue stops.
        if (hasOpenFence) {
            storeFence(fenceTracker::currentFence)
            AppLog.logDebug(TAG, "停止步频监听")
            source.pause()
            queue.stop()
            if (callbackRegistered) {
                source.setListener(null)
                callbackRegistered = false
                AppLog.logDebug(TAG, "步频数据回调已取消注册")
            }
        } else {
            queue.stop()
            if (callbackRegistered) {
                source.setListener(null)
                callbackRegistered = false
                AppLog.logDebug(TAG, "步频数据回调已取消注册")
            }
            AppLog.logDebug(TAG, "停止步频监听")
            source.pause()
        }
        }
    }

    /**
     * A null result from the block leaves lastFence unchanged; a non-null fence is kept and also
     * returned.
     */
    fun storeFence(block: () -> AcceptedCadenceFence?): AcceptedCadenceFence? {
        return block()?.also { lastFence = it }
    }
}
