/*
 * Records download tasks in a map keyed by keyHash, stamps each with an increasing sequence number
 * and queued status, and submits it to a thread pool. A task without a policy goes straight to the
 * long IO pool. Any other task is sent to an urgent, a per-extraParams or a normal network pool,
 * chosen by a global switch, a blacklist, a per-BizType flag and a config match. Its priority is
 * then mapped to a TaskPriority for dispatch. dispatchCopy posts a field-by-field copy of a task
 * to DownloadExecutor, and a PROGRESS copy displaces the calling thread's earlier progress
 * runnable if that one has not started yet.
 */
package app.download2

import app.download.file.DownloadFiles
import app.download6.LogBroadcaster
import app.download.model.TaskEvent
import app.download5.DownloadPool
import app.download3.DownloadTaskPriority
import app.download3.DownloadTask
import app.executor.DownloadExecutor
import app.executor.SharedHolder
import app.executor.SingletonHub
import app.threadpool3.LightThreadPoolExecutor
import download.BizType
import download.core.TaskState
import task4.TaskPriority
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

class TaskDispatcher {
    companion object {
        @JvmField
        @Volatile
        var instance: TaskDispatcher? = null

        @JvmStatic
        fun getInstance(): TaskDispatcher {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from each creating one; the
            // volatile field makes the finished object visible to other threads.
            if(instance == null){
                synchronized(TaskDispatcher::class.java){
                    if(instance == null){
                        instance = TaskDispatcher()
                    }
                }
            }
            return instance!!
        }
    }

    @JvmField
    val tasks = ConcurrentHashMap<Int, DownloadTask>()
    @JvmField
    val sequence = AtomicInteger()
    @JvmField
    val progressTracker = DownloadDispatcher()

    fun enqueue(task: DownloadTask) {

        val request = task.policy
        if (request != null) {
            request.taskState.recordEvent(TaskEvent.SCHEDULE_START)
        }

        // A task with a keyHash already in the map replaces the earlier entry.
        tasks[task.keyHash] = task
        // The counter starts at 0 and incrementAndGet runs first, so the first task enqueued gets
        // 1, the next 2, and so on.
        task.state = sequence.incrementAndGet()
        task.callback = TaskState.QUEUED


        // Without a policy no SCHEDULE_START event was recorded above, and the pool choice,
        // priority mapping and userAgent assignment below are all skipped.
        if(request == null){
            val executor: ExecutorService = SingletonHub.getInstance().pools.ioLongPool as ExecutorService
            LogBroadcaster.INSTANCE.log("request record poolName: longIO, url: " + task.businessId)
            executor.submit(DownloadRunnable.create(task))
            return
        }

        val scrollEvent = task.extraParams
        // Decision tree example: the switch is on, businessId is not blacklisted, flags[bizType]
        // is true and matchesConfig passes, so the urgent pool is used and the task's priority is
        // raised to URGENT, which maps to HIGH below. A flag that is missing from the map compares
        // unequal to true, so that task gets the normal pool.
        var pool: LightThreadPoolExecutor<*>
        //开关
        if(ComponentHolder.instance.bizPoolEnabled){
            var sharedHolder = SharedHolder.instance
            if(!sharedHolder.isBlacklisted(task.businessId)){
                var bizType = BizType.Companion.fromBizName(scrollEvent)
                if(sharedHolder.flags[bizType] == true){
                    if(sharedHolder.matchesConfig(scrollEvent, request.source, task.businessId)){
                        pool = SingletonHub.getInstance().pools.netUrgentPool as LightThreadPoolExecutor<*>
                        task.priority = DownloadTaskPriority.DOWNLOAD_URGENT.priority
                    }else{
                        pool = DownloadPool.getExecutor(scrollEvent)!!
                    }
                } else {
                    pool = SingletonHub.getInstance().pools.netNormalPool as LightThreadPoolExecutor<*>
                }

            }else{
                pool = SingletonHub.getInstance().pools.netNormalPool as LightThreadPoolExecutor<*>
            }
        } else {
            pool = SingletonHub.getInstance().pools.netNormalPool as LightThreadPoolExecutor<*>
        }

        // The chosen pool's name is written into userAgent and also appears in the log line below.
        task.userAgent = pool.threadPoolName
        LogBroadcaster.INSTANCE.log("request record poolName: " + pool.threadPoolName + ", url: " + task.businessId)
        val instance = DownloadRunnable.create(task)
        // The integer priority is turned back into a DownloadTaskPriority and mapped: FOREGROUND
        // gives EXTRA_HIGH, URGENT gives HIGH, NORMAL gives NORMAL, and anything else, including a
        // null result, gives LOW.
        val priority: DownloadTaskPriority? = DownloadFiles.fromPriority(task.priority)
        val state: TaskPriority = if(priority == DownloadTaskPriority.DOWNLOAD_FOREGROUND){
            //前台
            TaskPriority.EXTRA_HIGH
        }else if(priority == DownloadTaskPriority.DOWNLOAD_URGENT){
            //重要
            TaskPriority.HIGH
        }else if(priority == DownloadTaskPriority.DOWNLOAD_NORMAL){
            TaskPriority.NORMAL
        }else{
            TaskPriority.LOW
        }
        LightThreadPoolExecutor.dispatch(pool, instance, state, false)
    }
    fun remove(task: DownloadTask) {
        // Removes whatever task is currently stored under this keyHash, which may be a later task
        // that replaced this one.
        tasks.remove(task.keyHash)
    }

    fun dispatchCopy(task: DownloadTask) {
        // Builds a new DownloadTask from the source's field values as they are at this call, so
        // the posted work does not read the live task.
        val clone = DownloadTask().apply {
            businessId = task.businessId
            sceneName = task.sceneName
            namespace = task.namespace
            priority = task.priority
            payload = task.payload
            eTag = task.eTag
            ignoreETag = task.ignoreETag
            enforcedUserAgent = task.enforcedUserAgent
            listener = task.listener
            keyHash = task.keyHash
            totalBytes = task.totalBytes
            downloadedBytes = task.downloadedBytes
            callback = task.callback
            attempts = task.attempts
            state = task.state
            requiresNetwork = task.requiresNetwork
            paused = task.paused
            maxRetries = task.maxRetries
            currentRetry = task.currentRetry
            errorMessage = task.errorMessage
            tempPath = task.tempPath
            url = task.url
            tag = task.tag
            resumable = task.resumable
            policy = task.policy
            reporter = task.reporter
            extraParams = task.extraParams
            timeout = task.timeout
            startTime = task.startTime
            endTime = task.endTime
            referer = task.referer
            cacheKey = task.cacheKey
            userAgent = task.userAgent
            finished = task.finished
        }
        // Progress updates are coalesced per calling thread: the pending runnable is keyed by the
        // current thread id.
        if(clone.callback == TaskState.PROGRESS){
            var progress =  DownloadExecutor.INSTANCE
            val tid = Thread.currentThread().id
            // Example: if thread 12 posts progress twice before the first runnable starts, the
            // first is cancelled and dropped, and only the second stays pending. If the first has
            // already started, it is left to run and its map entry is simply overwritten.
            val oldRunnable = progressTracker.pendingTasks[tid]
            oldRunnable?.let {
                if(!it.started.get()){
                    progress.cancel(it)
                    progressTracker.pendingTasks.remove(tid)
                }
            }
            val runnable = progressTracker.StatusRunnable(clone)
            progressTracker.pendingTasks[tid] = runnable
            progress.execute(runnable)
        }else{
            var progress =  DownloadExecutor.INSTANCE
            progress.execute(androidx.camera.core.PostedPairTask(14, progressTracker, clone))
        }

    }

}
