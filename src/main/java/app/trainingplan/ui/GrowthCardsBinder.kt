/*
 * Builds the children of a GrowthCardsHostView from a list of GrowthCard data. invoke first
 * compares the cards and the session count with what the host last bound. When they differ, it
 * clears the host and adds one custom view per known cardType, with a divider before each card
 * after the first one actually added. Each branch copies the card's titles, values, series and
 * axis ticks onto its view, and turns numeric text into numbers with zero or null fallbacks. The
 * host holds the shared state: its cards, selectedIndex, dividers list and the expanded flag,
 * which records that the scroll hint has started. The two top-level functions give each card's
 * fixed dp height and the stacked total, and they skip unknown types just as the binder does.
 */
package app.trainingplan.ui

import app.util.CommonUtils
import app.log.AppLog
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import com.dorbevo.sigma.chat.view.trainingplan.AbsoluteValueBarView
import com.dorbevo.sigma.chat.view.trainingplan.CompositionErrorCallback
import com.dorbevo.sigma.chat.view.trainingplan.CompositionLoadedCallback
import com.dorbevo.sigma.chat.view.trainingplan.CurrentTargetProgressBarView
import com.dorbevo.sigma.chat.view.trainingplan.GrowthCardsHostView
import com.dorbevo.sigma.chat.view.trainingplan.GrowthPoint
import com.dorbevo.sigma.chat.view.trainingplan.PercentageBarView
import com.dorbevo.sigma.chat.view.trainingplan.ProgressAnimatorListener
import com.dorbevo.sigma.chat.view.trainingplan.SegmentArcProgressView
import com.dorbevo.sigma.chat.view.trainingplan.SegmentProgressBarView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingPlanStatus
import com.dorbevo.sigma.chat.view.trainingplan.TrendLineChartView
import com.airbnb.lottie.LottieDrawable as HintDrawable
import com.airbnb.lottie.LottieCompositionFactory
import app.storage.KeyValueStore
import app.util.math.MathUtils
import app.plan.GrowthCard
import app.account3.AccountManager

/**
 * 成长卡片 binder：按 cardType 为 GrowthCardsHostView 构建对应的卡片视图。
 */
class GrowthCardsBinder(
    planTotalSessions: Int,
    cards: List<GrowthCard>,
    dividersVisible: Boolean,
) : (GrowthCardsHostView) -> Unit {
    /**
     * Besides being half of the host's change check (stored in hostView.selectedIndex), this is
     * the fallback session total for PERCENTAGE_BAR cards that carry no totalSessions.
     */
    private val planTotalSessions: Int = planTotalSessions
    private val cards: List<GrowthCard> = cards
    /**
     * Applied to the host on every call, including calls that skip the rebuild.
     */
    private val dividersVisible: Boolean = dividersVisible

    override fun invoke(hostView: GrowthCardsHostView) {
        // 数据未变时跳过重建
        if (hostView.cards == cards && hostView.selectedIndex == planTotalSessions) {
            CommonUtils.logMessage("bind 数据未变，跳过重建（cards=", cards.size, "）", "GrowthCardsHostView")
            hostView.dividersVisible = dividersVisible
            return
        }
        // The new key is stored before rebuilding, so the next call with the same data takes the
        // early return above.
        hostView.cards = cards
        hostView.selectedIndex = planTotalSessions
        // Views and the dividers list are cleared together, which keeps the list holding only the
        // dividers added during this bind.
        hostView.removeAllViews()
        hostView.dividers.clear()
        AppLog.logDebug("GrowthCardsHostView", "bind: cards.size=${cards.size} planTotalSessions=$planTotalSessions")
        // 逐张卡片按 cardType 构造对应自定义 View 并 addView 到 LinearLayout。
        if (cards.isNotEmpty()) {
            // index counts every input card, unknown types included, so it is used only for
            // logging and the divider test, never as a child position.
            cards.forEachIndexed { index, card ->
                val cardView = when (card.cardType) {
                    "CURRENT_TARGET_PROGRESS_BAR" -> CurrentTargetProgressBarView(hostView.context).apply {
                        title = card.title.orEmpty()
                        unit = card.currentTitle.orEmpty()
                        suffix = card.targetTitle.orEmpty()
                        format = card.unit.orEmpty()
                        currentText = card.currentValue.orEmpty()
                        targetText = card.targetValue.orEmpty()
                        // Missing progress becomes 0 and out-of-range values are clamped, e.g. 130
                        // shows as 100 and -5 as 0.
                        progress = (card.progressPercent ?: 0f).coerceIn(0f, 100f)
                        touchHelper.setTooltipText(card.description)
                        state = TrainingPlanStatus.fromName(card.cardState)
                        invalidate()
                    }
                    "ABSOLUTE_VALUE_BAR" -> AbsoluteValueBarView(hostView.context).apply {
                        titleText = card.title.orEmpty()
                        unitText = card.currentTitle.orEmpty()
                        subLabel = card.targetTitle.orEmpty()
                        suffix = card.unit.orEmpty()
                        // The bar's numeric value comes from targetValue, not currentValue: "12.5"
                        // gives 12.5f, while blank or non-numeric text gives 0. The two text
                        // fields below keep the raw strings, with blank turned into "".
                        currentValue = card.targetValue?.toFloatOrNull() ?: 0f
                        secondaryText = card.currentValue?.takeUnless { it.isBlank() }.orEmpty()
                        primaryText = card.targetValue?.takeUnless { it.isBlank() }.orEmpty()
                        // Only the first series is drawn, and a point with no x label gets "".
                        bars = card.series?.firstOrNull()?.points.orEmpty()
                            .map { GrowthPoint(it.xLabel.orEmpty(), it.y, it.yPosition, it.pointStatus) }
                        // 0 when the card gives no session count.
                        minBarCount = card.totalSessions ?: 0
                        touchHelper.setTooltipText(card.description)
                        valueState = TrainingPlanStatus.fromName(card.cardState)
                        points = card.yAxis?.ticks.orEmpty()
                        // The flag together with scrollTo(0, 0) restarts the freshly built view at
                        // its origin, and requestLayout lets it measure again for its new content.
                        needsInitialScroll = true
                        scrollTo(0, 0)
                        requestLayout()
                        invalidate()
                    }
                    "SEGMENT_ARC_PROGRESS" -> SegmentArcProgressView(hostView.context).apply {
                        title = card.title.orEmpty()
                        subLabel = card.currentTitle.orEmpty()
                        unit = card.unit.orEmpty()
                        currentValue = card.currentValue?.toFloatOrNull() ?: 0f
                        // 目标值不足 1000 时按 1000 计，否则按 1000 的整倍数取整
                        val targetMax = card.targetValue?.toFloatOrNull() ?: 0f
                        // Examples: a missing, unparsable or non-positive target gives 0; 500
                        // gives 1000; 2300 gives MathUtils.roundUp(2.3) times 1000.
                        maxValue = if (targetMax <= 0f) {
                            0f
                        } else if (targetMax < 1000f) {
                            1000f
                        } else {
                            (MathUtils.roundUp(targetMax / 1000f) * 1000).toFloat()
                        }
                        touchHandler.setTooltipText(card.description)
                        state = TrainingPlanStatus.fromName(card.cardState)
                        invalidate()
                    }
                    "SEGMENT_PROGRESS_BAR" -> SegmentProgressBarView(hostView.context).apply {
                        titleText = card.title.orEmpty()
                        unitText = card.currentTitle.orEmpty()
                        suffixText = card.unit.orEmpty()
                        label = card.footerText
                        // Both values are parsed from text, and either becomes 0 when missing or
                        // non-numeric.
                        progressValue = card.currentValue?.toFloatOrNull() ?: 0f
                        maxValue = card.targetValue?.toFloatOrNull() ?: 0f
                        card.completedSessions?.toInt()
                        state = TrainingPlanStatus.fromName(card.cardState)
                        // The footer row is set up from the card: blank text hides the text view
                        // with GONE so it takes no space, and a blank icon string hides the icon;
                        // otherwise the icon string is passed to setImageURI as is.
                        val dbgIcon = card.footerIcon.orEmpty()
                        val dbgText = label.orEmpty()
                        footerText.text = dbgText
                        footerText.visibility = if (dbgText.isBlank()) View.GONE else View.VISIBLE
                        if (dbgIcon.isBlank()) {
                            footerIcon.visibility = View.GONE
                        } else {
                            footerIcon.visibility = View.VISIBLE
                            footerIcon.setImageURI(dbgIcon)
                        }
                        AppLog.logDebug(
                            "SegmentProgressBarView",
                            "bindFooterRow: text='$dbgText' iconUrl='$dbgIcon' iconVisible=${footerIcon.visibility == View.VISIBLE}",
                        )
                        invalidate()
                    }
                    "TREND_LINE" -> TrendLineChartView(hostView.context).apply {
                        title = card.title.orEmpty()
                        valueUnit = card.currentTitle.orEmpty()
                        axisLabel = card.targetTitle.orEmpty()
                        val rawTarget = card.targetValue.orEmpty()
                        // 目标值支持 "分'秒" / "分:秒" 形式，换算为秒
                        val targetSec: Float? = if (rawTarget.isBlank()) {
                            null
                        } else {
                            val firstMatch = Regex("(\\d+)['\u2032:](\\d+)").find(rawTarget)
                            if (firstMatch == null) {
                                rawTarget.toFloatOrNull()
                            } else {
                                val minute = firstMatch.groupValues[1].toIntOrNull()
                                // The second is parsed only when the minute parsed; a digit run
                                // too long for Int makes the whole target null.
                                val second = if (minute != null) firstMatch.groupValues[2].toIntOrNull() else null
                                if (minute != null && second != null) (minute * 60 + second).toFloat() else null
                            }
                        }
                        val targetPointY = card.series?.firstOrNull { it.seriesType == "TARGET" }?.points?.firstOrNull()?.y
                        // Order of preference: the parsed target, then the first y of the TARGET
                        // series, then 0.
                        currentValue = targetSec ?: targetPointY ?: 0f
                        // The ACTUAL series is drawn if present, else the first series, else
                        // nothing.
                        points = card.series?.let { allSeries ->
                            allSeries.firstOrNull { it.seriesType == "ACTUAL" } ?: allSeries.firstOrNull()
                        }?.points.orEmpty()
                            .map { GrowthPoint(it.xLabel.orEmpty(), it.y, it.yPosition, it.pointStatus) }
                        // 预计算 progress 兜底：当 series 中 targetPoint 的 yPosition 缺失时，
                        // 用 Y 轴 ticks 现场插值。最少需要 2 个带 value+position 的 tick 才能插值，
                        // 否则取首个 tick 的 position。
                        val ticks = card.yAxis?.ticks.orEmpty()
                        val targetPointPosition =
                            card.series?.firstOrNull { it.seriesType == "TARGET" }?.points?.firstOrNull()?.yPosition
                        // A yPosition already given on the TARGET point wins. Otherwise, a
                        // positive target is placed between the lowest- and highest-valued ticks.
                        // Example: ticks (value 0, position 0.2) and (600, 1.0) with target 330
                        // give f = 0.55 and progress 0.2 + 0.8 × 0.55 = 0.64. A target of 0 leaves
                        // progress null.
                        val computedProgress: Float? = targetPointPosition
                            ?: currentValue.takeIf { it > 0f }?.let { target ->
                                val validTicks = ticks.filter { it.value != null && it.position != null }
                                // With fewer than two usable ticks, the first tick's position is
                                // used even if that tick lacks a value or position, so this can be
                                // null.
                                if (validTicks.size < 2) ticks.firstOrNull()?.position
                                else {
                                    val lowTick = validTicks.minByOrNull { it.value!! }!!
                                    val highTick = validTicks.maxByOrNull { it.value!! }!!
                                    // Equal extreme values would divide by zero, so no progress is
                                    // derived then.
                                    if (highTick.value!! <= lowTick.value!!) null
                                    else {
                                        val f = (target - lowTick.value!!) / (highTick.value!! - lowTick.value!!)
                                        ((highTick.position!! - lowTick.position!!) * f + lowTick.position!!).coerceIn(0f, 1f)
                                    }
                                }
                            }
                        progress = computedProgress
                        minPointCount = card.totalSessions ?: 0
                        touchHandler.setTooltipText(card.description)
                        displayMode = TrainingPlanStatus.fromName(card.cardState)
                        // null rather than an empty list when the axis has no ticks.
                        entries = ticks.takeIf { it.isNotEmpty() }
                        needsInitialScroll = true
                        scrollTo(0, 0)
                        requestLayout()
                        invalidate()
                    }
                    "PERCENTAGE_BAR" -> PercentageBarView(hostView.context).apply {
                        title = card.title.orEmpty()
                        unit = card.currentTitle.orEmpty()
                        label = card.unit.orEmpty()
                        currentPercent = card.currentValue?.toFloatOrNull() ?: 0f
                        // The percent shows whenever currentValue is present, even if it fails to
                        // parse and currentPercent is 0.
                        showPercent = card.currentValue != null
                        totalSessions = card.totalSessions ?: planTotalSessions
                        val seg = card.series?.firstOrNull()
                        val pts = seg?.points.orEmpty()
                        // One entry per point with its null yPositions kept, so points, labels and
                        // statuses stay aligned by index.
                        points = pts.map { it.yPosition }
                        labels = pts.map { it.xLabel.orEmpty() }
                        statuses = pts.map { it.pointStatus }
                        overlayHelper.setTooltipText(card.description)
                        progressState = TrainingPlanStatus.fromName(card.cardState)
                        entries = card.yAxis?.ticks.orEmpty()
                        needsInitialScroll = true
                        scrollTo(0, 0)
                        requestLayout()
                        invalidate()
                        AppLog.logDebug(
                            "PercentageBarView",
                            "bindFromCard: cardState=${card.cardState} forcedState=$progressState " +
                                "cardType=${card.cardType} metric=${card.metricType} " +
                                "seriesCount=${card.series?.size ?: 0} points=${pts.size} " +
                                "nonNullPositions=${this.points.count { it != null }} " +
                                "currentIndex=${indexOfCurrent()} currentPercent=$currentPercent " +
                                "totalSessions=$totalSessions unit='$label'",
                        )
                    }
                    else -> null
                }
                // An unknown type produces no view and therefore no divider; binding goes on with
                // the next card.
                if (cardView == null) {
                    AppLog.logWarn(
                        "GrowthCardsHostView",
                        "未知 cardType=${card.cardType} metric=${card.metricType}，跳过",
                    )
                }
                AppLog.logDebug(
                    "GrowthCardsHostView",
                    "bind[$index]: cardType=${card.cardType} metric=${card.metricType} created=${cardView != null}",
                )
                if (cardView != null) {
                    // 卡片之间插入分隔线（宽度跟随卡片，高度=hostView.dividerThickness），并记录到 dividers 列表。
                    if (index > 0 && hostView.childCount > 0) {
                        val divider = View(hostView.context)
                        divider.setBackgroundColor(hostView.dividerColor)
                        val dlp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            hostView.dividerThickness,
                        )
                        dlp.topMargin = hostView.cardSpacing
                        dlp.bottomMargin = hostView.cardSpacing
                        divider.layoutParams = dlp
                        // INVISIBLE keeps the divider's height and margins in the layout, so
                        // toggling visibility does not move the cards.
                        divider.visibility = if (hostView.dividersVisible) View.VISIBLE else View.INVISIBLE
                        hostView.dividers.add(divider)
                        hostView.addView(divider)
                    }
                    // Each card fills the host's width and takes its own measured height.
                    hostView.addView(
                        cardView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        ),
                    )
                    // 累计跑量卡（SEGMENT_PROGRESS_BAR）挂载后的滚动引导：
                    // 每个 uid 只播放一次，先写入 KV 标记再播放；未登录取不到 uid 时不落盘，照常播放。
                    val onSegmentCard = cardView as? SegmentProgressBarView
                    // This runs for every segment card added, but once expanded is set, later
                    // segment cards in this host skip the hint.
                    if (onSegmentCard != null) {
                        AppLog.logDebug("GrowthCardsHostView", "累计跑量卡已挂载，scrollHintPlayed=" + hostView.expanded)
                        if (!hostView.expanded) {
                            // An empty key means no per-user store is opened, so the hint plays
                            // without being recorded.
                            val uid = AccountManager.getCacheKey()
                            val shouldPlay = if (uid.isEmpty()) {
                                AppLog.logDebug("GrowthCardsHostView", "scrollHint: 未登录取不到 uid，不落盘，本次照常播")
                                true
                            } else {
                                val kv = KeyValueStore.create(uid)
                                // Each uid gets its own store. The flag is written before anything
                                // plays, so a failed asset load or an interrupted animation does
                                // not make the hint play again for that uid.
                                if (kv.getBoolean("growth_scroll_hint_shown_v1", false)) {
                                    AppLog.logDebug("GrowthCardsHostView", "scrollHint: 该用户已展示过，跳过（kv=" + uid + "）")
                                    false
                                } else {
                                    kv.putBoolean2("growth_scroll_hint_shown_v1", true)
                                    AppLog.logDebug(
                                        "GrowthCardsHostView",
                                        StringBuilder("scrollHint: 首次展示，已写入标记（kv=").append(uid).append("）").toString(),
                                    )
                                    true
                                }
                            }
                            if (shouldPlay) {
                                // Set even when nothing was stored for the user, so this host does
                                // not start the hint again on rebuilds that reach this point.
                                hostView.expanded = true
                                // hintPlaying guards against restarting a hint that is already
                                // running on this card.
                                if (onSegmentCard.hintPlaying) {
                                    AppLog.logWarn("SegmentProgressBarView", "playScrollHint 被重复调用，已在展示中，忽略")
                                } else {
                                    onSegmentCard.hintPlaying = true
                                    // elapsedRealtime is monotonic, so the hint's timing is
                                    // unaffected by changes to the wall clock.
                                    onSegmentCard.startTimeMs = SystemClock.elapsedRealtime()
                                    onSegmentCard.firstFrameDrawn = false
                                    // The footer row is hidden while the hint plays; INVISIBLE
                                    // keeps its space, so the card's height stays the same.
                                    onSegmentCard.footerRow.visibility = View.INVISIBLE
                                    onSegmentCard.invalidate()
                                    AppLog.logDebug(
                                        "SegmentProgressBarView",
                                        "playScrollHint 触发: animatorDurationScale=" +
                                            Settings.Global.getFloat(onSegmentCard.context.contentResolver, "animator_duration_scale", 1.0f) +
                                            " viewSize=" + onSegmentCard.width + "x" + onSegmentCard.height +
                                            " attached=" + onSegmentCard.isAttachedToWindow +
                                            " asset=sig/growth_km_scroll_hint.json",
                                    )
                                    // 引导动画 drawable 只创建一次，之后复用
                                    var hintDrawable = onSegmentCard.hintDrawable
                                    // The drawable is created and wired once per card, with the
                                    // card as its callback and a listener built from the card.
                                    // Later plays reuse it.
                                    if (hintDrawable == null) {
                                        hintDrawable = HintDrawable()
                                        hintDrawable.callback = onSegmentCard
                                        // A repeat count of 0 plays the animation once without
                                        // repeating.
                                        hintDrawable.repeatCount = 0
                                        hintDrawable.setSystemAnimationsAreEnabled(true)
                                        hintDrawable.addAnimatorListener(ProgressAnimatorListener(onSegmentCard))
                                        onSegmentCard.hintDrawable = hintDrawable
                                    }
                                    val context = onSegmentCard.context
                                    val applicationContext = context.applicationContext
                                    // The composition loads asynchronously from the asset, cached
                                    // under the given key. The success listener receives both the
                                    // card and the drawable; the failure listener receives only
                                    // the card.
                                    val compositionTask = LottieCompositionFactory.fromAsset(
                                        applicationContext,
                                        "sig/growth_km_scroll_hint.json",
                                        "asset_sig/growth_km_scroll_hint.json",
                                    )
                                    compositionTask.addListener(CompositionLoadedCallback(onSegmentCard, hintDrawable))
                                    compositionTask.addFailureListener(CompositionErrorCallback(onSegmentCard))
                                }
                            }
                        }
                    }
                }
            }
        }
        // 同步 dividers 显隐
        hostView.dividersVisible = dividersVisible
    }
}

/**
 * The height in dp of each card GrowthCardsHostView shows, in card order: each card type's view
 * measures itself at a fixed height. A card of unknown type adds no view, so it has none here.
 */
fun growthCardHeights(cards: List<GrowthCard>): List<Int> = cards.mapNotNull { card ->
    when (card.cardType) {
        "CURRENT_TARGET_PROGRESS_BAR" -> 62
        "ABSOLUTE_VALUE_BAR" -> 111
        "SEGMENT_ARC_PROGRESS" -> 91
        "SEGMENT_PROGRESS_BAR" -> 87
        "TREND_LINE" -> 111
        "PERCENTAGE_BAR" -> 111
        else -> null
    }
}

/**
 * The cards' stacked height in dp as GrowthCardsHostView lays them out: every card, plus the
 * 24 dp margin above and below each divider between two cards (the hairline itself is left out).
 * 0 with no card shown.
 */
fun growthCardsTotalHeight(cards: List<GrowthCard>): Int {
    // Unknown card types are already dropped here, so the count matches the views the binder adds.
    val heights = growthCardHeights(cards)
    // One divider gap (2 × 24 dp) sits between each adjacent pair of cards. Example: heights 62,
    // 111 and 87 give 260 + 2 × 48 = 356 dp; a single card adds no gap.
    return if (heights.isEmpty()) 0 else heights.sum() + (heights.size - 1) * 2 * 24
}
