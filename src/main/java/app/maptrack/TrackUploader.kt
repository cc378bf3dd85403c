/*
 * Turns a RedMapTracker's recorded points into numbered batches for upload and settles the run
 * when tracking stops. Tracker state events drive it: INIT resets counters and flags, and START
 * and RESUME bind callbacks and run the TrackUploadQueue unless finalizing. PAUSE packs every
 * pending point, and STOP claims the end once. checkUpload packs pages when enough points wait.
 * Success goes to uploadListener once per claim through finishPending, and drain failures go to
 * onFailure.
 */
package app.maptrack

import app.config4.ConfigSyncManager
import app.log.AppLog
import app.track2.TrackUpdateListener
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.lorvodex.redmap.basepoimap.sport.track.upload.TrackLiveBatchRangeExhaustedException
import redmap.track.core.RedMapTracker
import redmap.track.core.TrackState
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 负责以下任务：
 * 1. 监听轨迹状态
 * 2. 批量打包轨迹点并加入上传队列
 * 3. 停止时的上传收尾与结算
 */
class TrackUploader(
    private val uploadListener: UploadListener,
    private val session: RedMapTracker,
) : TrackUpdateListener {
    /**
     * Reads the bypass-drain config flag; STOP consults it only when resumedFromPause is set.
     */
    private val networkChecker: () -> Boolean = SportTrackBypassFlagRef(ConfigSyncManager)
    private val drainer: TrackUploadQueue = TrackUploadQueue(null)
    /**
     * Open claim on the run's end. The first STOP sets it, and finishPending, RESUME and INIT
     * clear it.
     */
    val endRequested = AtomicBoolean(false)
    /**
     * Set by onEvent after reporting a failure; STOP, RESUME, finishPending and INIT clear it.
     */
    val blockFinalized = AtomicBoolean(false)
    /**
     * Keeps a STOP that arrives while finalizing from ending the track twice; only INIT clears it.
     */
    private val endPending = AtomicBoolean(false)
    var foreground: Boolean = true
    /**
     * Count of tracker points already packed; getPointsFrom reads from this index.
     */
    var packedIndex = 0
    /**
     * Next batch id; after INIT the ids run 1, 2, 3, one per packed page.
     */
    var batchCounter = 0x1
    private var mInCheck: Boolean = false
    private var liveBatchRange: IntRange? = null
    @Volatile
    var currentBlock: UploadError? = null
    @Volatile
    var finalizing: Boolean = false
    var resumedFromPause: Boolean = false
    var tailEmpty: Boolean = false

    init {
        session.listeners.add(this)
    }

    override fun onUpdate(state: TrackState) {
        AppLog.logDebug("RedMapTrack", "TrackUploader onStatusChange() -->>  $state")
        when (state) {
            TrackState.INIT -> {
                AppLog.logDebug("RedMapTrack", "TrackUploader prepare()")
                packedIndex = 0
                drainer.reset()
                batchCounter = 1
                liveBatchRange = null
                mInCheck = false
                endRequested.set(false)
                blockFinalized.set(false)
                currentBlock = null
                resumedFromPause = false
                tailEmpty = false
                endPending.set(false)
            }

            TrackState.START -> {
                resumedFromPause = false
                tailEmpty = false
                if (finalizing) return
                bindDrainCallbacks()
                drainer.start()
            }

            TrackState.RESUME -> {
                resumedFromPause = false
                tailEmpty = false
                // RESUME drops any open end claim and recorded block, so the next STOP opens a
                // fresh claim.
                endRequested.set(false)
                blockFinalized.set(false)
                currentBlock = null
                if (finalizing) return
                bindDrainCallbacks()
                // A drain left idle by an earlier STOP but still uploading is revived by clearing
                // idle and paused. A drain that is not uploading is started again.
                if (drainer.idle && drainer.uploading) {
                    drainer.idle = false
                    drainer.paused = false
                } else if (!drainer.uploading) {
                    drainer.start()
                }
            }

            TrackState.PAUSE -> {
                if (finalizing) return
                doPack(true)
            }

            TrackState.STOP -> {
                if (finalizing) {
                    // Ends the track directly, without an endRequested claim; endPending allows
                    // this only once.
                    if (endPending.compareAndSet(false, true)) doEndTrack()
                    return
                }
                // A second STOP while a claim is open does not settle again; it only re-reports
                // the latest block.
                if (!endRequested.compareAndSet(false, true)) {
                    AppLog.logDebug("RedMapTrack", "TrackUploader STOP 已有结算授权，忽略重复停止")
                    currentBlock?.let { uploadListener.onFailure(it) }
                    return
                }
                blockFinalized.set(false)
                currentBlock = null

                // Settles now if the tail is known empty, if resumedFromPause is set and the flag
                // is true, or if the drain has paused. Otherwise the drain's onReset settles
                // later.
                if (tailEmpty) {
                    AppLog.logDebug("RedMapTrack", "TrackUploader STOP 已证明恢复尾部为空，直接进入结算")
                    finishPending()
                } else if (resumedFromPause && networkChecker.invoke()) {
                    AppLog.logDebug("RedMapTrack", "TrackUploader STOP 进程恢复暂停态无本地上传队列，直接结束")
                    finishPending()
                } else if (drainer.paused) {
                    AppLog.logDebug("RedMapTrack", "TrackUploader STOP 上传已完成，重试结束接口")
                    finishPending()
                } else if (drainer.idle) {
                    AppLog.logDebug("RedMapTrack", "TrackUploader STOP 上传仍在 drain，重试 drain")
                    // The drain is already idle from an earlier STOP, so only the gate's busy flag
                    // is cleared, under its lock.
                    synchronized(drainer.batchGate.lock) { drainer.batchGate.busy = false }
                } else {
                    // Packing has to come before idle is set, because doPack stops queueing
                    // batches once the drainer is stopped. packAll also keeps a tail of fewer than
                    // 20 points.
                    doPack(true)
                    synchronized(drainer.batchGate.lock) { drainer.batchGate.busy = false }
                    drainer.idle = true
                    // With no network, the failure goes at once through QueueCallback(drainer, 1)
                    // while the gate's lock is held.
                    val gate = drainer.connectionState
                    val onUnavailable = QueueCallback(drainer, 1)
                    synchronized(gate.lock) {
                        if (!gate.connected) {
                            onUnavailable.invoke(UploadError.NETWORK_UNAVAILABLE)
                        }
                    }
                    AppLog.logDebug("RedMapTrack", "TrackUploader 状态已停止")
                }
            }
        }
    }

    /**
     * Packs when at least 20 points wait and both upload queues are empty. It also packs when at
     * least 400 wait, whatever the queues hold. Between those limits, with a busy queue, it waits.
     */
    fun checkUpload(size: Int) {
        if (mInCheck) {
            AppLog.logWarn("RedMapTrack", "TrackUploader mInCheck=true -->> 忽略")
            return
        }
        val unpacked = size - packedIndex
        val queueEmpty = synchronized(drainer.lock) {
            drainer.pendingQueue.isEmpty() && drainer.priorityQueue.isEmpty()
        }
        AppLog.logDebug(
            "RedMapTrack",
            "TrackUploader checkUpload() -->> size:$size, unpack:$unpacked, queueEmpty:$queueEmpty, foreground:$foreground, minSize:20"
        )
        mInCheck = true
        if (unpacked >= 20) {
            // Emptiness is read again under drainer.lock just before packing; the first read only
            // feeds the log.
            val stillEmpty = synchronized(drainer.lock) {
                drainer.pendingQueue.isEmpty() && drainer.priorityQueue.isEmpty()
            }
            if (stillEmpty) {
                doPack(false)
                mInCheck = false
                return
            }
        }
        if (unpacked >= 400) {
            doPack(false)
        }
        mInCheck = false
    }

    /**
     * Cuts the points past packedIndex into 400-point pages, one batch each. A page under 20 is
     * skipped unless packAll is set. Only the last page can be short, so a skipped page stays
     * unpacked for a later call. Example: 415 points with packAll false make one batch of 400, and
     * packedIndex rises by 400.
     */
    fun doPack(packAll: Boolean) {
        val points: List<RedMapPoint> = session.getPointsFrom(packedIndex)
        val size = points.size
        if (size == 0) {
            AppLog.logDebug("TrackUploader", "轨迹点 没有数据需要打包")
            return
        }
        AppLog.logDebug("RedMapTrack",
            "TrackUploader doPack() 开始 packAll:${packAll}-->> packedIndex=${packedIndex}，当前未打包数量:${size}，" + ", pageSize:400"
        )
        val pageCnt = if (size % 400 == 0) size / 400 else size / 400 + 1
        if (pageCnt == 0) {
            AppLog.logDebug("RedMapTrack",
                "TrackUploader doPack() 完成 -->> pageCnt =0 跳过打包"
            )
        }
        for (page in 0 until pageCnt) {
            val start = page * 400
            val end = minOf(start + 400, size)
            val list = points.subList(start, end)
            if (list.size < 20 && (!packAll || list.isEmpty())) {
                AppLog.logDebug(
                    "RedMapTrack",
                    "TrackUploader 第${page + 1}页数量:${list.size}，不足20，跳过打包",
                )
            } else {
                AppLog.logDebug("RedMapTrack",
                    "TrackUploader 第${batchCounter}次打包，第${page + 1}页，[${start},${end - 1}]，foreground:" + foreground)
                val range = liveBatchRange
                // Once a live batch range is set, an id outside it throws; pages packed earlier in
                // this call stay counted.
                if (range != null && !range.contains(batchCounter)) {
                    throw TrackLiveBatchRangeExhaustedException(batchCounter, range.last)
                }
                val packed = TrackPackedBatch(
                    session.trackId,
                    batchCounter++,
                    session.section,
                    ArrayList(list)
                )
                AppLog.logDebug("TrackUploader",
                    "addPacked batchId:${packed.batchIndex}, isStopped:${drainer.idle}")
                // An idle drainer gets no new batch, yet the id is used up and packedIndex still
                // moves past these points.
                if (!drainer.idle) {
                    drainer.priorityQueue.offer(packed)
                }
                packedIndex += list.size
            }
        }
        AppLog.logDebug("RedMapTrack",
            "TrackUploader doPack() 完成 -->> packedIndex=$packedIndex"
        )
    }

    /** The drain's failure callback for both resets and events; destroy sets it to null. */
    var packCallback: ((UploadError) -> Unit)?
        get() = drainer.onEvent
        set(value) {
            drainer.onReset = value
            drainer.onEvent = value
        }

    /** The drain that packs and uploads the batches; destroy cancels it. */
    val packScheduler: TrackUploadQueue
        get() = drainer

    fun bindDrainCallbacks() {
        // onReset is the drain's completion (after STOP, every batch is uploaded): the run ends. onEvent records the
        // latest block; a failure is passed on once per claimed STOP, and only after an end is requested.
        drainer.onReset = { _: UploadError ->
            finishPending()
        }
        drainer.onEvent = { reason: UploadError ->
            currentBlock = reason
            if (endRequested.get() && blockFinalized.compareAndSet(false, true)) {
                uploadListener.onFailure(reason)
            }
        }
    }

    /**
     * Only the caller that flips endRequested from true to false ends the track, so a STOP settle
     * and a later drain completion can't both report success.
     */
    fun finishPending() {
        if (endRequested.compareAndSet(true, false)) {
            blockFinalized.set(false)
            currentBlock = null
            doEndTrack()
        }
    }

    /**
     * Reports the tracker's stats as success; callers gate it with endRequested or endPending.
     */
    fun doEndTrack() {
        val tracker = session
        AppLog.logDebug("RedMapTrack", "TrackUploader doEndTrack() -->>  " + tracker)
        val stats = tracker.stats
        uploadListener.onSuccess(stats)
    }
}
