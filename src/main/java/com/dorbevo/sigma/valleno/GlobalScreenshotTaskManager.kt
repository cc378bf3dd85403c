/*
 * Collects screenshot events from any thread into a shared pending list. Events with a null or
 * empty noteId, or a noteId already in the list or already recorded as processed, are dropped.
 * When an activity is bound and the processing flag is clear, a trigger is posted to the main
 * thread. The trigger snapshots the list, registers every note not yet processed into taskMap, and
 * hands those tasks to an existing or new PersonTrackValleNoFragment in the activity's container.
 * onTaskResult closes the loop: a non-empty cover URL moves the noteId into processedNoteIds so
 * later enqueues and registrations skip it, while an empty one only drops the task so it can be
 * retried. pendingArgs is guarded by locking on itself, taskMap and processedNoteIds are
 * concurrent maps, and currentActivity and isProcessing are plain fields.
 */
package com.dorbevo.sigma.valleno

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.valleno.upload.ListNote
import app.log.AppLog
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import java.util.concurrent.ConcurrentHashMap

/**
 * 全局截图任务管理器
 * 负责管理全局缓存的事件列表，支持合并处理和重复检测
 */
object GlobalScreenshotTaskManager {

    // 全局缓存的事件列表
    @JvmField internal val pendingArgs = mutableListOf<ValleNoPageArgs>()
    /**
     * Bound to the main looper so fragment work runs on the main thread even when enqueueEvents is
     * called from a background thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 任务管理相关数据结构
    @JvmField internal val taskMap = ConcurrentHashMap<String, TaskInfo>() // key: noteId, value: 任务信息
    /**
     * Written only by onTaskResult, and only when the cover URL is non-empty. enqueueEvents and
     * registerTasks read it to skip notes that are already done.
     */
    @JvmField internal val processedNoteIds = ConcurrentHashMap<String, String>() // key: noteId, value: remoteMediaKey

    // 任务状态枚举
    enum class TaskStatus {
        // A TaskInfo starts as PENDING when registered; onTaskResult sets COMPLETED or FAILED and
        // then removes the entry from taskMap.
        PENDING,    // 待处理
        PROCESSING, // 处理中
        COMPLETED,  // 已完成
        FAILED      // 失败
    }

    // 任务信息数据类
    data class TaskInfo(
        val noteId: String,
        val args: ValleNoPageArgs,
        val addTime: Long = System.currentTimeMillis(),
        var status: TaskStatus = TaskStatus.PENDING
    )

    // 当前绑定的Activity
    internal var currentActivity: FragmentActivity? = null

    // 任务队列是否正在处理中
    @JvmField internal var isProcessing = false

    /**
     * 设置处理状态，用于队列状态同步
     */
    fun setProcessingState(processing: Boolean) {
        // enqueueEvents reads this flag to decide whether to post a trigger. While it stays true,
        // new events are only cached and wait for a later trigger.
        isProcessing = processing
        AppLog.logDebug("GlobalScreenshotTaskManager", "任务队列处理状态已更新: isProcessing=$processing")
    }

    /**
     * 注册任务到任务管理器
     * 根据processedNoteIds进行过滤
     */
    fun registerTasks(args: List<ValleNoPageArgs>): List<ValleNoPageArgs> {
        // Returns a fresh empty list and leaves taskMap untouched.
        if (args.isEmpty()) {
            AppLog.logDebug("GlobalScreenshotTaskManager", "任务列表为空")
            return emptyList()
        }

        val filteredTasks = mutableListOf<ValleNoPageArgs>()

        // Args with a null noteId are dropped here, but an empty noteId passes. Only
        // processedNoteIds is checked, so a noteId already in taskMap is registered again with a
        // new addTime.
        args.forEach { arg ->
            arg.noteId?.let { noteId ->
                // 检查是否已经被处理过
                if (processedNoteIds.containsKey(noteId)) {
                    return@forEach // 跳过已处理的任务
                }

                // 记录到taskMap
                taskMap[noteId] = TaskInfo(noteId, arg)
                filteredTasks.add(arg)
            }
        }

        // Duplicates in the input are kept. For [A, B, A] with nothing processed, the result has
        // three items and taskMap has two entries.
        return filteredTasks
    }

    /**
     * 添加事件到全局缓存
     * @param source 事件来源，用于日志
     * @param args 事件列表
     */
    @JvmStatic fun enqueueEvents(source: String, args: List<ValleNoPageArgs>) {
        // Returns before taking the lock, so no trigger is posted.
        if (args.isEmpty()) {
            AppLog.logInfo("GlobalScreenshotTaskManager", "[$source] 事件列表为空")
            return
        }

        // The same lock is used by triggerScreenshotTasks and getPendingCount, so the list is
        // never changed while one of them reads or copies it.
        synchronized(pendingArgs) {
            // 第一步：去重，过滤掉已经处理过的事件
            val newEvents = args.filter { event ->
                val noteId = event.noteId
                // An event survives only if its noteId is non-null, non-empty and not yet in
                // processedNoteIds.
                noteId != null && noteId.isNotEmpty() && !processedNoteIds.containsKey(noteId)
            }

            if (newEvents.isEmpty()) {
                AppLog.logDebug("GlobalScreenshotTaskManager", "[$source] 事件全部已处理，忽略")
                // Returning here releases the lock and skips the trigger step.
                return
            }

            // 第二步：合并，按noteId去重
            val existingNoteIds = pendingArgs.mapNotNull { it.noteId }.toMutableSet()
            // Checked against what is already cached and against earlier events in this call, so
            // only the first event per noteId gets added.
            val mergedEvents = newEvents.filter { event ->
                val noteId = event.noteId
                // Example: pending holds A and the call receives [A, B, B, C], none processed.
                // newEvents keeps all 4, mergedEvents keeps [B, C], and the pending count becomes
                // 3.
                noteId != null && noteId.isNotEmpty() && existingNoteIds.add(noteId)
            }

            // 添加到缓存
            pendingArgs.addAll(mergedEvents)

            AppLog.logDebug("GlobalScreenshotTaskManager", """
                [$source] 收到事件:
                - 原始事件数: ${args.size}
                - 新增事件数: ${newEvents.size}
                - 合并之后事件数: ${mergedEvents.size}
                - 当前缓存总数: ${pendingArgs.size}
                - 当前绑定Activity: ${currentActivity?.javaClass?.simpleName ?: "无"}
            """.trimIndent())
        }

        // 第三步：立即尝试处理（基于Activity绑定状态）
        currentActivity?.let { activity ->
            if (!isProcessing) {
                // 有Activity绑定且任务队列未处理中，在主线程触发处理
                AppLog.logDebug(
                        "GlobalScreenshotTaskManager",
                        "[$source] 当前有Activity绑定(${activity.javaClass.simpleName})且任务队列未处理中，开始添加任务处理"
                )
                // isProcessing is not set before posting, so several enqueues that arrive before
                // this runnable executes can each post a trigger.
                mainHandler.post {
                    triggerScreenshotTasks(activity)
                }
            } else {
                // 有Activity绑定但任务队列正在处理中，事件已缓存，等待队列空闲后处理
                AppLog.logDebug(
                        "GlobalScreenshotTaskManager",
                        "[$source] 当前有Activity绑定(${activity.javaClass.simpleName})但任务队列正在处理中，事件已缓存，等待队列空闲后处理"
                )
            }
        } ?: run {
            // 无Activity绑定，事件已缓存，等待下次绑定Activity时处理
            AppLog.logInfo(
                    "GlobalScreenshotTaskManager",
                    "[$source] 当前无Activity绑定，事件已缓存，等待Activity onResume时处理"
            )
        }
    }

    /**
     * 触发截图任务
     * 只有在MPA_TAKE_COUNT未用完的情况下，才自动添加PersonTrackValleNoFragment
     * 添加任务之前，使用processedNoteIds进行过滤
     */
    fun triggerScreenshotTasks(activity: FragmentActivity): Int {
        // 获取所有待处理事件
        val allArgs = synchronized(pendingArgs) {
            // This return leaves triggerScreenshotTasks itself, because the synchronized block is
            // inline. Otherwise a copy is taken so the lock is not held during fragment work;
            // pendingArgs itself is not emptied here.
            if (pendingArgs.isEmpty()) {
                AppLog.logDebug("GlobalScreenshotTaskManager", "全局缓存为空，无需处理")
                return 0
            }
            pendingArgs.toList()
        }

        // 获取list_map_ghost_map_container的ID
        val containerId = try {
            activity.resources.getIdentifier(
                "list_map_ghost_map_container",
                "id",
                activity.packageName
            )
        } catch (e: Exception) {
            AppLog.logError("GlobalScreenshotTaskManager", "获取容器ID失败: ${e.message}")
            -1
        }

        // -1 is the value produced by the catch branch above.
        if (containerId == -1) {
            AppLog.logError("GlobalScreenshotTaskManager", "无法获取 Fragment 容器 ID")
            return 0
        }

        // Becomes true only when the filtered tasks were actually handed to a fragment. Any
        // exception during registration or fragment work yields false.
        val createOrReuseSuccess = try {
            // 先注册任务
            val filteredTasks = registerTasks(allArgs)

            if (filteredTasks.isEmpty()) {
                AppLog.logDebug("PersonTrackValleNo", "过滤后任务列表为空，所有任务都已处理或正在处理中")
                false
            } else {
                // When this returns false, no fragment is touched, but the tasks registered above
                // stay in taskMap.
                if (PersonTrackValleNoFragment.hasRemainingQuota()) {
                    val existingFragment = activity.supportFragmentManager
                        .findFragmentByTag("person_track_ghost_map_fragment") as? PersonTrackValleNoFragment

                    // A fragment found under this tag gets the new tasks appended, instead of a
                    // second fragment being added with the same tag.
                    if (existingFragment != null) {
                        // 检查Fragment是否属于相同Activity
                        val fragmentActivity = existingFragment.activity
                        val currentActivity = activity
                        // The comparison uses only class simple names. A fragment in another
                        // instance of the same activity class counts as same, and a detached
                        // fragment with a null activity counts as different.
                        val isSameActivity = fragmentActivity?.javaClass?.simpleName == currentActivity.javaClass.simpleName
                        if (isSameActivity) {
                            AppLog.logDebug("PersonTrackValleNo", "复用Fragment 当前Activity${activity.javaClass.simpleName}，复用追加任务")
                            existingFragment.addTasks(filteredTasks)
                            true
                        } else {
                            AppLog.logWarn("PersonTrackValleNo", "Fragment属于其他Activity，不能复用")
                            false
                        }
                    } else {
                        // A null return from newInstance means nothing is added and the result is
                        // false.
                        val beginNewFragment = PersonTrackValleNoFragment.newInstance(filteredTasks)
                        if (beginNewFragment != null) {
                            AppLog.logDebug("PersonTrackValleNo", "新创建PersonTrackValleNoFragment添加成功，任务数量: ${filteredTasks.size}")
                            // commitAllowingStateLoss lets the add go through even after the
                            // activity has saved its state, at the cost of the transaction being
                            // lost if that state is restored.
                            activity.supportFragmentManager.beginTransaction().add(
                                containerId,
                                beginNewFragment,
                                "person_track_ghost_map_fragment"
                            ).commitAllowingStateLoss()
                            true
                        } else {
                            AppLog.logDebug("PersonTrackValleNo", "创建Fragment失败")
                            false
                        }
                    }
                } else {
                    AppLog.logDebug("PersonTrackValleNo", "MPA_TAKE_COUNT已用完，不再创建PersonTrackValleNoFragment")
                    false
                }
            }
        } catch (e: Exception) {
            AppLog.logError("PersonTrackValleNo", "添加或复用PersonTrackValleNoFragment失败: ${e.message}")
            false
        }

        // Returns the size of the snapshot, not the filtered count. With 5 pending events of which
        // 2 are processed, 3 tasks are registered but 5 is returned.
        return if (createOrReuseSuccess) {
            AppLog.logDebug("GlobalScreenshotTaskManager", "开始触发截图任务 eventsToProcess=${allArgs.size}")
            allArgs.size
        } else {
            AppLog.logError("GlobalScreenshotTaskManager", "触发截图任务失败，事件保留在缓存中")
            0
        }
    }

    /**
     * 绑定Activity到任务管理器
     */
    fun bindActivity(activity: FragmentActivity) {
        // 检查是否已经绑定了同一个Activity，如果是则跳过避免重复触发
        if (currentActivity?.javaClass?.simpleName == activity.javaClass.simpleName) {
            // The match is by simple class name, so a recreated instance of the same activity
            // class is not stored and currentActivity keeps the earlier instance.
            AppLog.logDebug("GlobalScreenshotTaskManager", "已经绑定同一个 Activity，跳过")
            return
        }
        currentActivity = activity
        AppLog.logDebug("GlobalScreenshotTaskManager", "Activity绑定成功: ${activity.javaClass.simpleName}")
        // 在主线程触发一次检查处理
        mainHandler.post {
            // Uses the activity passed in, even if another activity is bound by the time the
            // runnable runs.
            triggerScreenshotTasks(activity)
        }
    }

    /**
     * 解绑Activity
     */
    fun unbindActivity(activity: FragmentActivity) {
        // Clears the binding only for the exact bound object; any other activity leaves
        // currentActivity unchanged.
        if (currentActivity == activity) {
            currentActivity = null
            AppLog.logDebug("GlobalScreenshotTaskManager", "Activity解绑成功: ${activity.javaClass.simpleName}")
        }
    }

    /**
     * 获取当前缓存数量
     */
    fun getPendingCount(): Int {
        return synchronized(pendingArgs) {
            pendingArgs.size
        }
    }

    /**
     * 任务结果回调，用于缓存已完成的noteId
     */
    fun onTaskResult(note: ListNote) {
        // Results without a noteId are ignored entirely.
        val noteId = note.noteId ?: return
        val remoteMediaKey = note.coverImgUrl

        // 检查remoteMediaKey是否有效
        if (remoteMediaKey.isNullOrEmpty()) {
            // 任务完成但remoteMediaKey为空，标记为失败，不缓存到processedNoteIds
            val taskInfo = taskMap[noteId]
            if (taskInfo != null) {
                // The FAILED status is set just before the entry is removed, so it is visible only
                // to code already holding this TaskInfo.
                taskInfo.status = TaskStatus.FAILED
                AppLog.logWarn("GlobalScreenshotTaskManager", "任务完成但remoteMediaKey为空，标记为失败: noteId=$noteId")
            }
            // 从taskMap中移除，但不缓存到processedNoteIds，允许重试
            taskMap.remove(noteId)
            // The noteId is not added to processedNoteIds, so a later enqueue or trigger can
            // register it again.
            return
        }

        // remoteMediaKey有效，正常处理
        val taskInfo = taskMap[noteId]
        if (taskInfo != null) {
            // After this, the noteId is stored with its cover URL. Later enqueues drop it and
            // registerTasks skips it, but events already in pendingArgs stay there.
            taskInfo.status = TaskStatus.COMPLETED
        }

        // 缓存已处理的noteId和对应的remoteMediaKey
        processedNoteIds[noteId] = remoteMediaKey

        // 从taskMap中移除，释放内存
        taskMap.remove(noteId)
    }
}
