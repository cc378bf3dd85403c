/*
 * Keeps upload tasks in a waiting and a running priority queue, and finds them by fileId through
 * RobusterTask equality. Cancelling stops a running task's flow, fails a waiting task's listener
 * with USER_CANCELLED, and then drops the id from both queues. Header, buffer and finish calls
 * reach only a running task whose flow also implements IMultiUploader; otherwise they are ignored.
 */
package com.lorvodex.uploader.api.quque

import com.lorvodex.uploader.api.IMultiUploader
import errors.UploadErrorCode as ChipPalette
import logging.Logger
import java.nio.ByteBuffer
import java.util.concurrent.PriorityBlockingQueue

internal class RobusterQueue : IMultiUploader {

  // 等待队列
  val waitingTasks = PriorityBlockingQueue<RobusterTask>()
  // 运行中的任务
  val runningTasks = PriorityBlockingQueue<RobusterTask>()

  /**
   * remove matches by equals, which compares only fileId, so one queued task with the same id is
   * removed even if it is a different instance.
   */
  internal fun finish(task: RobusterTask) {
    waitingTasks.remove(task)
    runningTasks.remove(task)
  }

  /**
   * A null fileId matches tasks whose fileId is also null.
   */
  internal fun cancel(fileId: String?) {
    runningTasks.find {
      fileId == it.fileId
    }?.let {
      Logger.logInfo("Uploader-Flow", "cancel task in running tasks ${it.robusterParams.fileId}")
      it.uploadFlow?.cancel()
    }

    waitingTasks.find {
      fileId == it.fileId
    }?.let {
      Logger.logInfo("Uploader-Flow", "cancel task in waiting task${it.robusterParams.fileId}")
      it.resultListener.onFailed(
          ChipPalette.USER_CANCELLED.code.toString(),
          ChipPalette.USER_CANCELLED.errorMsg
      )
    }

    finish(fileId)
  }

  /**
   * Each queue is first filtered into a separate list, because cancel removes entries from the
   * live queues while the loop runs.
   */
  internal fun cancelUploadTasks(filter: UploadTaskFilter) {
    val waitingTasks = waitingTasks.filter { filter.apply(it.robusterParams) }
    waitingTasks.forEach {
      Logger.logInfo("Uploader-Flow", "cancel task waiting task ${it.robusterParams.fileId}")
      cancel(it.fileId)
    }
    val runningTasks = runningTasks.filter { filter.apply(it.robusterParams) }
    runningTasks.forEach {
      Logger.logInfo("Uploader-Flow", "cancel task running task ${it.robusterParams.fileId}")
      cancel(it.fileId)
    }
  }

  internal fun finish(fileId: String?) {
    waitingTasks.find {
      fileId == it.fileId
    }?.let {
      waitingTasks.remove(it)
    }
    runningTasks.find {
      fileId == it.fileId
    }?.let {
      runningTasks.remove(it)
    }
  }

  /**
   * put never blocks, because the queue is unbounded; the head is then chosen by
   * RobusterTask.compareTo.
   */
  internal fun add(task: RobusterTask) {
    waitingTasks.put(task)
  }

  override fun notifyHeaderSize(fileId: String, headerSize: Int) {
    runningTasks.find { fileId == it.fileId }?.let {
      val uploadFlow = it.uploadFlow
      if (uploadFlow is IMultiUploader) {
        uploadFlow.notifyHeaderSize(fileId, headerSize)
      }
    }
  }

  override fun offerBuffer(fileId: String, buffer: ByteBuffer, offset: Long) {
    runningTasks.find { fileId == it.fileId }?.let {
      val uploadFlow = it.uploadFlow
      if (uploadFlow is IMultiUploader) {
        uploadFlow.offerBuffer(fileId, buffer, offset)
      }
    }
  }

  override fun offerFinish(fileId: String) {
    runningTasks.find { fileId == it.fileId }?.let {
      val uploadFlow = it.uploadFlow
      if (uploadFlow is IMultiUploader) {
        uploadFlow.offerFinish(fileId)
      }
    }
  }
}
