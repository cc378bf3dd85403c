/*
 * Holds one task's scheduling state and timings, with every mutable field volatile so that threads
 * writing and reading it see the latest value. recordStart stamps the start time and, when an
 * enqueue time was recorded earlier, derives the queue wait from it. The enqueue, start and end
 * timestamps are marked transient, unlike priority, wait time and state.
 */
package task4

import app.queue.TaskDispatcher
import app.threadpool2.TaskState
import app.threadpool3.PoolStatsSource
import app.threadpool3.ThreadPoolManager
import com.dorbevo.sigma.run.notification.AttributionHelper
import lang.SynchronizedLazy

class TaskInfo(
  taskName: String,
  val taskId: Int,
  val threadPoolName: String
) {
  @Volatile
  var priority: TaskPriority = TaskPriority.NORMAL

  @Volatile
  var enqueueSize: Int = 0

  @Volatile
  var waitTimeInMs: Long = 0

  @Volatile
  var taskState: TaskState = TaskState.INIT

  @Transient
  @Volatile
  var enqueueTimeInMs: Long = -1

  @Transient
  @Volatile
  var startTimeInMs: Long = -1

  @Volatile
  var finishTimeInMs: Long = 0

  @Transient
  @Volatile
  var endTimeInMs: Long = -1

  /**
   * Looked up by pool name on first use; the cast throws if the entry is missing or is not a
   * PoolStatsSource.
   */
  private val poolInternal: PoolStatsSource by SynchronizedLazy {
    ThreadPoolManager.pools[threadPoolName] as PoolStatsSource
  }

  fun recordStart() {
    startTimeInMs = System.currentTimeMillis()
    // -1 means no enqueue time was recorded, and waitTimeInMs then keeps its prior value. Example:
    // enqueued at 1000 and started at 1250 gives a wait of 250.
    if (enqueueTimeInMs != -1L) {
      waitTimeInMs = startTimeInMs - enqueueTimeInMs

      // Sample a small fraction of tasks whose queue wait exceeds the threshold
      if (AttributionHelper.sdkInitialized
        && Math.random() <= 0.0001f
        && waitTimeInMs > TaskDispatcher.intervalMillis
      ) {
        TaskDispatcher.defaultScheduler.reportLongWait()
      }
    }
  }

  override fun toString(): String {
    return "XYTaskInfo(taskId=$taskId, threadPoolName=$threadPoolName, priority=$priority, enqueueSize=$enqueueSize, waitTimeInMs=$waitTimeInMs, taskState=$taskState)"
  }
}
