/*
 * Runs one background thread that takes upload tasks one at a time from the waiting queue, starts
 * each with a flow chosen by its params, then moves it to the running queue. Multi-part tasks get
 * MultiUploadFlow and all others get UploadFlowImplV2. The flow is stored on the task so code
 * holding the task can reach it.
 */
package com.lorvodex.uploader.api.dispatcher

import android.os.Process

import com.lorvodex.uploader.api.internal.MultiUploadFlow
import com.lorvodex.uploader.api.internal.UploadFlowImplV2
import com.lorvodex.uploader.api.internal.UploaderFlow
import com.lorvodex.uploader.api.quque.RobusterTask

import java.util.concurrent.BlockingQueue

/**
 * 文件上传调度
 */
internal class Dispatcher(
        // 待上传队列
        val waitingTasks: BlockingQueue<RobusterTask>,
        // 上传中队列
        val runningTask: BlockingQueue<RobusterTask>
) : Thread("upload_dispatcher") {

    private var mQuit = false

    private fun dispatchTask() {
        upload(waitingTasks.take())
    }

    private fun quit() {
        mQuit = true
        interrupt()
    }

    private fun upload(task: RobusterTask) {
        // onStart fires before the flow is built, so the listener hears of the task even if
        // building the flow throws.
        task.resultListener.onStart()

        val flow: UploaderFlow = if (task.robusterParams.isMultiUpload) {
            MultiUploadFlow(task.robusterParams)
        } else UploadFlowImplV2(task.robusterParams)

        task.uploadFlow = flow

        // V2 处理上传流程
        flow.processUploadFlow(task.resultListener)
        // The task joins the running queue only after processUploadFlow returns, so a flow that
        // blocks also delays the next take.
        runningTask.offer(task)
    }

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        while (true) {
            try {
                // take 会阻塞等待下一个待上传任务
                dispatchTask()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // 收到退出标识时恢复线程的中断状态
                if (mQuit) {
                    Thread.currentThread().interrupt()
                }
            }

        }
    }
}
