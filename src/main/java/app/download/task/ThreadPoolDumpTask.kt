/*
 * When monitoring is enabled and a dump directory is set, invoke writes a text report for one
 * named pool and zips it. The report holds the pool's stats from PoolMonitor, one line per
 * executing and waiting DownloadTask, and the creation stack of every task whose error is set.
 * Each executing task also gets the current stack of its thread, found through the pool's
 * task-to-thread cache or, failing that, by thread id. The text file is then deleted, and onDumped
 * gets the pool name and zip file name only when the archive exists and is not empty. The
 * directory, the enable flag and the timestamp format all come from ThreadTaskMonitor.
 */
package app.download.task

import app.cache.LruCache2
import app.threadpool3.LightThreadPoolExecutor
import app.threads.PoolMonitor
import app.threads.ThreadLog
import app.threads.ThreadUtils2
import com.lorvodex.utils.core.FileUtils
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Runs as a no-argument function; the two task lists are read as passed in, at the time invoke
 * runs.
 */
class ThreadPoolDumpTask(
    private val threadPool: String,
    private val onDumped: (String, String) -> Unit,
    private val executingTaskList: ArrayList<DownloadTask>,
    private val waittingTaskList: ArrayList<DownloadTask>
) : () -> Unit {
    /**
     * Fixed label written into the header lines of every report.
     */
    private val reason = "rejectedExecution"

    override fun invoke() {
        // Nothing is written or pruned while monitoring is off, or when no dump directory is
        // configured.
        if (!ThreadTaskMonitor.monitorEnabled) return
        val dumpDir = ThreadTaskMonitor.oomDumpDir ?: return
        if (!dumpDir.exists()) {
            dumpDir.mkdirs()
        }
        val fileList = dumpDir.listFiles()
        ThreadLog.logInfo("dumpAllTaskInfo, fileList.size = ${fileList?.size ?: -1}")
        // Pruning starts only when the directory has more than 15 entries, counting files of any
        // name. It then deletes every entry whose name contains the dump prefix, not just the
        // oldest: with 16 entries, 10 of them dumps, all 10 go.
        if (fileList != null && fileList.size > 15) {
            fileList.forEach {
                if (it.name.contains("dump_pool_task_info")) {
                    ThreadLog.logInfo("\n---------------------> delete file: ${it.absolutePath}\n")
                    it.delete()
                }
            }
        }

        // The text file name depends only on the pool name, so dumps of the same pool reuse this
        // path.
        val logFile = File(dumpDir, "dump_pool_task_info_$threadPool.txt")

        ThreadTaskMonitor.writeLogLine(
            logFile,
            "----------------------------->>>>  dumpAllTaskInfo(),  开始打印所有任务信息, threadPool = $threadPool, reason = $reason <<<<-----------------------------"
        )
        val threadPoolApmInfo = PoolMonitor.getDetailedStats(threadPool)
        ThreadTaskMonitor.writeLogLine(logFile, "threadPoolApmInfo = $threadPoolApmInfo\n\n")
        // With an empty pool name only the header and stats are archived, and the task sections
        // are skipped. The zip name then reads "dump_pool_task_info__<timestamp>.zip", with a
        // double underscore.
        if (threadPool.isEmpty()) {
            val timeStamp =
                ThreadTaskMonitor.timestampFormat.format(Date())
            val zipFileName = "dump_pool_task_info_$threadPool" + "_" + timeStamp + ".zip"
            val zipFile = File(dumpDir, zipFileName)
            FileUtils.zip(logFile.absolutePath, zipFile.absolutePath)
            ThreadTaskMonitor.writeLogLine(
                logFile,
                "----------------------------->>>>  dumpAllTaskInfo(), 结束打印所有任务信息  <<<<-----------------------------"
            )
            logFile.delete()
            if (zipFile.exists() && zipFile.length() > 0) {
                onDumped(threadPool, zipFileName)
            }
            return
        }

        ThreadTaskMonitor.writeLogLine(
            logFile,
            "2, 开始打印线程池自身保存的任务信息, threadPoolName = $threadPool, reason = $reason"
        )
        val executeInfoSB = StringBuilder()
        executeInfoSB.append("2, $threadPool 线程池执行的任务信息：totalNum = ${executingTaskList.size}\n")
        // exe_time is now minus endOffset when endOffset is positive, otherwise -1. For example,
        // endOffset set 1200 ms ago gives 1200ms. The labelled fields print priority, type.name
        // and resumable.
        executingTaskList.forEach { task ->
            executeInfoSB.append(
                "2, task_name：" + task.key + ", taskId = " + task.priority + ", priority = ${task.type.name}, exe_time：${if (task.endOffset > 0) ((System.currentTimeMillis() - task.endOffset)) else -1}ms,  fromReject = ${task.resumable}\n"
            )
        }
        ThreadTaskMonitor.writeLogLine(logFile, executeInfoSB.toString())
        ThreadTaskMonitor.writeLogLine(logFile, "-----------------------------")
        val resumeInfoSB = StringBuilder()
        resumeInfoSB.append("2, $threadPool 线程池等待的任务信息：totalNum = ${waittingTaskList.size}\n")
        // wait_time uses resumeOffset as is when endOffset is positive. Otherwise it is now minus
        // startOffset when that is positive, else -1.
        waittingTaskList.forEach { task ->
            resumeInfoSB.append(
                "2, task_name：" + task.key + ", taskId = " + task.priority + ", priority = ${task.type.name}, wait_time：${if (task.endOffset > 0) (task.resumeOffset) else (if (task.startOffset > 0) (System.currentTimeMillis() - task.startOffset) else -1)}ms, fromReject = ${task.resumable}\n"
            )
        }
        ThreadTaskMonitor.writeLogLine(logFile, resumeInfoSB.toString())
        ThreadTaskMonitor.writeLogLine(logFile, "-----------------------------")
        ThreadTaskMonitor.writeLogLine(logFile, "2, executingTaskInfoList.size = ${executingTaskList.size}")
        ThreadTaskMonitor.writeLogLine(logFile, "2, 正在执行的任务的创建堆栈如下：")
        executingTaskList.forEach { task ->
            val creationError = task.error
            // The task's contentLength serves as the thread id, both for the cache key and for the
            // fallback search.
            val tid = task.contentLength
            var taskRunStack: String? = ""
            val threadPoolObject = PoolMonitor.findRegisteredPool(threadPool)
            // Only LightThreadPoolExecutor pools carry the id-to-thread cache; other pools go
            // straight to the fallback search.
            if (threadPoolObject is LightThreadPoolExecutor<*>) {
                // look up the thread running this task in the pool's cache, under its read lock
                val taskStackMap = threadPoolObject.taskStackMap
                val thread = if (taskStackMap != null) {
                    // The read lock is held only for the single get, and finally releases it even
                    // if the cast or the lookup throws.
                    val readLock = taskStackMap.readLock as ReentrantReadWriteLock.ReadLock
                    readLock.lock()
                    val threadRef = try {
                        @Suppress("UNCHECKED_CAST")
                        (taskStackMap.store as LruCache2<Long, WeakReference<Thread>>).get(tid)
                    } finally {
                        readLock.unlock()
                    }
                    // The cached reference is weak, so a collected thread yields null and an empty
                    // stack, which triggers the fallback.
                    threadRef?.get()
                } else {
                    null
                }
                taskRunStack = if (thread != null) {
                    ThreadUtils2.threadStackTrace(thread)
                } else {
                    ""
                }
            }

            // Runs when the cache path gave nothing, including for pools that are not
            // LightThreadPoolExecutor.
            if (taskRunStack.isNullOrEmpty()) {
                // fall back to searching all threads for the task's thread id
                val realTaskRunStack = try {
                    val thread = ThreadUtils2.findThreadById(tid)
                    if (thread != null) {
                        ThreadUtils2.threadStackTrace(thread)
                    } else {
                        ThreadLog.logWarn("Thread with id $tid not found")
                        null
                    }
                } catch (e: Throwable) {
                    ThreadLog.logErrorWithCause(
                        "getThreadStackStringByTraverse failed for tid: $tid",
                        e
                    )
                    null
                }
                taskRunStack = realTaskRunStack ?: ""
            }
            if (creationError != null) {
                val stringWriter = StringWriter()
                creationError.printStackTrace(PrintWriter(stringWriter))
                ThreadTaskMonitor.writeLogLine(
                    logFile,
                    "2, executingTask, task_name：" + task.key + ", taskId = " + task.priority + ", priority = ${task.type.name}, 创建堆栈：\n" + stringWriter.toString()
                )
            }
            if (taskRunStack != null) {
                ThreadTaskMonitor.writeLogLine(
                    logFile,
                    "2, executingTask, task_name：" + task.key + ", taskId = " + task.priority + ", 运行堆栈：\n" + taskRunStack
                )
            } else {
                ThreadTaskMonitor.writeLogLine(
                    logFile,
                    "2, executingTask, task_name：" + task.key + ", taskId = " + task.priority + ", 运行堆栈：taskRunStack is null"
                )
            }

        }
        ThreadTaskMonitor.writeLogLine(logFile, "2, waittingTaskInfoList.size = ${waittingTaskList.size}")
        ThreadTaskMonitor.writeLogLine(logFile, "2, 正在排队的任务的堆栈如下：")
        // Waiting tasks have no running thread, so only their creation stacks are written.
        waittingTaskList.forEach { task ->
            val creationError = task.error
            if (creationError != null) {
                val stringWriter = StringWriter()
                creationError.printStackTrace(PrintWriter(stringWriter))
                ThreadTaskMonitor.writeLogLine(
                    logFile,
                    "2, waitingTask, task_name：" + task.key + ", taskId = " + task.priority + ", 创建堆栈：\n" + stringWriter.toString()
                )
            }
        }

        val timeStamp =
            ThreadTaskMonitor.timestampFormat.format(Date())
        // The timestamp keeps separate archives for the same pool, although the text file name is
        // reused.
        val zipFileName = "dump_pool_task_info_$threadPool" + "_" + timeStamp + ".zip"
        val zipFile = File(dumpDir, zipFileName)
        FileUtils.zip(logFile.absolutePath, zipFile.absolutePath)
        ThreadLog.logInfo("dumpAllTaskInfo, zipFile.exists() = ${zipFile.exists()}, zipFile.length() = ${zipFile.length()}, zipFileName = $zipFileName")
        ThreadTaskMonitor.writeLogLine(
            logFile,
            "----------------------------->>>>  dumpAllTaskInfo(), 结束打印所有任务信息  <<<<-----------------------------"
        )
        // Deleted whether or not zipping succeeded, so only the archive remains in the directory.
        logFile.delete()
        if (zipFile.exists() && zipFile.length() > 0) {
            // The callback receives the file name relative to dumpDir, not the full path.
            onDumped(threadPool, zipFileName)
        }
        ThreadLog.logInfo("dumpAllTaskInfo finish")
    }
}
