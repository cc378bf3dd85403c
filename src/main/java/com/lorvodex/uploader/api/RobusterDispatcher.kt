/*
 * Queues upload jobs on one shared background HandlerThread and runs them one at a time, because
 * execute blocks that thread until the flow reports success or failure, or until 300 seconds pass.
 * start posts the dispatcher itself as the Runnable, at the front of the queue for high-priority
 * jobs. execute then builds either a multi-part or a single flow, records it in the shared taskMap
 * under its fileId and relays its callbacks to resultListener. Streamed header sizes, buffers,
 * finish signals and cancel reach a flow only through that map, so they have no effect before
 * execute registers it or after it reports a result.
 */
package com.lorvodex.uploader.api

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import androidx.core.os.HandlerCompat
import app.task.ThreadNamingRunnable
import app.utils.OpenGlUtils
import com.lorvodex.uploader.api.internal.MultiUploadFlow
import com.lorvodex.uploader.api.internal.UploadFlowImplV2
import com.lorvodex.uploader.api.internal.UploaderFlow
import errors.UploadErrorCode as UploadError
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class RobusterDispatcher(
    val params: RobusterParams,
    var resultListener: UploaderResultListener
) : ThreadNamingRunnable("Dispatcher"), IMultiUploader {

    companion object {
        private const val TAG = "Dispatcher"

        /**
         * Every dispatcher shares this thread; the companion's init block starts it once, when the
         * companion is first loaded.
         */
        private var sHandlerThread = HandlerThread("up-dispatch", Process.THREAD_PRIORITY_BACKGROUND)

        init {
            sHandlerThread.start()
        }

        // fileId => task
        private val taskMap = Collections.synchronizedMap(mutableMapOf<String?, UploaderFlow>())

        /**
         * Upper bound on how long one job may hold the shared thread; once it passes, execute
         * returns without a result and the flow stays in taskMap.
         */
        private const val MAX_DURATION_SECONDS = 300L

        private var sHandler: Handler? = Handler(sHandlerThread.looper)

        fun cancelAll() {
            // Loops over a copy taken under the map's lock, so changes made to taskMap while flows
            // cancel cannot disturb the iteration.
            for ((key, value) in synchronized(taskMap) { taskMap.toList() }) {
                OpenGlUtils.logInfo("Uploader-$TAG", "cancel task $key")
                value.cancel()
            }
            taskMap.clear()
            // Drops every dispatcher still waiting in the queue; those jobs never run and receive
            // no callback.
            sHandler?.removeCallbacksAndMessages(null)
        }
    }

    private fun isHighPriorityTask(): Boolean {
        // Example: business 0 with type "video" is high priority and jumps the queue; business 0
        // with type "image", or any other business value, is posted normally.
        if (params.business == 0) {
            val type = params.type
            if (type in arrayOf(
                    "video", "notes", "pre_post", "ec_video", "ec_image"
                )
            ) {
                return true
            }
        }
        return false
    }

    private fun testUploadFlow() {
        OpenGlUtils.logInfo("Uploader-$TAG", "RobusterDispatcher start in test fileId : ${params.fileId}")
        // Only onSuccess or onFailed counts the latch down; progress and other callbacks do not
        // release the thread.
        val latch = CountDownLatch(1)
        val flow: UploaderFlow = if (params.isMultiUpload) {
            MultiUploadFlow(params)
        } else UploadFlowImplV2(params)
        // A null fileId is a valid key, so jobs without a fileId share one map entry.
        taskMap[params.fileId] = flow
        resultListener.onStart()
        flow.processUploadFlow(object : UploaderResultListener {
            override fun onSuccess(result: UploaderResult?) {
                resultListener.onSuccess(result)
                taskMap.remove(params.fileId)
                latch.countDown()
            }

            override fun onFailed(code: String, message: String) {
                resultListener.onFailed(code, message)
                taskMap.remove(params.fileId)
                latch.countDown()
            }

            override fun onProgress(progress: Double) {
                resultListener.onProgress(progress)
            }

            override fun onTokenAccessed(token: MixedToken) {
                resultListener.onTokenAccessed(token)
            }

            override fun onStart() {
                resultListener.onStart()
            }

            override fun onMultiUploaderInit(succ: Boolean) {
                resultListener.onMultiUploaderInit(succ)
            }
        })
        // Blocks the shared handler thread, which is what keeps queued dispatchers from running in
        // parallel.
        latch.await(MAX_DURATION_SECONDS, TimeUnit.SECONDS)
    }

    fun cancel(fileId: String) {
        OpenGlUtils.logInfo("Uploader-Flow", "old queue cancel task $fileId")
        taskMap[fileId]?.run {
            cancel()
        }
        taskMap.remove(fileId)
        // Reports USER_CANCELLED only if this dispatcher is still waiting in the queue, and pulls
        // it from the queue first. A job that is already running gets only flow.cancel(), and it
        // reports through its own callbacks.
        sHandler.synchronizedRunCallback(this) {
            resultListener.onFailed(UploadError.USER_CANCELLED.code.toString(), UploadError.USER_CANCELLED.errorMsg)
        }
    }

    /**
     * Runs doSomething directly when there is no handler. Otherwise it runs doSomething only after
     * removing a pending copy of runnable, so a job that has started or finished gets no extra
     * callback.
     */
    private inline fun Handler?.synchronizedRunCallback(runnable: Runnable, doSomething: () -> Unit) {
        if (this == null) {
            doSomething()
        } else {
            runCatching {
                val has = HandlerCompat.hasCallbacks(this, runnable)
                if (has) {
                    removeCallbacks(runnable)
                    doSomething()
                }
            }.onFailure {
                // If the hasCallbacks check throws, the runnable is still removed from the queue,
                // but nothing is reported.
                sHandler?.removeCallbacks(runnable)
            }
        }
    }

    override fun execute() {
        OpenGlUtils.logInfo("Uploader-$TAG", "RobusterDispatcher start")
        testUploadFlow()
        OpenGlUtils.logInfo("Uploader-$TAG", "RobusterDispatcher finish")
    }

    @Throws(IOException::class)
    override fun notifyHeaderSize(fileId: String, headerSize: Int) {
        taskMap[fileId]?.run {
            // Only flows that implement IMultiUploader accept streamed data; for any other flow
            // the call is silently ignored.
            if (this is IMultiUploader) {
                this.notifyHeaderSize(fileId, headerSize)
            }
        }
    }

    /**
     * 推送分段文件回调
     * @param buff java.nio.ByteBuffer
     * @param shardIndex Long 切片索引
     */
    @Throws(IOException::class)
    override fun offerBuffer(fileId: String, buff: ByteBuffer, shardIndex: Long) {
        taskMap[fileId]?.run {
            if (this is IMultiUploader) {
                this.offerBuffer(fileId, buff, shardIndex)
            }
        }
    }

    /**
     * 通知完成
     */
    @Throws(IOException::class)
    override fun offerFinish(fileId: String) {
        taskMap[fileId]?.run {
            if (this is IMultiUploader) {
                this.offerFinish(fileId)
            }
        }
    }

    fun start() {
        if (isHighPriorityTask()) {
            // postAtFrontOfQueue puts the job ahead of all queued work, but it still waits for the
            // job that is currently running.
            sHandler?.postAtFrontOfQueue(this)
        } else {
            sHandler?.post(this)
        }
    }
}
