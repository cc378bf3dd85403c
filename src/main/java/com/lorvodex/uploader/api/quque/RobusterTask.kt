/*
 * Pairs a file id with its parameters, result listener and current flow. Ordering comes from
 * upload priority, while identity comes from fileId alone.
 */
package com.lorvodex.uploader.api.quque

import com.lorvodex.uploader.api.RobusterParams
import com.lorvodex.uploader.api.UploaderResultListener
import com.lorvodex.uploader.api.internal.UploaderFlow

internal data class RobusterTask(
  val fileId: String?,
  val robusterParams: RobusterParams,
  val resultListener: UploaderResultListener
) : Comparable<RobusterTask> {
  var uploadFlow: UploaderFlow? = null

  /**
   * Subtracting the priority values puts a task with a smaller value nearer the queue head, so 1
   * comes before 3.
   */
  override fun compareTo(other: RobusterTask): Int {
    return robusterParams.uploadPriority.value() - other.robusterParams.uploadPriority.value()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as RobusterTask
    if (fileId != other.fileId) return false
    return true
  }

  override fun hashCode(): Int {
    return fileId.hashCode()
  }
}
