/*
 * Runs a batch of network probe jobs and builds pooled executors for such work. runProbes turns
 * each job in a request into a task and submits every task to a shared executor. It passes all of
 * them one result object and one latch, then blocks until the latch reaches zero. After that it
 * may run auto analysis on the collected sub-results and record the timestamps. createThreadPool
 * builds a named executor with a resizable queue and registers it. The interface overrides keep no
 * state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.probe

import analysis.AutoAnalysisCtrl
import app.executor2.SkynetExecutors
import app.threadpool.DiscardRejectHandler
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.ThreadPoolManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvodex.v8runtime.utils.MiscUtils
import diag.probe.ProbeRunnable as DiagProbeTask
import extras.ExtrasProvider
import io.sentry.SentryNanotimeDate
import io.sentry.SentryDate
import io.sentry.SentryDateProvider
import kotlinx.coroutines.yield
import app.network3.NetworkUtils
import probe.JobsBean
import probe.ProbeRequest
import probe.ProbeResult
import probe.ProbeTask
import app.queue.ResizableQueue
import session.SessionTracker
import thread.ThreadIdProvider
import threadpool.ThreadPoolConfigs
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue

class ProbeRunner : SessionTracker, ExtrasProvider, SentryDateProvider {

    /**
     * reset and getSessionId do nothing, and getExtras hands back a fresh empty map on each call.
     */
    override fun reset() {
    }

    override fun getExtras(): HashMap<Any?, Any?> {
        return HashMap()
    }

    override fun getSessionId() {
    }

    override fun now(): SentryDate {
        return SentryNanotimeDate()
    }

    companion object {
        /**
         * Nullable and mutable, exposed to Java as a static field; it stays null until something
         * assigns it.
         */
        @JvmField
        var exceptionMapper: (() -> Any?)? = null

        /**
         * public method for run probe request
         */
        @JvmStatic
        fun runProbes(request: ProbeRequest): ProbeResult {
            // Built from the request's hash code and appended to each task's source, so tasks from
            // one request share a tag such as "app@1f3a".
            val suffix = "@" + Integer.toHexString(request.hashCode())
            val response = ProbeResult()
            // Set before any check, so error results carry both timestamps as well.
            response.start_ts = System.currentTimeMillis()
            val content = request.content
            val jobs = content?.jobs
            // A null content, null jobs or an empty list all fall to the errno 1 branch.
            if (jobs != null && jobs.isNotEmpty()) {
                // Comparing with true also treats a null reading as offline, which yields errno 2.
                if (NetworkUtils.isConnectedNow() != true) {
                    response.errno = 2
                    response.end_ts = System.currentTimeMillis()
                    return response
                }
                // These are created only after the checks pass, so error results leave them unset.
                response.app_info = JsonObject()
                response.device_info = JsonObject()
                response.net_info = JsonObject()
                response.netengine_info = JsonObject()

                val count = jobs.size
                // Sized to the job count, because each task receives this same latch.
                val latch: CountDownLatch = CountDownLatch(count)
                for (i in jobs) {
                    val jobItem: JobsBean = i

                    // Null job fields become empty strings, and absent params become "{}", so the
                    // parser always gets JSON text.
                    val t = ProbeTask.ProbeBuilder()
                        .name(jobItem.name ?: "")
                        .tag((jobItem.tag ?: ""))
                        .source((request.source ?: "") + suffix)
                        .target(jobItem.target ?: "")
                        .timeOut(jobItem.timeout)
                        .type(jobItem.type)
                        .param(MiscUtils.parseJsonObject(JsonParser(), jobItem.params?.toString() ?: "{}"))
                        .build()

                    // start execute probes.
                    val diagProbeTask = DiagProbeTask(t, response, latch, "ProbeService-" + t.probeType.type)
                    SkynetExecutors.executor.execute(diagProbeTask)
                }

                // There is no timeout here: the caller stays blocked until the count reaches zero.
                latch.await()

                // This runs only after the wait, so the analysis sees every task's entry in the
                // shared result.
                val options = request.content?.options
                if (options != null) {
                    val autoAnalysisCtrl = options.getAsJsonObject("auto_analysis_ctrl")
                    // Gson returns null for a missing element, which skips the analysis step.
                    val autoAnalysisCtrlBean = Gson().fromJson<AutoAnalysisCtrl>(autoAnalysisCtrl, AutoAnalysisCtrl::class.java)
                    if (autoAnalysisCtrlBean != null) {
                        val analysisResultJson = autoAnalysisCtrlBean.analysis(response.subResponseMap())
                        if (analysisResultJson != null) {
                            response.options.add("auto_analysis_ctrl", analysisResultJson)
                        }
                    }
                }

                response.end_ts = System.currentTimeMillis()
            } else {
                //no sub-task. return error
                response.errno = 1
                response.end_ts = System.currentTimeMillis()

                return  response
            }

            return response
        }

        @JvmStatic
        fun createThreadPool(
            coreCapacity: Int,
            pendingCapacity: Int,
            fallbackQueue: BlockingQueue<*>,
            baseName: String,
            threadIdProvider: ThreadIdProvider
        ): LightThreadPoolExecutor<*> {
            val tId = threadIdProvider.getTId()

            // Only a LinkedBlockingQueue passes the cast. A remaining capacity of 50 becomes 128,
            // while 500 stays 500.
            val queueCapacity = (fallbackQueue as LinkedBlockingQueue<*>).remainingCapacity().takeIf { it >= 128 } ?: 128

            // For example, "net" becomes "net-t", which names the threads, the reject handler, the
            // registration and the config lookup.
            val poolName = "$baseName-t"

            var timeoutInSeconds = 10

            var queue: ResizableQueue<Runnable> = ResizableQueue(queueCapacity)

            val executor = LightThreadPoolExecutor<Runnable>(
                poolName, coreCapacity, pendingCapacity, timeoutInSeconds, queue,
                ThreadPoolManager.NamedThreadFactory(poolName, tId),
                DiscardRejectHandler(poolName)
            )

            // The pool is registered under poolName first, then any dynamic config is applied by
            // that same name.
            ThreadPoolManager.instance.register(poolName, executor, true)

            ThreadPoolConfigs.tryApplyDynamicConfig(poolName)

            return executor
        }

        @JvmStatic
        suspend fun yieldCoroutine() {
            // Lets other coroutines on the dispatcher run, and throws CancellationException if the
            // calling job is already cancelled.
            yield()
        }
    }
}
