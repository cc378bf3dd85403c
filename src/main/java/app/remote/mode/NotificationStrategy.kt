/*
 * Base class for run notification strategies: on construction it tries once to fetch a pace emoji
 * config into noteEmojiConfig, which subclasses can read when they implement bindViews to fill the
 * notification's RemoteViews. The isPreloading and configLoaded flags make a call return at once
 * while a fetch is running or after one has succeeded. The companion builds the PendingIntent that
 * reopens the start-run screen and maps a pace animal label to its drawable and color resources.
 */
package app.remote.mode

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.school3.CalendarFlowHolder
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.dorbevo.sigma.run.repository.NoteEmojiConfigResponse
import com.dorbevo.sigma.run.service.NoteEmojiApi
import app.config4.ConfigSyncManager
import app.config4.PermissionConfigTypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.log.AppLog
import app.config5.ConfigHolder

/**
 * 通知策略管理器
 */
abstract class NotificationStrategy() {
  private val noteEmojiApiHolder: CalendarFlowHolder<NoteEmojiApi> = CalendarFlowHolder(1)

  // 预加载配速配置
  protected var noteEmojiConfig: NoteEmojiConfigResponse? = null

  // 是否正在预加载配置
  protected var isPreloading = false

  // 配置缓存标记
  protected var configLoaded = false

  // 待显示的文本
  protected var pendingText: String? = null

  // 预计算的状态文本
  protected var statusText: String? = null

  protected var lastUpdateTime = 0L

  // 锁屏卡片最后检查时间
  protected var lastCheckTime = 0L

  /**
   * SupervisorJob keeps one failed launch from cancelling the scope, and Dispatchers.Main makes
   * the preload coroutine write the flags and config on the main thread.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  /**
   * The fields above, including the scope and the flags, are declared before this block, so they
   * are already initialized when preload runs during construction.
   */
  init {
    // 异步预加载配速配置
    preloadNoteEmojiConfig()
  }

  /**
   * 预加载配速动物配置
   */
  protected fun preloadNoteEmojiConfig() {
    // A failed fetch leaves configLoaded false, so a later call tries again.
    if (isPreloading || configLoaded) return

    // 本次会话内缓存开关状态，避免每次重复查询开关配置
    val enabled = AttributionHelper.attributionCached
      ?: (ConfigHolder.instance.getValue(true, "run_lockscreen_card_enable", PermissionConfigTypeToken().type) &&
        ConfigSyncManager.isLockScreenCardAvailable()).also {
        // The result is stored in AttributionHelper.attributionCached, so later calls reuse it
        // instead of querying ConfigHolder again.
        AttributionHelper.attributionCached = it
      }
    // When the switch resolves to true, noteEmojiConfig stays null, because the new lock-screen
    // card does not use the pace comparison.
    if (enabled) {
      AppLog.logDebug("NotificationStrategy", "锁屏卡新样式不展示配速类比，跳过配速配置预加载")
      return
    }

    // This is set before launch, so a second call made before the coroutine runs already returns
    // early.
    isPreloading = true

    scope.launch {
      try {
        // Only the first emission is used. If the flow fails, catch logs the error and the flow
        // completes empty, so response is null and the else branch runs.
        val response = noteEmojiApiHolder.api.value.getNoteEmojiConfig()
          .catch {
            AppLog.logError("NotificationStrategy", "预加载配速配置失败: ${it.message}")
            isPreloading = false
          }
          .firstOrNull()
        // A response counts as loaded only when success is true and data is non-null.
        if (response?.success == true && response.data != null) {
          noteEmojiConfig = response.data
          configLoaded = true
          AppLog.logDebug("NotificationStrategy", "配速配置预加载成功")
        } else {
          AppLog.logWarn("NotificationStrategy", "配速配置数据为空")
        }
      } catch (e: Exception) {
        AppLog.logError("NotificationStrategy", "预加载配速配置异常: ${e.message}")
      } finally {
        // This runs on every outcome, including exceptions thrown outside the flow's catch.
        isPreloading = false
      }
    }
  }

  /** Writes the run's current figures into the notification's custom views. */
  abstract fun bindViews(
    context: Context,
    remoteViews: RemoteViews,
    distanceKm: Double,
    paceMinKm: Double,
    durationMs: Long,
    isPaused: Boolean,
    segmentDistanceKm: Double,
    workTypeTitle: String?,
    updateAppLogo: Boolean
  )

  /**
   * These are the resource ids that describe one pace animal.
   */
  data class PaceAnimalResources(
    @DrawableRes val backgroundRes: Int,
    @ColorRes val textColorRes: Int,
    @DrawableRes val iconRes: Int
  )


  companion object {
    // 锁屏卡片的开关
    @Volatile
    var isLockScreenCardEnabled = false

    /**
     * 创建打开开始跑步界面的 PendingIntent
     */
    fun createStartRunIntent(context: Context): PendingIntent? {
      val intent = Intent(context, StartRunActivity::class.java).apply {
        // SINGLE_TOP together with CLEAR_TOP reuses an existing StartRunActivity instead of
        // stacking a new copy.
        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("extra_from_notification", true)
      }
      // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls share one PendingIntent whose
      // extras are replaced.
      return PendingIntent.getActivity(
        context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    }

    /**
     * 获取配速动物对应的资源
     */
    fun getPaceAnimalResources(equivalentPace: String): PaceAnimalResources? {
      // The label must match exactly. Any label outside these eight, including an empty one,
      // returns null, so callers must handle the case with no resources.
      return when (equivalentPace) {
        "猎豹" -> PaceAnimalResources(
          R.drawable.bg_pace_cheetah,
          R.color.pace_cheetah_text,
          R.drawable.ic_pace_cheetah
        )

        "老虎" -> PaceAnimalResources(
          R.drawable.bg_pace_tiger,
          R.color.pace_tiger_text,
          R.drawable.ic_pace_tiger
        )

        "苍狼" -> PaceAnimalResources(
          R.drawable.bg_pace_wolf,
          R.color.pace_wolf_text,
          R.drawable.ic_pace_wolf
        )

        "骏马" -> PaceAnimalResources(
          R.drawable.bg_pace_horse,
          R.color.pace_horse_text,
          R.drawable.ic_pace_horse
        )

        "狮子" -> PaceAnimalResources(
          R.drawable.bg_pace_lion,
          R.color.pace_lion_text,
          R.drawable.ic_pace_lion
        )

        "企鹅" -> PaceAnimalResources(
          R.drawable.bg_pace_penguin,
          R.color.pace_penguin_text,
          R.drawable.ic_pace_penguin
        )

        "麋鹿" -> PaceAnimalResources(
          R.drawable.bg_pace_deer,
          R.color.pace_deer_text,
          R.drawable.ic_pace_deer
        )

        "兔子" -> PaceAnimalResources(
          R.drawable.bg_pace_rabbit,
          R.color.pace_rabbit_text,
          R.drawable.ic_pace_rabbit
        )

        else -> null
      }
    }
  }
}
