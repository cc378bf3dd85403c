/*
 * Counts, per noteId and picType key, how many generation chains run and how many have failed, and
 * turns their callbacks into at most one final success or failure report per registration round.
 * register creates a key's state, and reportSuccess, the failure that reaches taskCount, or a
 * settling cancel removes it; calls arriving after removal report nothing. Every public method
 * locks the object, which guards the plain HashMap that all callers share.
 */
package app.valleno.upload

import app.log.AppLog

/**
 * 图片生成结果统一协调器
 *
 * 同一 (noteId, picType) 下可能存在多条调用链，协调它们的成功/失败回调，只上报一次最终结果：
 * - register：注册一条调用链，taskCount +1
 * - reportSuccess：任一链路成功即上报成功并清理状态
 * - reportFailed：失败数达到任务数时上报一次失败并清理状态
 * - reportUploaded：每个 key 只上报一次已上传
 * - cancel：取消一条链路，taskCount -1；没有剩余链路时清理状态且不上报，
 *   剩余链路已全部失败时上报一次失败
 *
 * 所有 public 方法均 synchronized，保证线程安全。
 */
object ImageGenerateResultCoordinator {

    /** 每个 (noteId, picType) 组合的链路状态 */
    private val chainStates = HashMap<String, ChainState>()

    // ================================================================
    // 公开 API
    // ================================================================

    /**
     * 任务注册：每调用一次 taskCount 加 1，表示对应图片有一个新的调用链。
     */
    @Synchronized
    fun register(noteId: String, picType: String) {
        // getOrPut starts a key at zero counts, so the first register gives taskCount 1 and each
        // later one before cleanup adds another chain.
        val key = ValleNoTracker.buildKey(noteId, picType)
        val state = chainStates.getOrPut(key) { ChainState() }
        state.taskCount++
        AppLog.logDebug(TAG, "register: key=$key, taskCount=${state.taskCount}")
    }

    /**
     * 上报失败：某条链路失败时调用。
     * 传入的错误信息只记录第一次（避免多条链路覆盖后丢失首次错误）。
     *
     * @param errorMessage 错误信息
     * @param errorContent 错误内容
     */
    @Synchronized
    fun reportFailed(noteId: String, picType: String, errorMessage: String, errorContent: String) {
        val key = ValleNoTracker.buildKey(noteId, picType)
        val state = chainStates[key]
        // A failure for a key never registered or already settled is only logged, so late
        // callbacks cannot report a second time.
        if (state == null) {
            AppLog.logWarn(TAG, "reportFailed: key=$key, no state found (already cleaned up or never registered)")
            return
        }

        state.failCount++
        // 记录首次失败的错误信息
        if (state.firstErrorMessage == null) {
            state.firstErrorMessage = errorMessage
            state.firstErrorContent = errorContent
        }

        AppLog.logDebug(TAG, "reportFailed: key=$key, failCount=${state.failCount}, taskCount=${state.taskCount}")

        // 只有所有任务都失败了，才最终上报失败
        if (state.failCount >= state.taskCount) {
            // Removing before tracking sends any further callback for this key down the no-state
            // path.
            chainStates.remove(key)
            ValleNoTracker.trackGenerateFailed(
                noteId,
                picType,
                state.firstErrorMessage ?: errorMessage,
                state.firstErrorContent ?: errorContent
            )
            AppLog.logDebug(TAG, "reportFailed: key=$key, all chains failed, final failed reported")
        }
    }

    /**
     * 上报成功：某条链路成功时调用
     */
    @Synchronized
    fun reportSuccess(noteId: String, picType: String) {
        val key = ValleNoTracker.buildKey(noteId, picType)
        // One success settles the key even after earlier failures; removing the state makes the
        // other chains' later results be ignored.
        val state = chainStates.remove(key)
        if (state == null) {
            AppLog.logWarn(TAG, "reportSuccess: key=$key, no state found (already cleaned up or never registered)")
            return
        }
        ValleNoTracker.trackGenerateSuccess(noteId, picType)
        AppLog.logDebug(TAG, "reportSuccess: key=$key, final success reported")
    }

    /**
     * 上报已上传：同一 key 只上报一次
     */
    @Synchronized
    fun reportUploaded(noteId: String, picType: String) {
        val key = ValleNoTracker.buildKey(noteId, picType)
        val state = chainStates[key] ?: return
        // The flag lives in the state, so uploads are reported once per registration round; after
        // cleanup a new register starts with the flag false.
        if (!state.hasReportedUploaded) {
            state.hasReportedUploaded = true
            ValleNoTracker.trackGenerateUploaded(noteId, picType)
            AppLog.logDebug(TAG, "reportUploaded: key=$key")
        }
    }

    /**
     * 取消指定链路：被取消的链路从任务计数中移除，taskCount -= 1。
     *
     * 1. taskCount <= 0 → 没有剩余链路，清理 ChainState，不上报
     * 2. 剩余链路已全部失败 → 清理 ChainState，上报一次失败
     * 3. 其余情况保留 ChainState，等待剩余链路的结果
     */
    @Synchronized
    fun cancel(noteId: String, picType: String) {
        val key = ValleNoTracker.buildKey(noteId, picType)
        val state = chainStates[key] ?: return

        state.taskCount--

        AppLog.logDebug(TAG, "cancel: key=$key, taskCount=${state.taskCount}, failCount=${state.failCount}")
        // 不上报
        if (state.taskCount <= 0) {
            chainStates.remove(key)
            AppLog.logDebug(TAG, "cancel: key=$key, all chains cancelled, cleanup without report")
            return
        }

        // Example: taskCount 3 with 2 failures; one cancel leaves 2 against 2, so every remaining
        // chain has failed and the failure is reported here.
        if (state.failCount >= state.taskCount) {
            chainStates.remove(key)
            ValleNoTracker.trackGenerateFailed(
                noteId,
                picType,
                state.firstErrorMessage ?: "全部链路失败",
                state.firstErrorContent ?: ""
            )
            AppLog.logDebug(TAG, "cancel: key=$key, remaining chains all failed, report failed")
        }
    }

    // ================================================================
    // 内部结构
    // ================================================================

    /**
     * 链路状态跟踪
     *
     * @property taskCount 任务计数：`register` +1, `cancel` -1
     * @property failCount 失败计数：`reportFailed` +1
     */
    private data class ChainState(
        var taskCount: Int = 0,
        var failCount: Int = 0,
        var hasReportedUploaded: Boolean = false,
        var firstErrorMessage: String? = null,
        var firstErrorContent: String? = null
    )

    private const val TAG = "ImageGenerateResultCoordinator"
}
