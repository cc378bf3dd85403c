package app.threads

import android.os.Handler
import android.os.Looper
import lang.SynchronizedLazy
import java.io.File
import java.lang.reflect.Field
import java.text.SimpleDateFormat

object ThreadUtils2 {
    private val timestampFormatFactory: SynchronizedLazy<SimpleDateFormat> =
        SynchronizedLazy { SimpleDateFormat("yyyy-MM-dd_HH-mm-ss") }

    /**
     * Bound to the main looper when the object is first initialised, so posted work runs on the
     * main thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    // Cached reflective handle to ThreadGroup.systemThreadGroup.
    var systemThreadGroupField: Field? = null

    /**
     * Finds a running thread by its ID by walking up to the root thread group and enumerating it.
     */
    fun findThreadById(threadId: Long): Thread? {
        try {
            var tg: ThreadGroup? = Thread.currentThread().threadGroup
            var root: ThreadGroup? = tg
            // Climbs to the topmost group so that enumerate covers threads in every group, not
            // only the caller's.
            while (tg != null) {
                root = tg
                tg = tg.parent
            }
            if (root == null) {
                return null
            }

            val active = root.activeCount()
            // activeCount is only an estimate, and threads can start before enumerate, which drops
            // any that don't fit. Hence 50% plus 10 spare slots: 40 active gives 70.
            val threads = arrayOfNulls<Thread>(active + (active / 2) + 10)
            val enumerated = root.enumerate(threads)

            // Only the first `enumerated` entries are filled.
            for (i in 0 until enumerated) {
                val t = threads[i]
                if (t != null && t.id == threadId) {
                    return t
                }
            }
        } catch (th: Throwable) {
            // A failure is logged and reported as null, the same as "not found".
            ThreadLog.logErrorWithCause("findThreadById failed for tid: $threadId", th)
        }
        return null
    }

    /**
     * Counts active threads in the system thread group, read by reflection.
     */
    @JvmStatic
    fun countSystemThreads(): Int {
        var count = 0
        var activeCount = 0
        try {
            if (systemThreadGroupField == null) {
                // Looked up once and cached. get(null) reads it as a static field.
                systemThreadGroupField = ThreadGroup::class.java.getDeclaredField("systemThreadGroup")
            }
            systemThreadGroupField?.isAccessible = true
            val groupValue: Any? = systemThreadGroupField?.get(null)
            val systemThreadGroup: ThreadGroup? = groupValue as? ThreadGroup
            activeCount = systemThreadGroup?.activeCount() ?: 0
            if (activeCount <= 0) {
                return 0
            }
            // 50% spare slots for threads started after the count: 20 active gives 30.
            val threads = arrayOfNulls<Thread>((activeCount / 2) + activeCount)
            if (systemThreadGroup != null) {
                count = systemThreadGroup.enumerate(threads)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Falls back to the activeCount estimate, which is 0 if the failure came before it was
            // read.
            count = activeCount
        }
        return count
    }

    /**
     * Counts the threads of a process from /proc/<pid>/task, or returns -1 if that directory is missing.
     */
    @JvmStatic
    fun countThreadsOfProcess(pid: Int): Int {
        val processes = HashSet<Int>()
        val pidFile = File("/proc/$pid")
        if (pidFile.exists() && pidFile.isDirectory) {
            val taskDir = File(pidFile, "task")
            if (taskDir.exists() && taskDir.isDirectory) {
                // One entry per thread. listFiles() returns null on an I/O error, and that throws
                // here.
                return taskDir.listFiles()!!.size
            }
        }
        return -1
    }

    /**
     * Generates a concise stack trace for a specific thread: at most 15 frames,
     * skipping frames whose class name contains any of the given strings.
     */
    @JvmStatic
    fun threadStackTrace(thread: Thread?, ss: Array<String?> = emptyArray()): String {
        try {
            if (thread == null) return "null"
            val stackTrace = thread.stackTrace
            if (stackTrace.isNotEmpty()) {
                val stackTraceBuilder = StringBuilder()
                val stackTraceElementsToInclude = 15
                stackTraceBuilder.append(
                    "Thread ${thread.name} (ID: ${thread.id}) stack trace:\n"
                )
                var index = 0
                var n = 0
                val length = stackTrace.size
                while (index < length) {
                    val element = stackTrace[index]
                    index++
                    if (!(n < stackTraceElementsToInclude)) {
                        break
                    }
                    // A null entry in ss throws, which is caught below and returned as the failure
                    // text.
                    if (ss.any { element.className.contains(it!!) }) {
                        continue
                    }
                    stackTraceBuilder.append("\tat " + element.className)
                    stackTraceBuilder.append(".${element.methodName}")
                    val fileName = element.fileName
                    if (fileName != null) {
                        stackTraceBuilder.append("(${element.fileName}:${element.lineNumber})")
                    } else {
                        stackTraceBuilder.append("(Unknown Source)")
                    }
                    stackTraceBuilder.append("\n")
                    n++
                }
                return stackTraceBuilder.toString()
            }
            return "Thread ${thread.name} (ID: ${thread.id}) has no stack trace"
        } catch (e: Exception) {
            return "Failed to get thread stack trace: " + e.message
        }
    }

    /**
     * Returns up to [limit] frames of a throwable's stack trace, skipping frames whose class name
     * contains any of [excludedPackages] and stopping after the first framework frame.
     */
    @JvmStatic
    fun filteredStackTrace(e: Throwable, limit: Int, vararg excludedPackages: String): List<StackTraceElement> {
        val filtered = mutableListOf<StackTraceElement>()
        val stackTrace = e.stackTrace
        if (stackTrace.isEmpty()) {
            return filtered
        }

        var count = 0
        for (element in stackTrace) {
            // A limit of 0 or less yields an empty list.
            if (count >= limit) {
                break
            }
            val className = element.className
            // Excluded frames do not count toward limit.
            if (excludedPackages.any { className.contains(it) }) {
                continue
            }
            filtered.add(element)
            count++

            // Stop once a framework frame has been added.
            if (className.startsWith("android.") ||
                className.startsWith("androidx.") ||
                className.startsWith("com.android")) {
                break
            }
        }
        return filtered
    }

    /** Truncates a float to one decimal place. */
    fun roundToTenth(f: Float): Float {
        // Truncates toward zero rather than rounding: 33.39 gives 33.3 and -1.27 gives -1.2.
        return (10.0f * f).toInt() * 1.0f / 10.0f
    }

    /**
     * Formats a throwable's class and message into a concise string representation.
     */
    @JvmStatic
    fun describeException(th: Throwable): String {
        val message = th.message
        // canonicalName is null for anonymous and local classes, and a null message prints as
        // "null".
        val name = th.javaClass.canonicalName
        return "$name, $message"
    }
}
