/*
 * Builds the React Native "topAnimationBegin" event for a view and reports a load metric as soon
 * as the event is constructed. Load time is computed once at construction, and the same number
 * goes into both the metric and the event payload.
 */
package lottie4

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import metrics.MetricsReporter

class AnimationBeginEvent(
  surfaceId: Int,
  viewTag: Int,
  loadState: LoadState,
  startTimeMs: Long?,
  val name: String?,
  val cacheHit: Boolean?,
  val cacheComplete: Boolean?,
  val meta: String?
) : Event<AnimationBeginEvent>(surfaceId, viewTag) {

  /**
   * -1 when no start time is given; otherwise the milliseconds elapsed since it, truncated to Int.
   */
  val loadTime: Int = startTimeMs?.let {
    (System.currentTimeMillis() - it).toInt()
  } ?: -1

  init {
    MetricsReporter.report(
      LoadMetric(
        true,
        loadState.resourceName ?: "",
        0,
        loadState.cacheEnabled ?: false,
        loadTime.toLong(),
        loadState.preloadEnabled ?: false,
        loadState.diskCacheEnabled ?: false
      )
    )
  }

  override fun getEventName(): String = "topAnimationBegin"

  override fun getEventData(): WritableMap = Arguments.createMap().apply {
    putString("name", name ?: "")
    putInt("loadTime", loadTime)
    // 0:不可用，1:缓存命中，2：缓存完整
    val value = when (cacheHit) {
      true -> when (cacheComplete) {
        true -> 2
        else -> 1
      }
      else -> 0
    }
    // Example: cacheHit true with cacheComplete null gives 1, while cacheHit null or false gives 0
    // whatever cacheComplete holds.
    putInt("cacheStatus", value)
    meta?.let {
      putString("meta", it)
    }
  }

  /**
   * A constant key of 0 is returned for every instance.
   */
  override fun getCoalescingKey(): Short = 0
}
