/*
 * Bridges Kotlin callers to a native logging library. LogWriter.init finds the process name, loads
 * the native library once per process, creates a per-process folder under the v1 or v2 directory,
 * starts the matching native logger and deletes the other version's directory. Companion log calls
 * write to logcat until enabled is true and initState holds 2. After that, dispatch hands each
 * call to one log thread: the executor when useExecutor is set, otherwise the handler's looper.
 * When batchSize is above zero, calls are queued as LogRecords instead, and flushRunnable drains
 * them once the pending count exceeds batchSize.
 */
package com.lorvodex.xhs.xylog

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import android.util.SparseArray
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import app.loader.NativeLibraryLoader
import log.LogMode
import app.logcat.LogTask
import app.logcat.LogcatReader
import app.logzip.LogFileZip
import app.thread.ActionThread

object XyLog {
    /**
     * Looper thread that runs log work when useExecutor is false. It must be assigned before
     * dispatch takes that path, and dispatch compares the caller's looper with this one to decide
     * whether to run the work inline.
     */
    lateinit var handler: Handler

    /**
     * Receives log work when useExecutor is true. Like handler it is lateinit, so whichever of the
     * two dispatch chooses must be set before the first active log call.
     */
    lateinit var executor: Executor

    @JvmField
    var enabled = false

    @JvmField
    var useExecutor = false

    /**
     * Above zero, log queues LogRecords and dispatches a flush once more than this many are
     * pending. At zero or below, each call is sent on its own as a LogTask.
     */
    @JvmField
    var batchSize = 0

    /**
     * Selects initV2 with the xylog_v2/logs directory in LogWriter.init; when false, init with the
     * xylog directory is used.
     */
    @JvmField
    var useV2 = false

    /** The log SDK's delegate that start-up installs. */
    @JvmField
    var delegate: logdelegate.XyLogDelegate? = null

    @JvmField
    var logDir: File? = null

    @JvmField
    val logWriter = LogWriter()

    /**
     * isActive treats the native logger as ready only while this holds 2 and enabled is true.
     */
    @JvmField
    val initState = AtomicInteger(0)

    /**
     * Flipped by the first LogWriter.init so the native library is loaded at most once per
     * process.
     */
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmField
    var logMode: LogMode = LogMode.Default

    /**
     * Counts records queued since the last flush started; flushRunnable resets it to 0.
     */
    @JvmField
    val pendingCount = AtomicInteger(0)

    @JvmField
    val pendingRecords = ConcurrentLinkedQueue<Runnable>()

    /**
     * Maps a pid to its decimal string so batched records reuse one String per process. Access is
     * synchronized on the array itself because SparseArray has no locking of its own.
     */
    @JvmField
    val pidNames = SparseArray<String>()

    @JvmField
    val flushRunnable = Runnable {
        // The count is reset before draining, so records queued during the drain count toward the
        // next batch, even if this loop also picks them up.
        pendingCount.set(0)
        while (true) {
            val record = pendingRecords.poll() ?: break
            record.run()
        }
    }

    @JvmStatic
    private external fun nativeDeinit()

    @JvmStatic
    private external fun nativeFlush(path: String)

    @JvmStatic
    private external fun nativeGetCacheDir(path: String): String

    @JvmStatic
    private external fun nativeGetCallFrom(): String

    @JvmStatic
    private external fun nativeGetSysErrorCode(): Int

    @JvmStatic
    private external fun nativeGetXyLogErrorCode(): Int

    @JvmStatic
    private external fun nativeInit(path: String, fileSize: Long, compress: Boolean, level: Int)

    @JvmStatic
    private external fun nativeInitV2(path: String, fileSize: Long, blockSize: Long, cacheSize: Long, compress: Boolean, level: Int, cacheLevel: Int, encrypt: Boolean, mode: Int)

    @JvmStatic
    private external fun nativeLog(processId: String, threadId: String, threadName: String, level: Int, tag: String, pid: String, message: String, timestamp: Long)

    @JvmStatic
    private external fun setSavedLogLevel(level: Int)

    @JvmStatic
    fun flush(path: String) {
        nativeFlush(path)
    }

    @JvmStatic
    fun getCacheDir(path: String): String {
        return nativeGetCacheDir(path)
    }

    @JvmStatic
    fun init(path: String, fileSize: Long, compress: Boolean, level: Int) {
        nativeInit(path, fileSize, compress, level)
    }

    @JvmStatic
    fun initV2(path: String, fileSize: Long, blockSize: Long, cacheSize: Long, compress: Boolean, level: Int, cacheLevel: Int, encrypt: Boolean, mode: Int) {
        nativeInitV2(path, fileSize, blockSize, cacheSize, compress, level, cacheLevel, encrypt, mode)
    }

    @JvmStatic
    fun log(processId: String, threadId: String, threadName: String, level: Int, tag: String, pid: String, message: String, timestamp: Long) {
        nativeLog(processId, threadId, threadName, level, tag, pid, message, timestamp)
    }

    class LogWriter {

        /**
         * Must run before logging goes native. It reuses the shared XyLog flags, so useV2 has to
         * be set beforehand to pick the storage layout.
         */
        fun init(context: Context, fileSize: Long, blockSize: Long, cacheSize: Long, compress: Boolean, fetchLogcat: Boolean, level: Int, cacheLevel: Int, encrypt: Boolean, mode: Int) {
            var processName: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
            } else {
                processName = null
                try {
                    val declaredMethod = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                        .getDeclaredMethod("currentProcessName")
                    declaredMethod.isAccessible = true
                    val result = declaredMethod.invoke(null)
                    if (result is String) {
                        processName = result
                    }
                } catch (e: Throwable) {
                    // falls back to the pid below
                }
                if (processName == null) {
                    processName = Process.myPid().toString()
                }
            }
            // For example, "com.example.app:push" becomes "com_example_app_push", which names this
            // process's subfolder under the log directory.
            val dirName = processName!!.replace(':', '_').replace('.', '_')
            synchronized(this) {
                if (XyLog.initialized.compareAndSet(false, true)) {
                    NativeLibraryLoader.tryLoadLibrary("xylog")
                }
            }
            if (XyLog.useV2) {
                XyLog.logDir = File(context.getDir("xylog_v2", 0), "logs")
                val file = File(XyLog.logDir, dirName)
                file.mkdirs()
                XyLog.initV2(file.absolutePath, fileSize, blockSize, cacheSize, compress, level, cacheLevel, encrypt, mode)
                // When requested, a named background thread reads logcat for this process's pid
                // and feeds it to an XhsLogPrinter.
                if (fetchLogcat) {
                    val logcatPrinter = XhsLogPrinter()
                    val myPid = Process.myPid()
                    val logcatReader = LogcatReader(myPid, logcatPrinter)
                    val thread: Thread = ActionThread(logcatReader)
                    thread.name = "xylog-getLogcat"
                    thread.start()
                }
                LogFileZip.deleteRecursively(context.getDir("xylog", 0))
            } else {
                XyLog.logDir = context.getDir("xylog", 0)
                val file = File(XyLog.logDir, dirName)
                file.mkdirs()
                XyLog.init(file.absolutePath, fileSize, compress, level)
                LogFileZip.deleteRecursively(context.getDir("xylog_v2", 0))
            }
        }

        class LogRecord(
            @JvmField val processId: String,
            @JvmField val threadId: String,
            @JvmField val threadName: String,
            @JvmField val level: Int,
            @JvmField val tag: String,
            @JvmField val pid: String,
            @JvmField val message: String,
            @JvmField val timestamp: Long
        ) : Runnable {
            /**
             * The timestamp was taken when the record was queued, so flushed records keep their
             * call time rather than the flush time.
             */
            override fun run() {
                XyLog.log(processId, threadId, threadName, level, tag, pid, message, timestamp)
            }
        }

        companion object {
            @JvmStatic
            fun isActive(): Boolean {
                return XyLog.enabled && XyLog.initState.get() == 2
            }

            @JvmStatic
            fun getCallFrom(): String {
                if (!isActive()) {
                    return ""
                }
                // A Ref holder lets the lambda write back the native result. dispatch with wait
                // blocks until the lambda has run, so the value is set when it is returned.
                val objectRef = Ref.ObjectRef<String>()
                objectRef.element = ""
                dispatch(Runnable { objectRef.element = nativeGetCallFrom() }, true)
                return objectRef.element
            }

            @JvmStatic
            fun log(level: Int, tag: String, pid: String, message: String) {
                if (!isActive()) {
                    // native logger not ready: write to logcat instead
                    val concat = "$tag-$pid"
                    // Levels 0 to 4 map to v, d, i, w and e. Any other level, for example 7, is
                    // written with Log.d.
                    if (level == 0) {
                        Log.v(concat, message)
                    } else if (level == 1) {
                        Log.d(concat, message)
                    } else if (level == 2) {
                        Log.i(concat, message)
                    } else if (level == 3) {
                        Log.w(concat, message)
                    } else if (level != 4) {
                        Log.d(concat, message)
                    } else {
                        Log.e(concat, message)
                    }
                    return
                }
                val threadName = Thread.currentThread().name ?: ""
                // This placeholder stays only if Process.myTid throws.
                var threadId = "666"
                try {
                    threadId = "" + Process.myTid()
                } catch (e: Exception) {
                    // keep the placeholder thread id
                }
                if (XyLog.batchSize > 0) {
                    val myPid = Process.myPid()
                    val pidNames = XyLog.pidNames
                    val processId: String
                    // The first call from a pid stores its string form, and later calls read that
                    // cached value.
                    synchronized(pidNames) {
                        if (pidNames.indexOfKey(myPid) >= 0) {
                            processId = pidNames.get(myPid)
                        } else {
                            processId = "" + myPid
                            pidNames.put(myPid, processId)
                        }
                    }
                    XyLog.pendingRecords.add(LogRecord(processId, threadId, threadName, level, tag, pid, message, System.currentTimeMillis()))
                    // With batchSize 3, the fourth queued record makes the count 4, which is
                    // greater than 3, so a flush is dispatched. Later calls before the flush
                    // resets the count dispatch further flushes, which drain whatever remains.
                    if (XyLog.pendingCount.incrementAndGet() > XyLog.batchSize) {
                        dispatch(XyLog.flushRunnable, false)
                    }
                } else {
                    // Without batching, each call is dispatched at once as its own LogTask and
                    // does not use the pidNames cache.
                    dispatch(LogTask(level, threadId, threadName, tag, pid, message), false)
                }
            }

            // Runs the task on the log executor or handler thread; with wait set, blocks until it has run.
            @JvmStatic
            fun dispatch(dispatchRunnable: Runnable, wait: Boolean) {
                if (XyLog.useExecutor) {
                    if (!wait) {
                        XyLog.executor.execute(dispatchRunnable)
                    } else {
                        val lock = Object()
                        val task = Runnable {
                            dispatchRunnable.run()
                            synchronized(lock) { lock.notify() }
                        }
                        // The lock is held while submitting and waiting, so the task's notify
                        // cannot run until wait has released the lock. This keeps the wakeup from
                        // being missed.
                        synchronized(lock) {
                            XyLog.executor.execute(task)
                            lock.wait()
                        }
                    }
                } else {
                    // On the handler's own thread the work runs inline. Posting and then waiting
                    // there would block the only thread that could run the task.
                    if (Looper.myLooper() == XyLog.handler.looper) {
                        dispatchRunnable.run()
                    } else if (!wait) {
                        XyLog.handler.post(dispatchRunnable)
                    } else {
                        val lock = Object()
                        val task = Runnable {
                            dispatchRunnable.run()
                            synchronized(lock) { lock.notify() }
                        }
                        synchronized(lock) {
                            XyLog.handler.post(task)
                            lock.wait()
                        }
                    }
                }
            }
        }
    }
}
