/*
 * Routes work to pools from ThreadPoolManager through LightThreadPoolExecutor.dispatch, to a
 * Handler on the main looper, or to the scheduled pool. Lambda helpers wrap a block in
 * LambdaRunnable with a description. Runnable overloads wrap the runnable in RunnableWrapper.
 * ThreadNamingRunnable entry points pass the task through as is. Nearly every dispatch uses
 * TaskPriority.NORMAL with consumeThread true. The object's init runs on first access; it starts
 * two HandlerThreads and lets idle core threads of AsyncTask's pool time out. Cancelable delays
 * flow from scheduleCancelable through scheduledTasks to cancelTask.
 */
package app.queue

import android.os.AsyncTask
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.MessageQueue
import app.executor.config.DispatcherType
import app.lifecycle.LongTaskReporter
import app.scheduler.IoScheduler
import app.stats.ApmListener
import app.task.LambdaRunnable
import app.task.RunnableWrapper
import app.task.ThreadNamingRunnable
import app.threadpool2.PrioritizedTask
import app.threadpool2.TaskRegistry
import app.threadpool2.ThreadType
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.ThreadPoolManager
import app.threads.PoolMonitor
import com.lorvodex.thread_lib.config.ThreadPoolConfig
import task4.TaskPriority
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 任务调度门面：按任务类型把任务分派到对应的线程池或主线程。
 */
object TaskDispatcher {

    /** 可取消的延迟任务及其任务 id。 */
    val scheduledTasks = Collections.synchronizedMap(WeakHashMap<Runnable, Int>())

    /**
     * Bound to the main looper; mainHandler is the same Handler instance.
     */
    @JvmField
    val uiHandler: Handler
    val mainHandler: Handler
    /**
     * Backed by internal_handlerthread, which init starts before reading its looper.
     */
    val internalHandler: Handler

    @JvmField var defaultScheduler: ApmListener = LongTaskReporter.INSTANCE

    @Volatile
    @JvmField var paused = false

    @Volatile
    var activeCount = 0

    val debugMode = true

    @JvmField var currentTag = "NOT_SET"

    /** Set once at start-up: this launch's id and the thread library's config and experiment flags. */
    var sessionId = ""
    var configFlag = 0
    var expFlag = 0

    @JvmField var poolConfig = ThreadPoolConfig()
    val intervalMillis = 1000L

    @Volatile
    var state = 1
    /**
     * Wall-clock milliseconds captured when the object is first initialised, not at process start.
     */
    @JvmField var startTime = System.currentTimeMillis()

    var messageQueue: MessageQueue? = null

    init {
        val internalHandlerThread = HandlerThread("internal_handlerthread")
        val commonTaskHandlerThread = HandlerThread("common_handlerthread")
        uiHandler = Handler(Looper.getMainLooper())
        mainHandler = uiHandler
        // HandlerThread.getLooper() returns null for a thread that was never started, so start()
        // must come before the looper is read.
        internalHandlerThread.start()
        internalHandler = Handler(internalHandlerThread.looper)
        commonTaskHandlerThread.start()
        val commonHandler = Handler(commonTaskHandlerThread.looper)
        // The cast assumes AsyncTask's shared executor is a ThreadPoolExecutor; if it is not, the
        // object's init throws ClassCastException.
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        // allowCoreThreadTimeOut(true) throws when keep-alive is not positive, hence the guard.
        // The value is truncated to whole seconds, so a 500 ms keep-alive reads as 0 and the call
        // is skipped.
        if (pool.getKeepAliveTime(TimeUnit.SECONDS) > 0L) {
            pool.allowCoreThreadTimeOut(true)
        }
    }

    /**
     * Looks up the id that scheduleCancelable stored for this exact runnable instance, drops the
     * entry, then calls cancel(false) on the registered task if its weak reference still holds it.
     * An unknown runnable does nothing.
     */
    @JvmStatic
    fun cancelTask(task: Runnable) {
        val id = scheduledTasks[task]
        scheduledTasks.remove(task)
        id?.let { TaskRegistry.weakTaskMap[it]?.get()?.cancel(false) }
    }

    @JvmStatic
    fun execute(task: ThreadNamingRunnable, taskType: ThreadType) {
        // COMPUTE, BG and LONG_IO dispatch directly. The other types go through helpers, and
        // IMMEDIATE goes through postToQueue. Any unlisted ThreadType throws
        // IllegalArgumentException.
        when (taskType) {
            ThreadType.NEW_THREAD -> postNewThread(task)
            ThreadType.MAIN_THREAD -> postToMain(task)
            ThreadType.COMPUTE -> LightThreadPoolExecutor.dispatch(ThreadPoolManager.cpu, task, TaskPriority.NORMAL, true)
            ThreadType.BG -> LightThreadPoolExecutor.dispatch(ThreadPoolManager.bgPool2, task, TaskPriority.NORMAL, true)
            ThreadType.IMMEDIATE -> postToQueue(task, DispatcherType.IMMEDIATE)
            ThreadType.LONG_IO -> LightThreadPoolExecutor.dispatch(ThreadPoolManager.http_pool, task, TaskPriority.NORMAL, true)
            ThreadType.SHORT_IO -> postShortIoTask(task)
            ThreadType.SERIAL -> runSerialTask(task)
            else -> throw IllegalArgumentException(
                "taskType = $taskType, \u4e0d\u662f\u6307\u5b9a\u76847\u79cdtaskType\u4e2d\u7684\u4e00\u79cd\uff0c\u4e0d\u7b26\u5408\u8981\u6c42"
            )
        }
    }

    fun postToQueue(runnable: ThreadNamingRunnable, dispatcherType: DispatcherType) {
        // 确保监控对象已初始化
        PoolMonitor
        // IO and SHORT_IO both resolve to shortIoPool.
        val queue = when (dispatcherType) {
            DispatcherType.NEW_THREAD -> ThreadPoolManager.newThreadPool
            DispatcherType.COMPUTATION -> ThreadPoolManager.cpu
            DispatcherType.IO -> ThreadPoolManager.shortIoPool
            DispatcherType.SHORT_IO -> ThreadPoolManager.shortIoPool
            DispatcherType.LONG_IO -> ThreadPoolManager.http_pool
            DispatcherType.SERIAL -> ThreadPoolManager.serialPool
            DispatcherType.BG -> ThreadPoolManager.bgPool2
            DispatcherType.IMMEDIATE -> ThreadPoolManager.immediatePool
        }
        LightThreadPoolExecutor.dispatch(
            queue,
            runnable,
            TaskPriority.NORMAL,
            true
        )
    }

    /**
     * The schedule result is discarded, so unlike scheduleCancelable this task cannot be cancelled
     * through cancelTask. The delay defaults to 0 ms.
     */
    fun scheduleDelayed(
        description: String,
        delayMillis: Long = 0L,
        block: () -> Unit
    ) {
        val runnable = LambdaRunnable(block, description)
        ThreadPoolManager.scheduledPool.schedule(runnable, delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    fun runOnImmediatePool(description: String, block: () -> Unit) {
        val runnable = LambdaRunnable(block, description)
        LightThreadPoolExecutor.dispatch(
            ThreadPoolManager.immediatePool,
            runnable,
            TaskPriority.NORMAL,
            true
        )
    }

    /**
     * Same target as runOnImmediatePool, but it takes a plain Runnable and wraps it in
     * RunnableWrapper rather than LambdaRunnable.
     */
    fun post(name: String, runnable: Runnable) {
        LightThreadPoolExecutor.dispatch(
            ThreadPoolManager.immediatePool,
            RunnableWrapper(runnable, name),
            TaskPriority.NORMAL,
            true
        )
    }

    /**
     * The only lambda helper that exposes priority and consumeThread and returns the
     * PrioritizedTask, so callers keep a handle to the dispatched work.
     */
    fun launchTask(
        description: String,
        block: () -> Unit,
        taskPriority: TaskPriority = TaskPriority.NORMAL,
        consumeThread: Boolean = true
    ): PrioritizedTask<Any?> {
        val runnable = LambdaRunnable(block, description)
        return LightThreadPoolExecutor.dispatch(
            ThreadPoolManager.newThreadPool,
            runnable,
            taskPriority,
            consumeThread
        )
    }

    /**
     * Passthrough for callers that pick their own pool and priority.
     */
    fun dispatch(pool: LightThreadPoolExecutor<*>, task: Runnable, priority: TaskPriority, consumeThread: Boolean): PrioritizedTask<Any?> =
        LightThreadPoolExecutor.dispatch(pool, task, priority, consumeThread)

    fun postNewThread(task: ThreadNamingRunnable) {
        LightThreadPoolExecutor.dispatch(
            ThreadPoolManager.newThreadPool,
            task,
            TaskPriority.NORMAL,
            true
        )
    }

    /**
     * Shares serialPool with runSerialTask and the SERIAL branch of execute.
     */
    fun runSerial(description: String, block: () -> Unit) {
        val runnable = LambdaRunnable(block, description)
        LightThreadPoolExecutor.dispatch(ThreadPoolManager.serialPool, runnable, TaskPriority.NORMAL, true)
    }

    @JvmStatic
    fun runSerialTask(task: ThreadNamingRunnable) {
        LightThreadPoolExecutor.dispatch(ThreadPoolManager.serialPool, task, TaskPriority.NORMAL, true)
    }

    fun postShortIo(description: String, block: () -> Unit) {
        val runnable = LambdaRunnable(block, description)
        LightThreadPoolExecutor.dispatch(
            ThreadPoolManager.shortIoPool,
            runnable,
            TaskPriority.NORMAL,
            true
        )
    }

    fun postShortIoTask(task: ThreadNamingRunnable) {
        LightThreadPoolExecutor.dispatch(ThreadPoolManager.shortIoPool, task, TaskPriority.NORMAL, true)
    }

    /**
     * Goes through postToQueue with IO, which resolves to shortIoPool. That is the pool
     * postShortIoTask uses directly.
     */
    @JvmStatic
    fun postIo(task: ThreadNamingRunnable) {
        postToQueue(task, DispatcherType.IO)
    }

    @JvmStatic
    fun postIo(name: String, runnable: Runnable) {
        LightThreadPoolExecutor.dispatch(
            ThreadPoolManager.shortIoPool,
            RunnableWrapper(runnable, name),
            TaskPriority.NORMAL,
            true
        )
    }

    /**
     * The map key is the caller's runnable, not the wrapper, so cancelTask needs that same
     * instance. Scheduling the same runnable twice overwrites the first id, leaving only the later
     * task cancelable. Because keys are weak, the entry disappears once the caller drops the
     * runnable.
     */
    fun scheduleCancelable(delayMs: Long, runnable: Runnable, description: String) {
        val task = RunnableWrapper(runnable, description)
        val managedTask = ThreadPoolManager.scheduledPool.schedule(task, delayMs, TimeUnit.MILLISECONDS)
        scheduledTasks[runnable] = managedTask.taskId
    }

    /**
     * Handler.post always enqueues, even when called on the main thread, so the runnable runs on a
     * later turn of the main loop.
     */
    fun postToMain(runnable: Runnable) {
        uiHandler.post(runnable)
    }

    @JvmStatic
    fun ioScheduler(): IoScheduler = IoScheduler(ThreadPoolManager.shortIoPool)

    /**
     * Dispatches to newThreadPool at NORMAL priority and discards the returned task handle.
     */
    @JvmStatic
    fun launchDefault(name: String, block: () -> Unit) {
        launchTask(name, block)
    }

    fun ioCoroutineScope(): IoScheduler = ioScheduler()

    /**
     * Looper.myLooper() is null on a thread without a looper, which never equals the main looper,
     * so such threads report false.
     */
    fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

}
