/*
 * Accepts download requests for a url, checks the url, the storage, an already present file and
 * the network, then builds a task model and claims its slot in the TaskDispatcher's shared task
 * map before enqueuing it. Listeners are grouped in callbacks under a key built from the url and
 * the target directory, and taskIds maps each started url to its task's keyHash. pause, resume and
 * cancel find the dispatcher task through taskIds, so they do nothing for a url that
 * startDownloadInternal has not enqueued. Construction registers this manager, under a weak key,
 * with the log and tracker listener maps.
 */
package download

import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import app.download.DownloadTask
import app.download.file.DownloadFiles
import app.download.file.RemoveTaskRunnable
import app.download2.ComponentHolder
import app.download2.DownloadRunnable
import app.download2.TaskDispatcher
import app.download3.DownloadTaskPriority
import app.download3.DownloadTask as TaskModel
import app.download3.TimeoutOption
import app.download5.DownloadPool
import app.download6.DownloadTracker
import app.download6.LogBroadcaster
import app.download6.LogRecord
import app.executor.DownloadExecutor
import app.executor.SharedHolder
import app.executor.SingletonHub
import counter.ActiveDownloadCounter
import app.threadpool3.LightThreadPoolExecutor
import app.transcode.PathSegmentExtractor
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.utils.core.NetworkTypeUtils
import download.api.IDownloadManager
import download.core.TaskState
import app.download8.DownloadLogger
import app.download6.LogEventListener
import download2.DownloadListener
import task4.TaskPriority
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 下载管理的入口
 */
class DownloadManager(logger: DownloadLogger, tracker: LogEventListener) :
    IDownloadManager {

    /**
     * Each map is keyed by a WeakReference to this manager, so the entry does not keep the manager
     * alive; startDownloadInternal later finds its tracker by comparing a task's reporter with
     * these keys, and removes entries whose referent is gone.
     */
    init {
        LogBroadcaster.listeners.put(WeakReference(this), logger)
        DownloadTracker.listeners.put(WeakReference(this), tracker)
    }

    companion object {
        /**
         * resume maps this priority to TaskPriority.EXTRA_HIGH, the highest level it hands to the
         * thread pool.
         */
        val SCENE_RESOURCE_STATIC = DownloadTaskPriority.DOWNLOAD_FOREGROUND

        @JvmField
        val LOCK = Any()

        /**
         * 根据任务计算 key，businessId 为空时返回空字符串
         */
        @JvmStatic
        fun getTaskKey(task: TaskModel): String {
            // A task without a businessId gets an empty key rather than a computed one.
            if (TextUtils.isEmpty(task.businessId)) {
                return ""
            }
            // The namespace argument is empty here, while a task's keyHash is computed with its
            // namespace, so this key is not built the same way as keyHash.
            return DownloadFiles.computeKey(task.businessId, task.sceneName, "").toString()
        }
    }

    /**
     * key: 由 url 和下载目录计算出的 key
     * value: 对应于同一个url的任务监听集合
     */
    val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<DownloadListener>>()

    /**
     * Maps a url to the keyHash of the task most recently enqueued for it; because only the url is
     * the key, starting the same url into a second directory overwrites the first id.
     */
    private val taskIds = ConcurrentHashMap<String, Int>()

    /**
     * Holds the url-plus-directory keys of started downloads; filled at the end of
     * startDownloadInternal and emptied by removePendingKey and cancel.
     */
    private val pendingKeys: MutableSet<String> = HashSet()

    /**
     * 通过url拿到对应的下载列表
     *
     * @param url url
     * @return 下载列表
     */
    override fun getTasks(url: String): MutableList<DownloadTask> {
        // Delegates the lookup to the default source held by ComponentHolder.
        return ComponentHolder.instance.getDefaultSource().findByUrl(url)
    }

    /**
     * 通过外部传入的 url md5 dirPath listener，自己完成一系列赋值
     *
     * @param url            下载地址的url
     * @param md5            MD5值
     * @param dirPath        下载的本地文件夹路径
     * @param downloadListener 下载的回调
     * @param audioPath      目标文件路径，不为空时优先使用
     */
    override fun enqueue(url: String?, md5: String?, dirPath: String, downloadListener: DownloadListener, audioPath: String?, priority: DownloadTaskPriority, allowResumable: Boolean): Boolean {
        // Fills in the remaining options: empty extra params, TimeoutOption.DEFAULT_10, 3 retries,
        // schedulable true and no referrer.
        return startDownloadInternal(url, md5, dirPath, downloadListener,
                audioPath, priority, allowResumable, "", TimeoutOption.DEFAULT_10, 3, true, null)
    }

    /**
     * 暂停下载
     *
     * @param url url
     */
    override fun pause(url: String?) {
        // Null or empty urls are ignored without any callback.
        if (url.isNullOrEmpty()) {
            return
        }
        // Only urls starting with "http" get past this check; any "https" url already passes the
        // first test.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return
        }
        // A url that was never enqueued, or whose id was removed by cancel, makes this a no-op.
        val taskId = taskIds[url] ?: return
        val cTask = TaskDispatcher.getInstance().tasks[taskId] ?: return
        // Only the task's state field changes; nothing in this method stops a runnable that is
        // already executing.
        if (cTask.callback != TaskState.PAUSED) {
            cTask.callback = TaskState.PAUSED
        }
    }


    /**
     * 取消下载
     *
     * @param url url
     */
    override fun cancel(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return
        }
        // The dispatcher task is looked up before its id is removed, so its sceneName can still be
        // read; an unknown url looks up id 0 instead.
        val cancelId = taskIds[url]
        val resTask = TaskDispatcher.getInstance().tasks[cancelId ?: 0]
        removePendingKey(url, resTask?.sceneName ?: "")
        // After this removal, pause and resume for the same url find no id and return early.
        val taskId = removeTaskId(url)
        taskId?.also {
            pendingKeys.remove(taskId.toString())
            TaskDispatcher.getInstance().apply {
                tasks[taskId]?.also { task ->
                    val prevState = task.callback
                    // The state is set to CANCELLED before the task leaves the map, so a holder of
                    // the task object sees the new state.
                    task.callback = TaskState.CANCELLED
                    // The dispatcher map is keyed by keyHash, the same value stored as the task
                    // id.
                    tasks.remove(task.keyHash)
                    // Only a task that was paused gets its copy dispatched and its temporary files
                    // removed here; tasks in any other state are only marked and unmapped.
                    if (prevState == TaskState.PAUSED) {
                        dispatchCopy(task)
                        val tmpPath = DownloadFiles.getTempPath(task.sceneName, task.namespace)
                        // Removal of the temp path runs on DownloadExecutor, off the caller's
                        // thread.
                        DownloadExecutor.INSTANCE.execute(RemoveTaskRunnable(task.keyHash, tmpPath))
                    }
                }
            }
        }

    }


    /**
     * 继续下载
     *
     * @param url url
     */
    override fun resume(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return
        }
        val taskId = taskIds[url] ?: return
        val cTask = TaskDispatcher.getInstance().tasks[taskId] ?: return
        // A task already queued or in progress is left alone so a second runnable is not submitted for it.
        if (cTask.callback == TaskState.PROGRESS || cTask.callback == TaskState.QUEUED) {
            return
        }
        // The state moves to QUEUED before submission, so a repeated resume returns at the check
        // above.
        cTask.callback = TaskState.QUEUED
        val policy = cTask.policy
        // Tasks built by startDownloadInternal are created with a null policy, so they take the
        // ioLongPool branch below.
        if (policy != null) {
            val tag = cTask.extraParams
            var executor: LightThreadPoolExecutor<*>?
            executor = if (ComponentHolder.instance.bizPoolEnabled) {
                val p = SharedHolder.instance
                if (p.isBlacklisted(cTask.businessId)) {
                    SingletonHub.getInstance().pools.netNormalPool
                        .also { executor = it }
                } else {
                    when {
                        p.flags[BizType.Companion.fromBizName(tag)] == true -> {
                            when {
                                p.matchesConfig(tag, policy.source, cTask.businessId) -> {
                                    // Raising the priority here makes the dispatch below use
                                    // TaskPriority.HIGH for this task.
                                    cTask.priority = DownloadTaskPriority.DOWNLOAD_URGENT.priority
                                    SingletonHub.getInstance().pools.netUrgentPool
                                        .also { executor = it }
                                }
                                else -> {
                                    DownloadPool.getExecutor(tag)
                                        .also { executor = it }
                                }
                            }
                        }
                        else -> {
                            SingletonHub.getInstance().pools.netNormalPool
                                .also { executor = it }
                        }
                    }
                }
            } else {
                SingletonHub.getInstance().pools.netNormalPool
                    .also { executor = it }
            }
            // The chosen pool's name is stored in the task's userAgent field.
            cTask.userAgent = executor!!.threadPoolName
            // The stored int priority is turned back into the enum; null or any level not listed
            // below falls to TaskPriority.LOW.
            var priority: DownloadTaskPriority? = DownloadFiles.fromPriority(cTask.priority)
            LightThreadPoolExecutor.dispatch(
                executor!!,
                DownloadRunnable.create(cTask),
                when (priority) {
                    SCENE_RESOURCE_STATIC -> TaskPriority.EXTRA_HIGH
                    DownloadTaskPriority.DOWNLOAD_URGENT -> TaskPriority.HIGH
                    DownloadTaskPriority.DOWNLOAD_NORMAL -> TaskPriority.NORMAL
                    else -> TaskPriority.LOW
                }, false
            )
        } else {
            SingletonHub.getInstance().pools.ioLongPool.execute(DownloadRunnable.create(cTask))
        }
    }
    /**
     * 开始下载
     */
    fun startDownloadInternal(
        url: String?, md5: String?, dirPath: String, downloadListener: DownloadListener,
        audioPath: String?, priority: DownloadTaskPriority, resumable: Boolean, extraParams: String?,
        timeoutOption: TimeoutOption, maxRetry: Int, schedulable: Boolean, referrer: String?
    ): Boolean {
        // 参数处理
        if (url == null) {
            // A null url is also reported to DownloadTracker as a failed record with this manager
            // as listener, which the empty-url case below does not do.
            LogBroadcaster.INSTANCE.log("download error,url param is null")
            val logRecord = LogRecord("url is null",
                0.0f).apply {
                listener = this@DownloadManager
                retries = 1013
            }
            DownloadTracker.onDownloadFail(logRecord, null)
            downloadListener.onError("download error,url param is null")
            return false
        }


        // Returns true only when the request passes every check, whether it joins a running task
        // or enqueues a new one; each early exit returns false.
        if (TextUtils.isEmpty(url)) {
            LogBroadcaster.INSTANCE.log("download error -- url地址为空")
            downloadListener.onError("the url is null.")
            return false
        }
        // A non-http url is treated as a local path. It is reported finished when it is an existing
        // file and as an error otherwise.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            val tmpIsFile = File(url).isFile
            if (tmpIsFile) {
                (downloadListener as DownloadListener).onFinish(url)
            } else {
                (downloadListener as DownloadListener).onError("the url is local path, but the path is not exists.")
            }
            // false is returned even when onFinish was called, since no download was started.
            return false
        }

        // sd卡中是否有足够空间
        if (Environment.getExternalStorageState() != "mounted" || Environment.getExternalStorageDirectory().freeSpace <= 10000 * 1024L) {
            downloadListener.onError("the SD card is not available.")
            return false
        }

        // A url without a last path segment has no file name to save under.
        if (TextUtils.isEmpty(PathSegmentExtractor.lastPathSegment(url))) {
            downloadListener.onError("download error, path is illegal")
            return false
        }

        // 如果文件已经存在，则验证MD5，如果MD5一样，就不需要重新下载
        val fileName = PathSegmentExtractor.lastPathSegment(url)
        // A non-empty audioPath decides the target file; otherwise the file is dirPath plus the
        // url's last segment.
        val f = if (!audioPath.isNullOrEmpty()) File(audioPath) else File(dirPath, fileName)

        try {
            if (f.exists()) {
                // An empty md5 accepts any existing file; otherwise the hash must match, ignoring
                // case.
                if (md5.isNullOrEmpty() || FileUtils.getFileMd5(f).equals(md5, true)) {
                    try {
                        downloadListener.onFinish(f.absolutePath)
                        callbacks.remove(DownloadFiles.computeKey(url, dirPath, "").toString())
                        removePendingKey(url, dirPath)
                        LogBroadcaster.INSTANCE.log("download already finish -- fileId : $fileName")
                        return false
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }

                }
            }
        } catch (e: Exception) {
            // An exception while checking, for example while hashing, is printed and the method
            // goes on to download.
            e.printStackTrace()
        }

        // The network is checked only after the existing-file check, so a complete local file is
        // delivered while offline.
        if (!NetworkTypeUtils.isConnected()) {
            downloadListener.onError("download error, broken network")
            return false
        }

        // 参数保存
        // 保存参数到任务中
        val finalAudioPath = if (!audioPath.isNullOrEmpty()) File(audioPath).name else PathSegmentExtractor.lastPathSegment(url)
        val actualFile = if (!audioPath.isNullOrEmpty()) File(audioPath) else File(dirPath, finalAudioPath)
        val prioritySd = priority.priority
        // Same recipe as the pending key added at the end: url plus the target file's parent
        // directory.
        val key = DownloadFiles.computeKey(url, actualFile.parent ?: "", "").toString()
        val listenerList = callbacks.getOrPut(key) { CopyOnWriteArrayList<DownloadListener>() }
        LogBroadcaster.INSTANCE.log("url: $url, add callbacklist to map")
        // Every call adds its listener to the shared list for this key; the list does not drop
        // duplicates.
        listenerList.add(downloadListener)
        callbacks[key] = listenerList
        // policy stays null and reporter is this manager; resume and the tracker loop below both
        // depend on these two values.
        val downLoadTask = TaskModel(TaskModel.TaskBuilder(
            url, actualFile.parent, finalAudioPath
        ).apply {
            payload = "resource_download_tag"
            this@apply.priority = prioritySd
            this@apply.resumable = resumable
            reporter = this@DownloadManager
            tag = md5
            policy = null
            this@apply.extraParams = extraParams
            timeout = timeoutOption
            maxRetries = maxRetry
            requiresNetwork = schedulable
            this@apply.referer = referrer
            cacheKey = ""
        })
        // keyHash is computed before the dispatcher lookup because it is the key of the
        // dispatcher's task map.
        downLoadTask.keyHash = DownloadFiles.computeKey(
            downLoadTask.businessId,
            downLoadTask.sceneName,
            downLoadTask.namespace
        )
        // 是否已在下载中
        var isDownload = false

        TaskDispatcher.getInstance().apply {
            // The lookup and the slot's claim happen under the dispatcher's monitor, so two starts
            // of the same key cannot both see an empty slot.
            synchronized(this) {
                // An existing task without policy is kept and only gets a new sequence number; an
                // empty slot takes the new task; a task with policy is replaced and flagged
                // cancelled unless DownloadRunnable still holds it by keyHash.
                val bindTask = tasks[downLoadTask.keyHash]
                if (bindTask != null && bindTask.policy == null) {
                    bindTask.state = sequence.incrementAndGet()
                    isDownload = true
                    return@apply
                }
                if (bindTask == null || bindTask.policy == null) {
                    tasks[downLoadTask.keyHash] = downLoadTask
                    return@apply
                }
                if (!DownloadRunnable.tasksById.containsKey(downLoadTask.keyHash)) {
                    bindTask.cancelled.compareAndSet(false, true)
                    tasks[downLoadTask.keyHash] = downLoadTask
                } else {
                    isDownload = true

                }
            }
        }

        // When joining a running task, the listener stays in callbacks and nothing new is
        // enqueued, but the method still returns true.
        if (isDownload) {
            LogBroadcaster.INSTANCE.log("the $url is downloading")
        } else {
            // 计数从 0 开始时发送消息并记录开始时间
            val threadHelper = ActiveDownloadCounter.Holder.instance
            // Only the first active download, when the count goes from 0 to 1, sends message 1 and
            // records the start time; later starts just increment the count.
            if (threadHelper.activeCount.getAndIncrement() == 0) {
                threadHelper.handler.sendEmptyMessage(1)
                threadHelper.startTime = SystemClock.elapsedRealtime()
            }
            // All tasks from this manager share the one taskMonitor instance.
            downLoadTask.listener = taskMonitor
            downLoadTask.keyHash = DownloadFiles.computeKey(
                downLoadTask.businessId,
                downLoadTask.sceneName,
                downLoadTask.namespace
            )
            TaskDispatcher.getInstance().apply {
                val taskEntity = downLoadTask
                // The task is enqueued before its copy is dispatched.
                enqueue(taskEntity)
                dispatchCopy(taskEntity)
            }
            // Recording the id here is what makes pause, resume and cancel work for this url.
            taskIds[url] = downLoadTask.keyHash
            DownloadTracker.buildEvent(downLoadTask).apply {
                downLoadTask.startTime = System.currentTimeMillis()
                // Only the tracker registered for this manager, matched through the task's
                // reporter, gets the update; entries whose weak key was cleared are removed in the
                // same pass.
                DownloadTracker.listeners.let { reports ->
                    reports.forEach {
                        if (downLoadTask.reporter == it.key?.get()) {
                            it.value?.onUpdate(this)
                        } else if (it.key?.get() == null) {
                            reports.remove(it.key)
                        }
                    }
                }
                // The start event carries the task's policy, which is null for a task created
                // here.
                DownloadTracker.reportMetrics(
                    record = this,
                    act = "download_start",
                    task = downLoadTask,
                    request = downLoadTask.policy
                )
            }
            val key = DownloadFiles.computeKey(
                url,
                actualFile.parent ?: "",
                ""
            ).toString()
            // The key is built from the url and the parent directory; removePendingKey must be
            // given the same directory to remove it.
            pendingKeys.add(key)
        }
        return true
    }

    /**
     * Uses an empty namespace, matching how the pending key was built when it was added.
     */
    fun removePendingKey(url: String, sceneName: String) {
        val key = DownloadFiles.computeKey(url, sceneName, "").toString()
        pendingKeys.remove(key)
    }



    /**
     * Returns the removed keyHash, or null when the url had none; any exception is logged and also
     * gives null.
     */
    fun removeTaskId(key: String): Int? = try {
        taskIds.remove(key)
    } catch (e: Exception) {
        LogBroadcaster.INSTANCE.log("safetyRemoveDownloadTask error: ${e.message}")
        null
    }

    /**
     * Created while the manager is being constructed, so it already exists when
     * startDownloadInternal assigns it to tasks.
     */
    private val taskMonitor = DownloadEventDispatcher(this)
}
