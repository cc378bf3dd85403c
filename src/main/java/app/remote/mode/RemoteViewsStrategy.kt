/*
 * Fills a running-workout notification's RemoteViews with the app logo, a status title, distance,
 * duration and pace, and chooses between two layouts depending on whether the lock-screen card is
 * enabled. Outside card mode it shows a pace-comparison animal, switching names only after a new
 * match has held steady for a configured time and hiding it only after pace has been invalid for a
 * configured delay. In card mode it instead shows run or pause icons and wires a pause/resume
 * broadcast button. The debounce state lives in pendingText, statusText, lastUpdateTime and
 * lastCheckTime, which persist between calls, so each bindViews call advances the state from the
 * previous one.
 */
package app.remote.mode

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.config4.ConfigSyncManager
import app.config4.CounterConfigTypeToken
import app.config4.IntegerConfigTypeToken
import app.config4.PermissionConfigTypeToken
import app.config5.ConfigHolder
import app.log.AppLog
import app.resources.LanguageManager
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.dorbevo.sigma.run.notification.RunNotificationActionReceiver
import com.dorbevo.sigma.run.notification.RunUiHooks
import java.util.Locale

/**
 * RemoteViews 模式通知展示策略
 */
class RemoteViewsStrategy : NotificationStrategy() {
    
    companion object {
        /**
         * 应用图标缓存
         */
        @Volatile
        private var cachedAppLogo: Bitmap? = null

        /**
         * 为位图添加圆角效果
         *
         * @param bitmap 原始位图
         * @param roundPixels 圆角半径（像素）
         * @return 处理后的圆角位图
         */
        private fun addRoundedCorners(bitmap: Bitmap, roundPixels: Float): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            // ARGB_8888 gives the output an alpha channel, so the pixels outside the rounded
            // rectangle stay transparent.
            val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint().apply {
                isAntiAlias = true
                // The shader paints the source pixels into whatever shape is drawn; CLAMP only
                // matters at the edges, because the rectangle matches the source size exactly.
                shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }

            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            canvas.drawRoundRect(rect, roundPixels, roundPixels, paint)

            return output
        }
    }
    
    /**
     * 更新RemoteViews UI
     */
    override fun bindViews(
        context: Context,
        remoteViews: RemoteViews,
        distanceKm: Double,
        paceMinKm: Double,
        durationMs: Long,
        isPaused: Boolean,
        segmentDistanceKm: Double,
        workTypeTitle: String?,
        updateAppLogo: Boolean
    ) {
        // 设置应用图标（带圆角）
        if (updateAppLogo) {
            // A cached bitmap skips the resource lookup; a failed lookup or conversion leaves the
            // cache null, so the whole lookup is tried again on the next call with updateAppLogo
            // set.
            var appLogo = cachedAppLogo
            if (appLogo == null) {
                // 优先使用应用自己的 icon_logo 资源
                val logoDrawable: Drawable? = try {
                    // getIdentifier returns 0 when no drawable with that name exists, which sends
                    // the lookup to the launcher icon instead.
                    val logoResId = context.resources.getIdentifier("icon_logo", "drawable", context.packageName)
                    if (logoResId != 0) {
                        ResourcesCompat.getDrawable(
                            context.resources,
                            logoResId,
                            null
                        )
                    } else {
                        AppLog.logWarn("RemoteViewsStrategy", "未找到 icon_logo 资源，使用 launcher 图标")
                        context.applicationContext.packageManager.getApplicationIcon(context.applicationContext.packageName)
                    }
                } catch (e: Exception) {
                    // If the drawable lookup throws, the launcher icon is tried once more; a
                    // second failure leaves the logo null and the image view keeps its current
                    // content.
                    AppLog.logError("RemoteViewsStrategy", "" + e.message)
                    try {
                        context.applicationContext.packageManager.getApplicationIcon(context.applicationContext.packageName)
                    } catch (e2: Exception) {
                        AppLog.logError("RemoteViewsStrategy", "获取应用图标失败: ${e2.message}")
                        null
                    }
                }
                
                appLogo = if (logoDrawable != null) {
                    try {
                        // 将 Drawable 转换为 Bitmap，大小 24dp x 24dp
                        val sizeDp = 24
                        val scale = context.resources.displayMetrics.density
                        // For example, at density 2.75 the 24dp size becomes 66 px, and the 4dp
                        // corner radius below becomes 11 px.
                        val sizePx = (sizeDp * scale).toInt()
                        
                        val originalBitmap = logoDrawable.toBitmap(sizePx, sizePx)
                        
                        // 添加圆角效果，设置圆角半径为 4dp
                        addRoundedCorners(originalBitmap, scale * 4f).also { cachedAppLogo = it }
                    } catch (e: Exception) {
                        AppLog.logError("RemoteViewsStrategy", "${e.message}")
                        null
                    }
                } else {
                    null
                }
            }
            appLogo?.let { bitmap ->
                remoteViews.setImageViewBitmap(R.id.iv_app_logo, bitmap)
            }
        }
        
        // 锁屏卡片开关，首次判定后缓存
        val showInLockscreenCard: Boolean = AttributionHelper.attributionCached ?: run {
            // The first computed value is written to AttributionHelper.attributionCached and
            // reused on later calls for as long as that field is non-null, so the config and
            // availability checks do not run on every update.
            val enabled = (ConfigHolder.instance.getValue(
                true,
                "run_lockscreen_card_enable",
                PermissionConfigTypeToken().type
            ) as Boolean) && ConfigSyncManager.isLockScreenCardAvailable()
            AttributionHelper.attributionCached = enabled
            enabled
        }
        
        val displayTitle = LanguageManager.getLocalizedString(
            if (showInLockscreenCard) R.string.run_statusPaused else R.string.run_workoutPaused
        )
        
        // 跟随工作类型标题，未设置时显示"运动中"
        val workTitle = workTypeTitle?.takeIf { !it.isBlank() }
            ?: LanguageManager.getLocalizedString(R.string.run_inWorkout)
        
        // 更新状态文字
        val statusLabel = if (!showInLockscreenCard) {
            // When paused, the label shows the pause title, which depends on the mode; when
            // running, it shows the work type title, or the in-workout string if the title is null
            // or blank.
            if (isPaused) {
                "" + displayTitle
            } else {
                "" + workTitle
            }
        } else if (!isPaused) {
            workTitle
        } else {
            displayTitle
        }
        remoteViews.setTextViewText(R.id.tv_status, statusLabel)
        
        // 状态图标和暂停按钮仅在锁屏卡片模式下显示
        val controlsVisibility = if (showInLockscreenCard) View.VISIBLE else View.GONE
        remoteViews.setViewVisibility(R.id.iv_status_icon, controlsVisibility)
        remoteViews.setViewVisibility(R.id.fl_notification_action, controlsVisibility)
        
        if (!showInLockscreenCard) {
            val paceAnimalViewId: Int? = R.id.iv_pace_animal
            
            // A pace that is zero, negative, NaN or infinite counts as invalid and goes to the
            // delayed-hide branch below.
            if (paceMinKm > 0 && !paceMinKm.isNaN() && !paceMinKm.isInfinite()) {
                // 配速有效，重置异常计时
                lastCheckTime = 0L
                
                val config = noteEmojiConfig
                if (config == null) {
                    // 配置未加载，隐藏View
                    hidePaceComparison(remoteViews, paceAnimalViewId)
                    
                    // 确保配置已开始加载
                    if (!configLoaded && !isPreloading) {
                        // Preloading starts only if the config is neither loaded nor already
                        // loading, which keeps repeated binds from starting duplicate loads.
                        preloadNoteEmojiConfig()
                    }
                } else {
                    // 按配速范围查找动物名称
                    val find = config.paceAnimal?.list?.find { animal ->
                        val minPace = animal.minPace
                        val maxPace = animal.maxPace
                        
                        // 检查配速范围
                        val matchesMin = minPace == null || paceMinKm >= minPace
                        // Each range is half-open, [minPace, maxPace), and a null bound is
                        // open-ended; find takes the first matching entry, so if ranges overlap,
                        // list order decides the result. For example, pace 6.0 matches [5.0, 6.0)
                        // no, but [6.0, 7.0) yes.
                        val matchesMax = maxPace == null || paceMinKm < maxPace
                        
                        matchesMin && matchesMax
                    }
                    var animalName = find?.animalName
                    
                    // 稳定配速显示：新动物名称需持续一段时间后才替换当前显示
                    val currentTime = System.currentTimeMillis()
                    val shownAnimal = pendingText
                    // pendingText holds the name being shown and statusText the candidate waiting
                    // to replace it. The branches are ordered, and each one sets animalName to the
                    // name to display now.
                    when {
                        shownAnimal == null -> {
                            // 第一次
                            if (animalName != null) {
                                pendingText = animalName
                                statusText = null
                                lastUpdateTime = 0L
                            }
                        }
                        // The same name is detected again, so any pending candidate is dropped and
                        // the shown name stays.
                        animalName == shownAnimal -> {
                            // 检测到的动物与已显示一致，清除待替换状态与计时
                            statusText = null
                            lastUpdateTime = 0L
                            animalName = pendingText
                        }
                        // This also matches when nothing is detected and no candidate is waiting
                        // (null == null). In that case lastUpdateTime is 0, so the elapsed time
                        // passes the threshold and the shown name is cleared at once.
                        animalName == statusText -> {
                            // 与待替换的动物一致，达到稳定时长后才替换
                            val timeSinceLastUpdate = currentTime - lastUpdateTime
                            val stableDuration = (ConfigHolder.instance.getValue(
                                1,
                                "android_pace_stable_duration",
                                CounterConfigTypeToken().type
                            ) as Number).toInt() * 1000L  // 转换为毫秒
                            
                            // For example, with a configured value of 1, stableDuration is 1000
                            // ms. If "B" replaces shown "A" at t=10000, a repeat at t=10600 keeps
                            // "A" (600 < 1000), and a repeat at t=11200 switches the display to
                            // "B".
                            if (timeSinceLastUpdate >= stableDuration) {
                                animalName = statusText
                                pendingText = animalName
                                statusText = null
                                lastUpdateTime = 0L
                            } else {
                                animalName = pendingText
                            }
                        }
                        // A different candidate restarts the timer, so a name must be seen in
                        // consecutive binds for the whole duration before it can be shown.
                        animalName != null && animalName != statusText -> {
                            // 检测到新动物名称，记录时间戳，暂时保持当前显示
                            statusText = animalName
                            lastUpdateTime = currentTime
                            animalName = pendingText
                        }
                        // Nothing matched while a candidate was pending, so the candidate is
                        // dropped but the shown name is kept.
                        animalName == null -> {
                            statusText = null
                            lastUpdateTime = 0L
                            animalName = pendingText
                        }
                        else -> {
                            animalName = pendingText
                        }
                    }
                    
                    // A null here means nothing has been shown yet and nothing matched, or the
                    // shown name was just cleared.
                    if (animalName != null) {
                        showPaceComparison(context, remoteViews, paceAnimalViewId, animalName)
                    } else {
                        // 没有任何配速可用，隐藏配速分析ui
                        hidePaceComparison(remoteViews, paceAnimalViewId)
                        AppLog.logDebug("NotificationStrategy", "未找到匹配的配速动物，配速=$paceMinKm")
                    }
                }
            } else {
                // 预加载emoji配置（如果未加载）
                if (!configLoaded && !isPreloading) {
                    preloadNoteEmojiConfig()
                }
                
                // 配速异常时，超过延迟时间才隐藏当前显示内容
                if (lastCheckTime == 0L) {
                    // The invalid streak is stamped on its first bind only, so later binds measure
                    // elapsed time from that moment.
                    lastCheckTime = System.currentTimeMillis()
                }
                val timeSinceInvalid = System.currentTimeMillis() - lastCheckTime
                val hideDelay = (ConfigHolder.instance.getValue(
                    3,
                    "android_pace_invalid_hide_delay",
                    IntegerConfigTypeToken().type
                ) as Number).toInt() * 1000L
                
                // For example, with the default of 3, hideDelay is 3000 ms, so the last animal
                // stays visible for 3 s of invalid pace. If nothing was shown, it hides
                // immediately; hiding also resets all debounce state, so the next valid pace
                // starts fresh.
                if (timeSinceInvalid >= hideDelay || pendingText == null) {
                    hidePaceComparison(remoteViews, paceAnimalViewId)
                    pendingText = null
                    statusText = null
                    lastUpdateTime = 0L
                    lastCheckTime = 0L
                } else {
                    val shownAnimal = pendingText
                    if (shownAnimal == null) {
                        hidePaceComparison(remoteViews, paceAnimalViewId)
                    } else {
                        showPaceComparison(context, remoteViews, paceAnimalViewId, shownAnimal)
                    }
                }
            }
        } else {
            // Card mode replaces the pace animal with a running or paused figure, and it hides
            // both pace-comparison views so that a name shown earlier outside card mode does not
            // linger.
            remoteViews.setImageViewResource(R.id.iv_status_icon, 
                if (isPaused) R.drawable.ic_screen_card_people_pause 
                else R.drawable.ic_screen_card_people_run)
            
            // 隐藏配速分析
            remoteViews.setViewVisibility(R.id.tv_pace_comparison, View.GONE)
            remoteViews.setViewVisibility(R.id.iv_pace_animal, View.GONE)
            
            // 更新暂停按钮图标
            val pauseIconRes = if (isPaused) R.drawable.ic_screen_card_resume_btn 
                else R.drawable.ic_screen_card_pause_btn
            remoteViews.setImageViewResource(R.id.iv_notification_action, pauseIconRes)
            
            // 设置暂停按钮点击事件
            val actionDescription = if (isPaused) {
                context.getString(R.string.run_continueRun)
            } else {
                context.getString(R.string.run_workoutPaused)
            }
            remoteViews.setContentDescription(R.id.fl_notification_action, actionDescription)
            
            val actionIntent = if (isPaused) {
                "com.dorbevo.sigma.run.NOTIFICATION_RESUME"
            } else {
                "com.dorbevo.sigma.run.NOTIFICATION_PAUSE"
            }
            // The pause and resume actions each use their own request code, so both PendingIntents
            // can exist side by side without overwriting each other.
            val requestCode = if (isPaused) 1002 else 1001
            
            val pauseIntent = Intent(context, RunNotificationActionReceiver::class.java).apply {
                action = actionIntent
            }
            
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
            // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of keeping
            // a stale one.
            val pausePendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                pauseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            
            // The click target is the frame around the icon, so the whole button area sends the
            // broadcast.
            remoteViews.setOnClickPendingIntent(R.id.fl_notification_action, pausePendingIntent)
        }
        
        // 更新距离（有分段距离时同时显示）
        val distanceText = if (segmentDistanceKm > 0) {
            // The segment value is added only when segmentDistanceKm is positive; zero or a
            // negative value shows the total alone.
            val totalStr = DistanceFormatter.formatDistance(distanceKm)
            val segStr = DistanceFormatter.formatDistance(segmentDistanceKm)
            totalStr + "" + segStr
        } else {
            DistanceFormatter.formatDistance(distanceKm)
        }
        remoteViews.setTextViewText(R.id.tv_distance, distanceText)
        
        // 设置标签文本（使用LanguageManager获取多语言文本）
        remoteViews.setTextViewText(R.id.tv_distance_label, LanguageManager.getLocalizedString(R.string.stats_totalKm))
        // The labels are set again on every bind, so a language change through LanguageManager
        // shows up on the next notification update.
        remoteViews.setTextViewText(R.id.tv_duration_label, LanguageManager.getLocalizedString(R.string.stats_duration))
        remoteViews.setTextViewText(R.id.tv_pace_label, LanguageManager.getLocalizedString(R.string.run_realtimePace))
        
        // 更新时长
        val durationText = RunUiHooks.formatDuration(durationMs, true)
        remoteViews.setTextViewText(R.id.tv_duration, durationText)
        
        // 更新配速
        val paceText = RunUiHooks.formatPace(paceMinKm, false)
        remoteViews.setTextViewText(R.id.tv_pace, paceText)
        
        // 设置内容区域点击事件
        val startRunIntent = createStartRunIntent(context)
        // The content tap action is reassigned on every bind, independent of mode.
        remoteViews.setOnClickPendingIntent(R.id.content_container, startRunIntent)
    }
    
    /**
     * 隐藏配速分析
     */
    private fun hidePaceComparison(remoteViews: RemoteViews, paceAnimalViewId: Int?) {
        // paceAnimalViewId may be null, in which case only the comparison text view is hidden.
        remoteViews.setViewVisibility(R.id.tv_pace_comparison, View.GONE)
        if (paceAnimalViewId != null) {
            remoteViews.setViewVisibility(paceAnimalViewId, View.GONE)
        }
    }
    
    /**
     * 显示配速分析，根据动物名称设置背景、文字颜色和图标
     */
    private fun showPaceComparison(
        context: Context,
        remoteViews: RemoteViews,
        paceAnimalViewId: Int?,
        animalName: String
    ) {
        remoteViews.setViewVisibility(R.id.tv_pace_comparison, View.VISIBLE)
        
        // 设置前缀（第一行）
        remoteViews.setTextViewText(R.id.tv_pace_comparison, LanguageManager.getLocalizedString(R.string.stats_paceAnalogy))
        
        // If no resources are known for the name, the text view is still shown with its prefix but
        // keeps its previous background, color and icon.
        val paceAnimalResources = getPaceAnimalResources(animalName)
        if (paceAnimalResources != null) {
            // 设置背景
            remoteViews.setInt(R.id.tv_pace_comparison, "setBackgroundResource", paceAnimalResources.backgroundRes)
            
            // 设置文字颜色
            val textColorRes = paceAnimalResources.textColorRes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12, setColor passes the color resource id and resolves it when the
                // view is applied; earlier versions resolve it here to a fixed color int.
                remoteViews.setColor(R.id.tv_pace_comparison, "setTextColor", textColorRes)
            } else {
                remoteViews.setTextColor(R.id.tv_pace_comparison, context.getColor(textColorRes))
            }
            
            // 设置图标（第二行）
            if (paceAnimalViewId != null) {
                // The icon view is made visible before its image is set, undoing an earlier
                // hidePaceComparison.
                remoteViews.setViewVisibility(paceAnimalViewId, View.VISIBLE)
                remoteViews.setImageViewResource(paceAnimalViewId, paceAnimalResources.iconRes)
            }
        }
    }
    
    /**
     * 距离格式化工具
     */
    object DistanceFormatter {
        fun formatDistance(distanceKm: Double): String {
            return String.format(Locale.US, "", distanceKm)
        }
    }
}
