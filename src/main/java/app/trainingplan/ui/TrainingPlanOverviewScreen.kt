/*
 * Builds the training plan overview screen, with a week and month pager behind a floating column
 * of top bar, growth cards, tab toggle and flag button, plus a bottom snackbar.
 * TrainingPlanOverviewScreen gets a Mavericks ViewModel and seeds its state from PlanCache when
 * pageFrom is 0; otherwise it fetches straight away. In both cases it calls fetchAllPlanDays, and
 * it refetches or finishes the Activity on each TrainingPlanEventBus event. A shared sheet anchor
 * (TOP, MIDDLE or BOTTOM) sets how much growth-card height the pages are pushed down. The same
 * anchor also drives one-shot exposure events, while separate effects track the tab pages and the
 * activity tag. The height helpers derive the hero spacer from fixed dp values minus the status
 * bar inset.
 */
package app.trainingplan.ui

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.currentComposer
import app.ui.dispatch.ActionLambda
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksViewModel
import com.airbnb.mvrx.withState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.zalnoren.proto.EventType
import common.PlanCache
import app.compose.utils.debouncedClickable
import app.training.TrainingPlanUtils
import app.trainingplan.TrainingPlanEventBus
import app.log.AppLog
import progress2.StageProgressVo
import app.tracking.TrackEvent
import app.tracking.TrackerProvider
import app.plan.GrowthCard
import app.plan.TrainingDay
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.trainingplan.activity.TrainingPlanOverviewActivity
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.trainingplan.GrowthCardsHostView
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel

// ─── 基准尺寸 ────────────────────────────────

/** 主要区块间距 */
val sectionSpacing = 24.dp

/** 英雄区基础高度（有活动标签时再加 heroExtraPadding） */
@get:JvmName("getHeroBaseHeight")
val heroBaseHeight = 181.dp

val sheetPeekHeight: Dp = 90.dp

/** 英雄区额外高度（有活动标签时） */
val heroExtraPadding = 20.dp

/** 计算英雄区最终高度 */
fun computeHeroHeight(hasActivityTag: Boolean): Dp {
    // The extra height is added only when an activity tag is present: true gives 181 + 20 =
    // 201.dp, and false gives 181.dp.
    val padding = if (hasActivityTag) heroExtraPadding else 0.dp
    return heroBaseHeight + padding
}

// ─── 主 Screen ────────────────────────────────────────────────
@Composable
fun TrainingPlanOverviewScreen(
    goalGroupId: String = "",
    pageFrom: Int = 1,
    planId: String = "",
    onDayClick: (date: String, name: String, coach: String, day: TrainingDay) -> Unit = { _, _, _, _ -> },
    onSwapDay: (String, Int) -> Unit = { _, _ -> },
    onSwapDone: (String, Int) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
    onShare: () -> Unit = {},
) {
    // ViewModel（Mavericks）
    val vm: TrainingPlanViewModel = mavericksViewModel()

    // 订阅 state（任何变化都让 Compose 重组）
    val state by vm.collectAsState()
    // Unlike the delegated state above, this keeps the State holder itself, so the pager content
    // and ActionLambda receive an object they can read the latest value from.
    val planState = vm.collectAsState()

    // 把 state 中的 planId 回填到 Activity
    val context = LocalContext.current
    (context as? TrainingPlanOverviewActivity)?.planId = state.planId

    // Both callbacks read goalGroupId from the state of the composition that created them and
    // always pass 0 as the second argument.
    val onFlagClick: () -> Unit = { onSwapDay(state.goalGroupId, 0) }
    val onSwapDoneClick: () -> Unit = { onSwapDone(state.goalGroupId, 0) }

    // ── 初始化：根据来源决定数据拉取策略 ────────────────
    // pageFrom == 0：从 PlanCache 读取缓存数据；其他：直接拉取
    LaunchedEffect(Unit) {
        // The planId argument is written first, so the fetch path has it; on a cache hit it is
        // replaced by the cached plan's own planId.
        vm.updateState { copy(planId = planId) }
        if (pageFrom == 0) {
            val groupId = goalGroupId
            // Both entries are taken with remove, so a second open with the same groupId finds
            // nothing cached unless something stores it again.
            val extra = PlanCache.extra.remove(groupId)
            val cachedPlan = PlanCache.plan.remove(groupId)
            // On a miss, only a warning is logged; state is left as it was, and the fetch below
            // still runs.
            if (cachedPlan == null) {
                AppLog.logWarn("TrainingPlanViewModel", "loadFromCache: PlanCache 中未找到 groupId=$groupId")
            } else {
                // The raw plan is kept on the ViewModel even when planId or startDate is missing
                // and the state update below is skipped.
                vm.plan = cachedPlan
                val cachedPlanId = cachedPlan.planId
                val planStart = cachedPlan.startDate
                // Both values are required, because createDayModel needs the start date and the
                // state needs a planId; without them no day lists are built.
                if (cachedPlanId != null && planStart != null) {
                    val weeks = cachedPlan.stages
                    // Example: two weeks of 7 days, with 2 days whose stageIndex is -1, give
                    // rawCount 14 and skippedCount 2. That yields 12 planDays and 14 calendarDays.
                    val rawCount = weeks?.sumOf { it.days?.size ?: 0 } ?: 0
                    // dayIndex == -1 的天不计入计划天数
                    val skippedCount = weeks?.sumOf { week -> week.days?.count { it.stageIndex == -1 } ?: 0 } ?: 0
                    // Plan days drop every day whose stageIndex is -1, so only in-range days are
                    // counted, and the date range logged below comes from them.
                    val planDays = weeks?.flatMap { week ->
                        val weekIndex = week.stageIndex ?: 0
                        week.days?.filter { it.stageIndex != -1 }
                            ?.map { TrainingPlanUtils.createDayModel(it, weekIndex, planStart, state.serverTodayDate ?: "") }
                            ?: emptyList()
                    } ?: emptyList()
                    // Calendar days keep every day so the grid has no holes; a day with stageIndex
                    // -1 is kept but marked inPlanRange = false.
                    val calendarDays = weeks?.flatMap { week ->
                        val weekIndex = week.stageIndex ?: 0
                        week.days?.map { day ->
                            val item = TrainingPlanUtils.createDayModel(day, weekIndex, planStart, state.serverTodayDate ?: "")
                            if (day.stageIndex == -1) item.copy(inPlanRange = false) else item
                        } ?: emptyList()
                    } ?: emptyList()
                    // Both are null when no day survives the filter, and the log then shows
                    // "null~null".
                    val firstDate = planDays.firstOrNull()?.date
                    val lastDate = planDays.lastOrNull()?.date
                    AppLog.logDebug(
                        "TrainingPlanViewModel",
                        "[loadFromCache] 原始=$rawCount 过滤掉-1天=$skippedCount 最终=${planDays.size} 日历总天=${calendarDays.size} 日期范围=$firstDate~$lastDate"
                    )
                    // Each week becomes one progress entry. A missing stageIndex or label falls
                    // back to 0 or an empty string.
                    val weekProgress = weeks?.map { week ->
                        val progress = week.stageProgress ?: 0f
                        // toInt truncates toward zero, so a progress of 0.456 becomes 45, and 1.0
                        // becomes 100.
                        val percent = (100 * progress).toInt()
                        // A progress of 1 or more counts as completed, above 0 as active, and 0,
                        // negative or missing as upcoming.
                        val status = if (progress >= 1f) "completed" else if (progress > 0f) "active" else "upcoming"
                        StageProgressVo(week.stageIndex ?: 0, week.label ?: "", status, percent)
                    } ?: emptyList()
                    // A plan without growth data yields an empty list, which later hides the cards
                    // block and pins the sheet to TOP.
                    val planGrowthCards = cachedPlan.growthData?.cards ?: emptyList()
                    // One copy writes every derived field together, so the UI never sees new days
                    // alongside an old planId or name.
                    vm.updateState {
                        copy(
                            goalGroupId = groupId,
                            planId = cachedPlanId,
                            planName = cachedPlan.planName ?: "",
                            allPlanDays = planDays,
                            allCalendarDays = calendarDays,
                            stageProgress = weekProgress,
                            growthCards = planGrowthCards,
                            extra = extra,
                        )
                    }
                    AppLog.logDebug(
                        "TrainingPlanViewModel",
                        "loadFromCache 成功，planName=${cachedPlan.planName}, days=${planDays.size}"
                    )
                    // Only the first five raw days are logged, and days with stageIndex -1 are
                    // included.
                    val firstDays = weeks?.flatMap { it.days ?: emptyList() }?.take(5) ?: emptyList()
                    firstDays.forEachIndexed { index, day ->
                        AppLog.logDebug(
                            "TrainingPlanViewModel",
                            "loadFromCache day[$index] date=${day.date} dayId='${day.dayId}'"
                        )
                    }
                }
            }
            // The fetch runs in the ViewModel scope and reads goalGroupId from the state at that
            // moment rather than from the argument, so a cache hit uses the group it just stored.
            vm.viewModelScope.launch {
                withState(vm) { current -> vm.fetchAllPlanDays(current.goalGroupId) }
            }
        } else {
            // Any pageFrom other than 0 skips the cache and fetches with the goalGroupId argument
            // directly.
            AppLog.logWarn("TrainingPlanViewModel", "fetchOverview 未接入真实 API，跳过")
            vm.fetchAllPlanDays(goalGroupId)
        }
    }

    val isSwapMode = remember { mutableStateOf(false) }
    val isSwapInProgress = remember { mutableStateOf(false) }
    val showSnackbar = remember { mutableStateOf(false) }
    val snackbarMessage = remember { mutableStateOf("") }
    // The snackbar icon starts as the done drawable; the pager content receives these holders and
    // can change the message, icon and visibility.
    val snackbarIcon = remember { mutableIntStateOf(R.drawable.done_circle) }

    // The strings are resolved here, during composition, because stringResource is composable and
    // the pager content needs them as plain text.
    val swapSuccessText = stringResource(R.string.training_plan_swap_success)
    val swapFailedText = stringResource(R.string.training_plan_swap_failed)
    val swapPastText = stringResource(R.string.training_plan_swap_cant_move_to_past)
    val notAdjustableText = stringResource(R.string.training_plan_not_adjustable)

    // This is null when the context is not an Activity; the event handler then does nothing on the
    // cache path.
    val activity = LocalContext.current as? Activity

    // 监听计划事件（SharedFlow 不会结束）
    LaunchedEffect(Unit) {
        // Collecting never completes, so this effect lives as long as the screen. Screens opened
        // from the cache close on any event, and others refetch the current group.
        TrainingPlanEventBus.events.collect {
            if (pageFrom == 0) {
                activity?.finish()
            } else {
                withState(vm) { current -> vm.fetchAllPlanDays(current.goalGroupId) }
            }
        }
    }

    // Tab 配置
    val tabs = listOf(
        stringResource(R.string.training_plan_tab_week),
        stringResource(R.string.training_plan_tab_month)
    )
    // A screen opened from the cache starts on page 1 (month), and every other source starts on
    // page 0 (week); the page count follows the tab list.
    val pagerState = rememberPagerState(initialPage = if (pageFrom == 0) 1 else 0, pageCount = { tabs.size })
    val coroutineScope = rememberCoroutineScope()

    val sheetAnchorState = remember { mutableStateOf(VerticalPosition.MIDDLE) }

    // 动态计算 growth cards 区块高度
    val growthCardsHeight = remember(state.growthCards) {
        // The MIDDLE reveal is the first card's height plus 16 + 16; a first card of 120 gives
        // 152.dp, and no cards give 0.dp.
        val firstHeight = growthCardHeights(state.growthCards).firstOrNull()
        (if (firstHeight != null) firstHeight + 16 + 16 else 0).dp
    }
    val sheetCardsHeight = remember(state.growthCards) {
        // The BOTTOM reveal adds 24 to the total of all cards; a total of 300 gives 324.dp, and a
        // total of 0 stays 0.dp rather than 24.dp.
        val height = growthCardsTotalHeight(state.growthCards)
        (if (height == 0) 0 else height + 24).dp
    }
    val cardsTotalHeight = remember(state.growthCards) {
        growthCardsTotalHeight(state.growthCards).dp
    }

    // Cards count as present only when the list is non-empty and their total height is positive.
    val hasGrowthCards = state.growthCards.isNotEmpty() && sheetCardsHeight > 0.dp
    // Without cards, the stored anchor is ignored and the sheet stays at TOP, so nothing is
    // revealed above the pages.
    val sheetAnchor = if (hasGrowthCards) sheetAnchorState.value else VerticalPosition.TOP

    // These flags are remembered, so each exposure event below fires at most once while this
    // screen stays composed.
    val firstCardExposed = remember { mutableStateOf(false) }
    val followCardExposed = remember { mutableStateOf(false) }

    // Growth card 曝光上报（首张 / 后续卡片各上报一次）
    LaunchedEffect(sheetAnchor, state.growthCards, state.planId) {
        if (!hasGrowthCards) return@LaunchedEffect
        val cards = state.growthCards
        // The first-card event fires the first time the sheet is at MIDDLE or BOTTOM. Jumping
        // straight to BOTTOM fires this event and the follow event in the same run.
        if (!firstCardExposed.value && sheetAnchor != VerticalPosition.TOP) {
            firstCardExposed.value = true
            val reportGoalGroupId = state.goalGroupId
            val reportPlanId = state.planId
            // getOrNull with an empty-string fallback keeps the event valid when fewer cards exist
            // than are reported.
            val cardType = cards.getOrNull(0)?.cardType ?: ""
            val metricType = cards.getOrNull(0)?.metricType ?: ""
            val tracker = TrackerProvider.get()
            val event = TrackEvent.Builder()
            event.eventId = 119202
            event.eventName = "training_plan_growth_card_first"
            event.eventType = EventType.IMPRESSION
            event.put("goal_group_id", reportGoalGroupId)
            event.put("plan_id", reportPlanId)
            event.put("growth_card_type", cardType)
            event.put("metric_type", metricType)
            tracker.track(event)
            AppLog.logInfo(
                "TrainingPlanEvent",
                "reportGrowthCardFirstExpose: goalGroupId=$reportGoalGroupId planId=$reportPlanId cardType=$cardType metricType=$metricType"
            )
        }
        // The follow event covers the second and third cards and fires only once the sheet has
        // reached BOTTOM.
        if (!followCardExposed.value && sheetAnchor == VerticalPosition.BOTTOM) {
            followCardExposed.value = true
            val reportGoalGroupId = state.goalGroupId
            val reportPlanId = state.planId
            val card2Type = cards.getOrNull(1)?.cardType ?: ""
            val metric2Type = cards.getOrNull(1)?.metricType ?: ""
            val card3Type = cards.getOrNull(2)?.cardType ?: ""
            val metric3Type = cards.getOrNull(2)?.metricType ?: ""
            val tracker = TrackerProvider.get()
            val event = TrackEvent.Builder()
            event.eventId = 119203
            event.eventName = "training_plan_growth_card_follow"
            event.eventType = EventType.IMPRESSION
            event.put("goal_group_id", reportGoalGroupId)
            event.put("plan_id", reportPlanId)
            event.put("growth_card2_type", card2Type)
            event.put("growth_card3_type", card3Type)
            event.put("metric2_type", metric2Type)
            event.put("metric3_type", metric3Type)
            tracker.track(event)
            AppLog.logInfo(
                "TrainingPlanEvent",
                "reportGrowthCardFollowExpose: goalGroupId=$reportGoalGroupId planId=$reportPlanId card2=$card2Type/$metric2Type card3=$card3Type/$metric3Type"
            )
        }
    }

    val sheetTouched = remember { mutableStateOf(false) }
    // Anchor changes are accepted only when cards exist. sheetTouched records that the user moved
    // the sheet, which stops tab taps from resetting it.
    val onSheetAnchorChange: (VerticalPosition) -> Unit = { anchor ->
        if (hasGrowthCards) {
            sheetTouched.value = true
            sheetAnchorState.value = anchor
        }
    }
    val tabClicked = remember { mutableStateOf(false) }
    // tabClicked is set before the scroll so the page-exposure effect reports is_click as true.
    // Nothing here resets it, so it stays true for later page changes.
    val onTabSelect: (Int) -> Unit = { index ->
        tabClicked.value = true
        if (!sheetTouched.value && growthCardsHeight > 0.dp && sheetCardsHeight > 0.dp) {
            sheetAnchorState.value = VerticalPosition.MIDDLE
        }
        coroutineScope.launch { pagerState.animateScrollToPage(index) }
    }

    // 周 / 月视图曝光上报
    LaunchedEffect(pagerState.currentPage, state.planId) {
        // Nothing is reported until planId is known; because planId is a key, the effect re-runs
        // when it arrives and reports the page shown at that time.
        if (state.planId.isEmpty()) return@LaunchedEffect
        // Only pages 0 and 1 exist, so every page change reports either the week or the month
        // event.
        when (pagerState.currentPage) {
            0 -> {
                val reportGoalGroupId = state.goalGroupId
                val reportPlanId = state.planId
                val clicked = tabClicked.value
                val tracker = TrackerProvider.get()
                val event = TrackEvent.Builder()
                event.eventId = 103916
                event.eventName = "training_plan_week_view_expose"
                event.eventType = EventType.PAGE_VIEW
                event.put("goal_group_id", reportGoalGroupId)
                event.put("plan_id", reportPlanId)
                event.put("is_click", if (clicked) "true" else "false")
                tracker.track(event)
                AppLog.logInfo(
                    "TrainingPlanEvent",
                    "reportWeekViewExpose: goalGroupId=$reportGoalGroupId, planId=$reportPlanId, isClick=$clicked"
                )
            }
            1 -> {
                val reportGoalGroupId = state.goalGroupId
                val reportPlanId = state.planId
                val clicked = tabClicked.value
                val tracker = TrackerProvider.get()
                val event = TrackEvent.Builder()
                event.eventId = 103917
                event.eventName = "training_plan_month_view_expose"
                event.eventType = EventType.PAGE_VIEW
                event.put("is_click", if (clicked) "true" else "false")
                event.put("goal_group_id", reportGoalGroupId)
                event.put("plan_id", reportPlanId)
                tracker.track(event)
                AppLog.logInfo(
                    "TrainingPlanEvent",
                    "reportMonthViewExpose: goalGroupId=$reportGoalGroupId, planId=$reportPlanId, isClick=$clicked"
                )
            }
        }
    }

    // 活动标签曝光上报
    LaunchedEffect(state.activityTagUrl) {
        // A blank URL is treated as absent, so whitespace alone never triggers the impression.
        val url = state.activityTagUrl?.takeUnless { it.isBlank() }
        if (url != null) {
            val tracker = TrackerProvider.get()
            val event = TrackEvent.Builder()
            event.eventId = 119811
            event.eventName = "training_plan_activity_tag_url"
            event.eventType = EventType.IMPRESSION
            event.put("activity_tag_url", url)
            tracker.track(event)
            AppLog.logInfo("TrainingPlanEvent", "reportActivityTagExpose: activityTagUrl=$url")
        }
    }

    // This uses the same blank check as the spacer, so the hero and the spacer always agree on
    // whether the 20.dp extra applies.
    val heroHeight = computeHeroHeight(hasActivityTag(state))
    // The pages sit below the growth cards that the sheet reveals: none at TOP, the first at MIDDLE, all at BOTTOM.
    val revealHeight = animateDpAsState(when (sheetAnchor) { VerticalPosition.TOP -> 0.dp; VerticalPosition.MIDDLE -> growthCardsHeight; VerticalPosition.BOTTOM -> sheetCardsHeight }, label = "sheetReveal")

    // Children are stacked in order, so the pager is drawn first and the column and snackbar float
    // over it.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E11)),
        contentAlignment = Alignment.TopStart
    ) {
        // Page 0 the week, page 1 the month (TrainingPlanPagerContent), behind the bar, the cards and the tabs.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            TrainingPlanPagerContent(pageFrom, sheetAnchor, onSheetAnchorChange, pagerState, onTabSelect, planState, vm, onDayClick, onBack, onShare,
                swapSuccessText, swapFailedText, swapPastText, notAdjustableText, revealHeight, snackbarIcon, snackbarMessage, showSnackbar)
                .invoke(this, page, currentComposer, 0)
        }
        // The column lays out top to bottom: the bar, the hero gap, the cards host, a gap as tall
        // as the MIDDLE reveal, the tabs, then the flag button.
        Column(modifier = Modifier.fillMaxSize()) {
            // TopBar（浮在背景上方）
            OverviewTopBar(
                onBack = onBack,
                showShareIcon = state.activityTagUrl != null,
                onShare = { ActionLambda(planState, 7)() },
                showMoreIcon = true,
            )

            // The spacer is the hero height minus the status bar inset; with a tag and a 24.dp
            // inset, that is 201 - 24 = 177.dp.
            Spacer(modifier = Modifier.height(heroSpacerHeight(hasActivityTag(state))))

            // The host view is composed only when there are cards; the spacer after it is still
            // added, and its height is 0.dp when there are none.
            if (state.growthCards.isNotEmpty()) {
                GrowthCardsHostCard(
                    growthCards = state.growthCards,
                )
            }
            Spacer(modifier = Modifier.height(growthCardsHeight))

            // The selected index follows the pager's current page, so swiping the pager also moves
            // the highlight.
            CompactTabToggle(
                tabs = tabs,
                selectedIndex = pagerState.currentPage,
                onTabSelect = onTabSelect,
                modifier = Modifier
            )
            Spacer(modifier = Modifier.height(sectionSpacing))

            FlagButton(
                enabled = state.planId.isEmpty(),
                onClick = onFlagClick
            )
        }

        // Drawn last and aligned to the bottom, the snackbar appears above the pager and the
        // column; closing it clears the shared flag.
        TrainingBottomSnackbar(
            show = showSnackbar.value,
            message = snackbarMessage.value,
            icon = snackbarIcon.intValue,
            onDismiss = { showSnackbar.value = false },
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}


// ═══════════════════════════════════════════════════════════════
//  子 Composable：Tab 切换 (Compact)
// ═══════════════════════════════════════════════════════════════

@Composable
fun CompactTabToggle(
    selectedIndex: Int,
    tabs: List<String>,
    onTabSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each tab is a fixed 40 by 27 dp box, so long labels are not widened for.
    Row(
        modifier = modifier.background(Color(0x0AFFFFFF), RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Center
    ) {
        // A tap on either box selects whichever page is not current, so with two tabs every tap
        // flips between 0 and 1, even a tap on the selected tab.
        tabs.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(27.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selected) Color(0x14FFFFFF) else Color.Transparent)
                    // 两个 Tab 间切换
                    .debouncedClickable { onTabSelect(if (selectedIndex == 0) 1 else 0) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    style = TextStyle(
                        color = if (selected) Color(0xD6FFFFFF) else Color(0x5CFFFFFF),
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
                    )
                )
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════
//  子 Composable：Flag 按钮
// ═══════════════════════════════════════════════════════════════

@Composable
fun FlagButton(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The gradient runs from transparent at the top to solid by 69% of the height, so content
    // scrolling under the button fades out. Navigation bar padding keeps the button above the
    // system bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Brush.verticalGradient(
                    0f to Color.Transparent,
                    0.69f to Color(0xFF0E0E11)
                )
            )
            .navigationBarsPadding()
            .padding(bottom = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (enabled) Color(0xFF07E882).copy(alpha = 0.5f) else Color(0xFF07E882))
                .then(if (!enabled) Modifier.debouncedClickable {
                    onClick() } else Modifier),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.training_plan_flag_btn),
                style = TextStyle(
                    color = Color(0xD6000000),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}

// ═══════════════════════════════════════════════════════════════
//  子 Composable：GrowthCards
// ═══════════════════════════════════════════════════════════════

@Composable
fun GrowthCardsHostCard(
    growthCards: List<GrowthCard>,
    dividerEnabled: Boolean = false,
    planTotalSessions: Int = 0,
    modifier: Modifier = Modifier,
) {
    // The factory creates the view once. The update lambda runs again on recompositions that pass
    // new arguments, rebinding the card count, cards and divider flag on the same view.
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context -> GrowthCardsHostView(context) },
        update = { view -> GrowthCardsBinder(planTotalSessions, growthCards, dividerEnabled).invoke(view) }
    )
}

// ─── Overview Top Bar ─────────────────────────────────────────────────

@Composable
fun OverviewTopBar(
    onBack: () -> Unit,
    showShareIcon: Boolean = false,
    onShare: () -> Unit = {},
    showMoreIcon: Boolean = false,
    onEditPlan: () -> Unit = {},
    onFaq: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The menu's open flag is local to this bar, so each bar instance tracks its own menu.
    var showMoreMenu by remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back
        Box(
            modifier = Modifier
                .size(40.dp)
                .debouncedClickable { onBack() },
            contentAlignment = Alignment.Center
        ) {
            // The back icon comes from a shared resource module rather than this module's R.
            Icon(
                painter = painterResource(com.sellafen.slytherin.biz_common.R.drawable.back_left_white),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(24.dp)
            )
        }

        // Right actions
        if (showShareIcon || showMoreIcon) {
            // The share and more buttons sit side by side, and the whole group is pushed to the
            // right by SpaceBetween.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                if (showShareIcon) {
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .debouncedClickable { onShare() },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.share_b),
                            contentDescription = null,
                            tint = Color.White.copy(alpha = 0.84f),
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
                if (showMoreIcon) {
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .debouncedClickable { showMoreMenu = true },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_menu_dots),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.84f))
                        )
                        // The menu is composed inside the more button's box, so its Popup is
                        // positioned relative to that 40dp box. Each menu action closes the menu
                        // before calling the outer callback.
                        TrainingPlanMoreMenu(
                            expanded = showMoreMenu,
                            onDismiss = { showMoreMenu = false },
                            onEdit = {
                                showMoreMenu = false
                                onEditPlan()
                            },
                            onFaq = {
                                showMoreMenu = false
                                onFaq()
                            }
                        )
                    }
                }
            }
        } else {
            // With no right-side icons, a 40dp spacer fills the right slot, so the bar keeps the
            // same shape.
            Spacer(modifier = Modifier.size(40.dp))
        }
    }
}

// ─── More Menu ─────────────────────────────────────────────────

@Composable
fun TrainingPlanMoreMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onFaq: () -> Unit
) {
    // Returning early means no Popup exists while the menu is collapsed, so nothing catches
    // touches then.
    if (!expanded) return

    // The popup is anchored to the top end of its parent. Making it focusable lets a tap outside
    // or the back key reach onDismissRequest.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(0, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
        )
    ) {
        // The top padding of 46.dp pushes the panel below the 40dp button that opens it.
        Column(
            modifier = Modifier
                .padding(top = 46.dp)
                .width(IntrinsicSize.Max)
                .widthIn(min = 160.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF29292E)),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Edit plan row
            MoreMenuItem(
                iconRes = R.drawable.ic_tp_menu_edit,
                label = stringResource(R.string.training_plan_menu_edit),
                onClick = onEdit
            )
            // Divider
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color(0x14FFFFFF))
            )
            // FAQ row
            MoreMenuItem(
                iconRes = R.drawable.ic_tp_menu_info,
                label = stringResource(R.string.training_plan_menu_faq),
                onClick = onFaq
            )
        }
    }
}

@Composable
fun MoreMenuItem(
    iconRes: Int,
    label: String,
    onClick: () -> Unit
) {
    // The click area is attached before the horizontal padding, so the padded edges of the 44dp
    // row also respond to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .debouncedClickable { onClick() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = label,
            style = TextStyle(
                color = Color(0xD6FFFFFF),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// ─── Heights ──────────────────────────────────────────────────────────

/** Composable 侧的 Hero spacer 高度（= 英雄区高度 - 状态栏高度） */
@Composable
fun heroSpacerHeight(hasActivityTag: Boolean): Dp {
    // The inset is already in Dp. On a device with a 24.dp status bar and no tag, the spacer is
    // 181 - 24 = 157.dp.
    val statusBarPx = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    return computeHeroHeight(hasActivityTag) - statusBarPx
}

/** 是否有非空白的活动标签 */
fun hasActivityTag(state: TrainingPlanState): Boolean {
    // Null, empty and whitespace-only URLs all count as no tag.
    return !state.activityTagUrl.isNullOrBlank()
}

// ─── Bottom Snackbar for training plan overview ────────────────────────────────

@Composable
fun TrainingBottomSnackbar(
    show: Boolean,
    message: String,
    icon: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 显示 3 秒后自动关闭
    LaunchedEffect(show) {
        // The timer restarts only when show changes. Turning it off cancels the pending delay, but
        // a new message shown while it is already visible does not extend the three seconds.
        if (show) {
            delay(3000)
            onDismiss()
        }
    }
    // The slide offsets equal the bar's own height, so it rises from just below its resting place
    // and sinks back out the same way.
    AnimatedVisibility(
        visible = show,
        enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
        exit = fadeOut() + slideOutVertically(targetOffsetY = { it }),
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .height(48.dp)
                .shadow(8.dp, RoundedCornerShape(8.dp))
                .background(Color(0xFC303034), RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An Unspecified tint draws the icon in its own colors, which lets the done and
                // failure icons keep their look.
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
                Text(
                    text = message,
                    style = TextStyle(
                        color = Color(0xD6FFFFFF),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                )
            }
            // The close box runs the same dismiss as the timer, so either path sets show to false
            // through the caller.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .debouncedClickable { onDismiss() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.cancel_m),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(16.dp).alpha(0.6f),
                )
            }
        }
    }
}
