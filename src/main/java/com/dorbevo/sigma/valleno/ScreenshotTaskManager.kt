/*
 * Runs screenshot tasks one at a time, with the actual work done outside this class. start copies
 * the constructor tasks into the queue, resets the index and results, and calls processNext.
 * processNext checks load, marks the current task Processing and hands it to the listener through
 * onTaskStarted. The caller must then report back through onResult, which stores the result,
 * advances currentIndex and calls processNext again. enqueue appends tasks with new noteIds and
 * restarts the chain only if it had finished or never started. Whenever the chain stops,
 * GlobalScreenshotTaskManager's processing flag is cleared.
 */
package com.dorbevo.sigma.valleno

import android.content.Context
import android.text.TextUtils
import app.config4.ConfigSyncManager
import app.valleno.upload.ListNote
import app.log.AppLog
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import kotlinx.coroutines.flow.asStateFlow
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs

/**
 * 截图任务队列管理器
 *
 * 负责管理截图任务的队列处理,包括:
 * - 任务入队管理
 * - 任务状态监控
 * - 负载检查
 * - 生命周期管理
 *
 * @param context 上下文
 * @param tasks 待处理的任务列表
 */
class ScreenshotTaskManager(
    private val context: Context,
    internal val tasks: List<ValleNoPageArgs>
) {
    /**
     * 任务状态
     */
    sealed class TaskState {
        object Idle : TaskState()
        /**
         * currentIndex is zero-based, so the second of three tasks is reported as Processing(1,
         * 3).
         */
        data class Processing(val currentIndex: Int, val totalCount: Int) : TaskState()
        data class Completed(val results: List<ListNote>) : TaskState()
        data class LoadTooHigh(val loadInfo: AppLoadMonitor.LoadInfo) : TaskState()
    }

    /**
     * 任务回调接口
     */
    interface TaskCallback {
        /**
         * Called from start or processNext when the load check fails; currentIndex is kept, so a
         * later processNext call retries the same task.
         */
        fun onTooHigh()
        /**
         * Called only for results with a non-empty coverImgUrl; index is the value before it is
         * incremented, and total is the queue size at that moment.
         */
        fun onTaskCompleted(result: ListNote, index: Int, total: Int)
        fun onTaskStarted(task: ValleNoPageArgs, index: Int, total: Int)
        /**
         * Receives a copy of results, including the placeholders added when processNext caught an
         * exception.
         */
        fun onAllCompleted(results: List<ListNote>)
    }

    /**
     * start replaces this list with a copy of tasks, so anything enqueued before start is not
     * kept.
     */
    private var queue = mutableListOf<ValleNoPageArgs>()
    private val results = mutableListOf<ListNote>()
    /**
     * Points at the task awaiting its result; after start, it equals results.size, because every
     * advance also adds one result.
     */
    internal var currentIndex = 0
    private val state = kotlinx.coroutines.flow.MutableStateFlow<TaskState>(TaskState.Idle)
    var listener: TaskCallback? = null
    /**
     * Once true, onResult and processNext clear the global processing flag and return without
     * advancing, so the chain ends at the current task.
     */
    var stopped = false

    init {
        state.asStateFlow()
    }

    /**
     * 追加新任务到队列
     *
     * @param newTasks 新的任务列表
     */
    fun enqueue(newTasks: List<ValleNoPageArgs>) {
        if(newTasks.isEmpty()) {
            AppLog.logDebug("ScreenshotTaskManager", "追加任务列表为空，忽略")
            return
        }
        
        val originalSize = queue.size
        
        // 过滤掉重复任务
        val filteredTasks = newTasks.filter { newTask ->
            val newNoteId = newTask.noteId
            // Tasks without a noteId are dropped, and the duplicate check only compares against
            // the queue, so two new tasks sharing a noteId both pass.
            if (newNoteId != null) {
                queue.none { existingTask -> 
                    existingTask.noteId == newNoteId 
                }
            } else {
                false // noteId为空时丢弃该任务
            }
        }
        
        if (filteredTasks.isEmpty()) {
            AppLog.logDebug("ScreenshotTaskManager", "追加任务全部重复，忽略")
            return
        }
        
        queue.addAll(filteredTasks)
        
        // 智能判断是否需要启动处理
        val shouldStartProcessing = when {
            // 如果当前没有在处理，且队列中有新任务，启动处理
            currentIndex >= originalSize && state.value is TaskState.Completed -> {
                // The run had ended. For example, after 3 tasks are done the index is 3; enqueuing
                // 2 more gives a queue of 5, and processNext picks up index 3.
                AppLog.logDebug("ScreenshotTaskManager", "所有任务已完成，重新启动processNextTask处理")
                true
            }
            // 如果任务队列尚未启动，启动processNextTask
            state.value is TaskState.Idle && currentIndex == 0 -> {
                AppLog.logDebug("ScreenshotTaskManager", "任务队列未启动，开始启动processNextTask处理")
                true
            }
            // 如果正在处理中，新任务会自动被处理，无需启动processNextTask
            else -> {
                // This also covers LoadTooHigh; in that state the new tasks wait until something
                // calls processNext again.
                AppLog.logDebug("ScreenshotTaskManager", "任务处理中，新任务会自动被处理 无需启动processNextTask")
                false
            }
        }
        
        if (shouldStartProcessing) {
            processNext()
        }
    }

    /**
     * 任务处理结果回调
     */
    fun onResult(result: ListNote) {
        // The result is discarded here and currentIndex is not advanced.
        if (stopped) {
            AppLog.logWarn("ScreenshotTaskManager", "任务管理器已停止，跳过后续任务处理")
            GlobalScreenshotTaskManager.setProcessingState(false)
            return
        }
        results.add(result)
        (if (!TextUtils.isEmpty(result.coverImgUrl)) {
            listener?.onTaskCompleted(result, currentIndex, queue.size)
        } else {
            // An empty cover still counts as finished; only the listener notification is skipped.
            AppLog.logDebug("ScreenshotTaskManager", "noteId: " + result.noteId + "  cover为空,不向RN发送通知,开始下一个任务")
        })
        // The index is incremented after notifying, so the listener sees the index of the task
        // that just finished.
        currentIndex++

        // 处理下一个任务
        processNext()
    }

    /**
     * 处理下一个任务
     */
    fun processNext() {
        if (stopped) {
            AppLog.logWarn("ScreenshotTaskManager", "任务管理器已停止，不再处理任务")
            GlobalScreenshotTaskManager.setProcessingState(false)
            return
        }
        if (currentIndex >= queue.size) {
            // 所有任务处理完成
            state.value = TaskState.Completed(results.toList())
            GlobalScreenshotTaskManager.setProcessingState(false)
            listener?.onAllCompleted(results.toList())
            return
        }

        try {
            val startTime = System.currentTimeMillis()

            // 检查当前系统负载
            val currentLoad = AppLoadMonitor.collectLoadInfo(context)
            // Load is rechecked before every task, not only in start, so a run can pause midway.
            if (!currentLoad.canExecute) {
                AppLog.logWarn("ScreenshotTaskManager", "当前系统负载过高，暂停处理任务")
                state.value = TaskState.LoadTooHigh(currentLoad)
                GlobalScreenshotTaskManager.setProcessingState(false)
                listener?.onTooHigh()
                return
            }

            val task = queue[currentIndex]
            state.value = TaskState.Processing(currentIndex, queue.size)
            GlobalScreenshotTaskManager.setProcessingState(true)
            listener?.onTaskStarted(task, currentIndex, queue.size)
        } catch (e: Throwable) {
            AppLog.logError("ScreenshotTaskManager", "处理任务异常: " + e.message)
            // 创建空结果继续处理下一个任务
            val emptyResult = ListNote(queue.getOrNull(currentIndex)?.noteId, "")
            results.add(emptyResult)
            currentIndex++
            processNext()
        }
    }

    /**
     * 开始处理任务
     */
    fun start() {
        // 输出详细的系统负载信息
        val currentLoad = AppLoadMonitor.collectLoadInfo(context)
        val loadLevelDescription = when (currentLoad.level) {
            AppLoadMonitor.LoadLevel.LOW -> "低负载 - 系统资源充足"
            AppLoadMonitor.LoadLevel.MEDIUM -> "中等负载 - 系统资源一般"
            AppLoadMonitor.LoadLevel.HIGH -> "高负载 - 系统资源紧张"
            AppLoadMonitor.LoadLevel.CRITICAL -> "临界负载 - 系统资源严重不足"
        }
        
        AppLog.logDebug("ScreenshotTaskManager", """系统负载检测:${currentLoad}负载描述: $loadLevelDescription
        """.trimIndent())
        
        // 检查系统负载
        if (!currentLoad.canExecute) {
            AppLog.logWarn("ScreenshotTaskManager", "系统负载过高，无法执行截图任务")
            state.value = TaskState.LoadTooHigh(currentLoad)
            listener?.onTooHigh()
            GlobalScreenshotTaskManager.setProcessingState(false)
            AppLog.logWarn("ScreenshotTaskManager", "截图队列未初始化成功，无法开始处理任务")
            return
        }

        // 初始化队列
        queue = tasks.toMutableList()
        AppLog.logDebug("ScreenshotTaskManager", """
            任务队列已初始化:- 原始任务数: ${tasks.size}- 实际处理数: ${queue.size}- 负载等级: ${currentLoad.level}
        """.trimIndent())

        if (queue.isNotEmpty()) {
            AppLog.logDebug("ScreenshotTaskManager", "开始处理任务队列，总数: " + queue.size)
            // The index and results are reset here, so calling start again reruns all tasks from
            // the beginning.
            currentIndex = 0
            results.clear()
            processNext()  // 处理第一个任务
        } else {
            AppLog.logWarn("ScreenshotTaskManager", "任务队列为空，无需处理")
            // An empty task list finishes immediately, with an empty result list and no
            // onTaskStarted call.
            state.value = TaskState.Completed(emptyList())
            GlobalScreenshotTaskManager.setProcessingState(false)
            listener?.onAllCompleted(emptyList())
        }
    }

    companion object {
        /**
         * This value is read once, when the companion object is first accessed.
         */
        internal val initialLoad = ConfigSyncManager.getListTakeCoverCount()
    }

}
