package com.dorbevo.sigma.compose.trainingplan.screen

import android.os.SystemClock
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksViewModel
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.lorvodex.v8runtime.utils.MiscUtils
import app.drag.DragDropList
import app.drag.DragDropListController
import app.plan.TrainingDay
import app.compose.utils.XYNetworkImage
import app.compose.utils.debouncedClickable
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.log.AppLog
import progress2.StageSectionVo
import app.taskstate.TrainingDayVo
import app.calendar.ui.StageBanner
import app.calendar.ui.TrainingWeekCalendar
import app.calendar.ui.parseDay
import app.trainingplan.ui.CompactTabToggle
import app.trainingplan.ui.VerticalPosition
import app.trainingplan.ui.heroSpacerHeight
import app.trainingplan.ui.hasActivityTag
import app.trainingplan.ui.computeHeroHeight

/**
 * Weekday labels from Monday to Sunday, looked up by index in toDayUiModel; an index outside 0..6
 * there gives an empty label rather than an exception.
 */
private val chineseWeekdays = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

/**
 * Stateful entry point: collects TrainingPlanState, turns the plan's dates into a pager sized to
 * whole Monday-to-Sunday weeks, and routes day clicks, long presses and drag moves to the view
 * model before calling the caller's callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrainingPlanWeekScreen(
    pageMode: Int = 1,
    sheetPosition: VerticalPosition,
    onSheetPositionChange: (VerticalPosition) -> Unit,
    contentAlpha: Float,
    selectedTab: Int = 0,
    onTabSelected: (Int) -> Unit = {},
    onAbilityDimensionClick: (String) -> Unit = {},
    onAbilityImmersiveClick: (String) -> Unit = {},
    onAiChatClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onViewGearDetail: () -> Unit = {},
    onViewCaloriesDetail: () -> Unit = {},
    onDragStateChange: (Boolean) -> Unit = {},
) {
    val viewModel = mavericksViewModel<TrainingPlanViewModel, TrainingPlanState>()
    val state by viewModel.collectAsState()

    // Nothing is composed until the server's today date arrives, because every page and scroll
    // calculation below is measured against it.
    val today = state.serverTodayDate ?: ""
    if (today.isEmpty()) {
        return
    }

    val planStartDate = state.planStartDate
    // Despite its name, this holds the Monday of the week the plan starts in, which is page 0 of
    // the pager; it is null when the plan has no start date.
    val todayMondayStr = remember(planStartDate) { state.planStartDate?.let { startOfWeek(it) } }
    val planEndDate = state.planEndDate
    // Despite its name, this moves the end date forward to the Sunday of its week (6 minus its
    // weekday index), so an end date on a Wednesday, index 2, moves 4 days ahead and the last page
    // covers the whole final week.
    val planEndMonday = remember(planEndDate) {
        state.planEndDate?.let { endDate ->
            val dayOfWeek = weekdayIndex(endDate)
            shiftDate(6 - dayOfWeek, endDate)
        }
    }
    // Pages are counted as full weeks from the start Monday to the end Sunday, inclusive. A plan
    // that starts on a Wednesday and ends on the Tuesday two weeks later spans Mondays 2 weeks
    // apart, so it gets 2 + 1 = 3 pages. Without both dates there is a single page.
    val weekCount = remember(todayMondayStr, planEndMonday) {
        if (todayMondayStr != null && planEndMonday != null) weeksBetween(todayMondayStr, planEndMonday) + 1 else 1
    }
    // Today's page is its week offset from the start week, clamped into the page range, so a today
    // before the plan start lands on page 0 and one after the end lands on the last page.
    val todayPage = remember(todayMondayStr, today) {
        if (todayMondayStr != null) {
            weeksBetween(todayMondayStr, today).coerceIn(0, (weekCount - 1).coerceAtLeast(0))
        } else {
            0
        }
    }
    // initialPage only applies when the pager state is first created; a later change to todayPage
    // does not move the pager.
    val pagerState = rememberPagerState(
        initialPage = todayPage,
        pageCount = { weekCount },
    )

    val allDays = state.allCalendarDays
    val allPlanDays = state.allPlanDays
    // Without a plan start date, page 0 falls back to the week containing today, which matches the
    // single page that weekCount gives in that case.
    val todayMonday = todayMondayStr ?: startOfWeek(today)
    // hasPlan and stageProgress both come from stageSections; the list draws a stage banner at
    // each section's startDayIndex.
    val hasPlan = state.stageSections.isNotEmpty()
    val stageProgress = state.stageSections
    val showProgress = hasActivityTag(state)
    // allCalendarDays feeds the scrolling list as days, while allPlanDays goes to the calendar
    // card as allDays, and the card falls back to days when allDays is empty.
    TrainingPlanWeekScreenContent(
        days = allDays,
        allDays = allPlanDays,
        pagerState = pagerState,
        todayMondayStr = todayMonday,
        today = today,
        todayWeekIndex = todayPage,
        hasPlan = hasPlan,
        stageProgress = stageProgress,
        showProgress = showProgress,
        pageMode = pageMode,
        sheetPosition = sheetPosition,
        onSheetPositionChange = onSheetPositionChange,
        contentAlpha = contentAlpha,
        selectedTab = selectedTab,
        onTabSelected = onTabSelected,
        onDayClick = { date ->
            viewModel.selectDate(date)
            onAbilityDimensionClick(date)
        },
        onDayLongClick = { date ->
            viewModel.selectDate(date)
            onAbilityImmersiveClick(date)
        },
        onMove = { from, to ->
            viewModel.moveDay(from, to, pageMode, onViewGearDetail, onViewCaloriesDetail)
        },
        onDragStateChange = onDragStateChange,
        onAiChatClick = onAiChatClick,
        onBackClick = onBackClick,
    )
}

/**
 * Stateless body of the screen: a hero spacer, the swipeable week calendar card and the
 * drag-and-drop day list are stacked in a column, with a back-to-today button floating over the
 * bottom end. It owns the two-way sync between the pager page and the list position, and the
 * nested scroll logic that steps the sheet between positions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrainingPlanWeekScreenContent(
    days: List<TrainingDayVo>,
    allDays: List<TrainingDayVo> = emptyList(),
    pagerState: PagerState,
    todayMondayStr: String,
    today: String,
    todayWeekIndex: Int = 0,
    hasPlan: Boolean = false,
    stageProgress: List<StageSectionVo> = emptyList(),
    showProgress: Boolean = false,
    pageMode: Int = 1,
    sheetPosition: VerticalPosition,
    onSheetPositionChange: (VerticalPosition) -> Unit,
    contentAlpha: Float,
    selectedTab: Int = 0,
    onTabSelected: (Int) -> Unit = {},
    onDayClick: (String) -> Unit = {},
    onDayLongClick: (String) -> Unit = {},
    onMove: (Int, Int) -> Unit = { _, _ -> },
    onDragStateChange: (Boolean) -> Unit = {},
    onAiChatClick: () -> Unit = {},
    onBackClick: () -> Unit,
) {
    // Used only by the back-to-today click, which needs a coroutine outside composition.
    val scope = rememberCoroutineScope()
    // The controller supplies the list's LazyListState, plus the density and edgeThreshold that
    // every programmatic scroll below turns into a pixel offset.
    val listScrollState: DragDropListController = MiscUtils.rememberDragDropListController()
    // Mapped once per distinct days list; the debug log fires only on that recomputation.
    val uiDays = remember(days) {
        AppLog.logDebug(
            TAG,
            "[WeekContent] allPlanDays size=${days.size} 首日=${days.firstOrNull()?.date} 末日=${days.lastOrNull()?.date}"
        )
        days.map { it.toDayUiModel() }
    }
    // The sync collectors below are launched once and outlive recompositions, so they read days
    // and the week start through these holders to see the latest values.
    val currentDays = rememberUpdatedState(days)
    val currentWeekStart = rememberUpdatedState(todayMondayStr)
    // Set while the pager is moved by code so that the resulting page change is not mirrored back to the list
    val swipeShowBackToToday = remember { mutableStateOf(false) }
    // Stays false until the first scroll to today settles. While it is false, the list-to-pager
    // collector ignores index changes and the calendar card is drawn fully transparent.
    val listScrollFinished = remember { mutableStateOf(false) }
    // Written only from DragDropList's onDropStart callback. Both the initial scroll and the
    // list-to-pager collector key off this value.
    val firstVisibleDataIndex = remember { mutableIntStateOf(0) }

    // Restarts whenever days changes but does its work only once: after listScrollFinished is set,
    // every later run returns at once, and an empty list waits for the next change.
    LaunchedEffect(days) {
        AppLog.logDebug(
            TAG,
            "[初始化] allPlanDays 变化触发，size=${days.size}, hasScrolled=${listScrollFinished.value}"
        )
        if (days.isEmpty() || listScrollFinished.value) return@LaunchedEffect
        val todayIdx = days.indexOfFirst { it.isToday }
        AppLog.logDebug(TAG, "[初始化] todayIndex=$todayIdx，将 scrollToIndex($todayIdx)")
        // When no day is flagged as today there is no target to scroll to, so the screen is
        // revealed at its current position.
        if (todayIdx < 0) {
            AppLog.logDebug(TAG, "[初始化] 今天不在计划内，直接显示")
            listScrollFinished.value = true
            return@LaunchedEffect
        }
        // Uses the same page formula as todayPage in the caller, but starts from the first item
        // flagged isToday. For a today 10 days after the start Monday, startOfWeek moves it to 7
        // days after, and weeksBetween gives 1.
        val todayPage = weeksBetween(currentWeekStart.value, days[todayIdx].date)
            .coerceIn(0, (pagerState.pageCount - 1).coerceAtLeast(0))
        // The flag is raised before scrollToPage so the settledPage collector swallows the
        // resulting page change. Otherwise that collector would scroll the list to the week's
        // first day and fight the scroll to today.
        if (pagerState.currentPage != todayPage) {
            swipeShowBackToToday.value = true
            pagerState.scrollToPage(todayPage)
        }
        // Every jump in this file uses the negated edge threshold in pixels as the scroll offset,
        // so today and week starts all land at the same position in the list.
        listScrollState.lazyListState.scrollToItem(
            todayIdx,
            -with(listScrollState.density) { listScrollState.edgeThreshold.toPx() }.roundToInt()
        )
        // The scroll is marked finished only after the list reports today as its first visible
        // item, or cannot scroll further forward, so list-to-pager sync starts from the settled
        // position.
        snapshotFlow {
            firstVisibleDataIndex.intValue == todayIdx || !listScrollState.lazyListState.canScrollForward
        }.first { it }
        listScrollFinished.value = true
    }

    // Holding the running animation jobs lets a newer sync cancel one still in flight, so only the
    // latest target is animated to.
    val pagerSyncJob = remember { mutableStateOf<Job?>(null) }
    val listSyncJob = remember { mutableStateOf<Job?>(null) }
    // -1 means nothing has been synced yet. The collectors compare against these values to skip
    // repeats, and the list-to-pager path also writes lastSyncedPage so the settledPage collector
    // ignores the page it caused.
    val lastSyncedPage = remember { mutableIntStateOf(-1) }
    val lastSyncedIndex = remember { mutableIntStateOf(-1) }

    // Keeps the week pager on the week of the first visible list item
    LaunchedEffect(Unit) {
        // Pairing the index with the pager's scroll flag means the collector also runs again when
        // a pager swipe ends. An index change that was skipped mid-swipe is then handled, because
        // the early return came before lastSyncedIndex was updated.
        snapshotFlow { firstVisibleDataIndex.intValue to pagerState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { (index, pagerScrolling) ->
                if (!listScrollFinished.value || swipeShowBackToToday.value || pagerScrolling) return@collect
                // lastSyncedIndex is recorded before the day lookup and the page check, so an
                // index whose week is already shown is not examined again on the next emission.
                if (index == lastSyncedIndex.intValue) return@collect
                lastSyncedIndex.intValue = index
                val day = currentDays.value.getOrNull(index) ?: return@collect
                // Example: with the start Monday as week start, a first visible day 15 days later
                // normalises to the Monday 14 days later, giving page 2, which is then clamped
                // into the page range.
                val page = weeksBetween(currentWeekStart.value, day.date)
                    .coerceIn(0, (pagerState.pageCount - 1).coerceAtLeast(0))
                if (page == pagerState.currentPage) return@collect
                lastSyncedPage.intValue = page
                pagerSyncJob.value?.cancel()
                // The flag is set inside the job, just before the animation, so the settledPage
                // collector treats the landing page as moved by code and does not scroll the list
                // back.
                pagerSyncJob.value = launch {
                    swipeShowBackToToday.value = true
                    pagerState.animateScrollToPage(page)
                }
            }
    }

    // Scrolls the list to the week the user swiped the pager to
    LaunchedEffect(pagerState) {
        // settledPage changes only once a swipe or animation comes to rest, so the pages passed
        // through during a swipe do not trigger list scrolls.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect { page ->
                if (swipeShowBackToToday.value) {
                    swipeShowBackToToday.value = false
                    return@collect
                }
                if (page == lastSyncedPage.intValue) return@collect
                lastSyncedPage.intValue = page
                // The target week runs from page × 7 days after the start Monday to six days
                // later; page 2, for example, starts 14 days after it.
                val weekMonday = shiftDate(page * 7, currentWeekStart.value)
                val weekSunday = shiftDate(6, weekMonday)
                // String comparison follows date order for zero-padded year-month-day strings like
                // those shiftDate produces. On today's week the list goes to today; on any other
                // week it goes to the week's Monday.
                val target = if (today in weekMonday..weekSunday) today else weekMonday
                // Takes the first day on or after the target, so a week with no listed days sends
                // the list to the next later day. The result is -1 when every day is earlier, and
                // then nothing scrolls.
                val index = currentDays.value.indexOfFirst { it.date >= target }
                if (index < 0) return@collect
                listSyncJob.value?.cancel()
                listSyncJob.value = launch {
                    listScrollState.lazyListState.animateScrollToItem(
                        index,
                        -with(listScrollState.density) { listScrollState.edgeThreshold.toPx() }.roundToInt()
                    )
                }
            }
    }

    // Logging only: records each start and end of pager scrolling, together with the current page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { scrolling ->
                AppLog.logDebug(TAG, "[诊断] pagerScrolling=$scrolling pagerPage=${pagerState.currentPage}")
            }
    }

    // Logging only: restarts on each new first visible index and records the pager's page and
    // scroll state at that moment.
    LaunchedEffect(firstVisibleDataIndex.intValue) {
        val index = firstVisibleDataIndex.intValue
        val currentPage = pagerState.currentPage
        val scrollInProgress = pagerState.isScrollInProgress
        AppLog.logDebug(
            TAG,
            "[诊断] firstVisibleDataIndex 变为 $index pagerPage=$currentPage pagerScrolling=$scrollInProgress"
        )
    }

    val density = LocalDensity.current
    val topSpacing = heroSpacerHeight(showProgress)
    // Shared trigger distance for both sheet-switching paths; at a density of 3 it is 144 px.
    val switchThresholdPx = with(density) { 48.dp.toPx() }
    // The connection below is remembered across recompositions, so it reads the current sheet
    // position and callback through these holders rather than keeping the first ones.
    val currentSheetPosition = rememberUpdatedState(sheetPosition)
    val currentOnSheetPositionChange = rememberUpdatedState(onSheetPositionChange)

    // Switches the sheet between TOP, MIDDLE and BOTTOM once enough scroll has piled up
    val outerNestedScrollConnection = remember(switchThresholdPx) {
        // The connection is rebuilt only when the pixel threshold changes, which also resets these
        // cells. accumUp sums upward scroll in pixels and accumDown sums downward scroll the list
        // left unused; each is cleared when the direction flips. switched blocks further steps
        // after a switch until the fling ends or resetStaleSwitch releases it, and switchedAt
        // holds that switch's uptime in milliseconds, 0 when unset.
        val accumUp = Ref.FloatRef()
        val accumDown = Ref.FloatRef()
        val switched = Ref.BooleanRef()
        val switchedAt = Ref.LongRef()
        object : NestedScrollConnection {
            // A negative available.y is upward scroll. At BOTTOM and MIDDLE it is consumed whole,
            // so the list never moves while the sheet can still rise, and it counts toward the
            // next step up. At TOP it falls through, and the list scrolls.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                resetStaleSwitch(switched, switchedAt, accumUp, accumDown, source)
                if (available.y < 0f) {
                    accumDown.element = 0f
                    when (currentSheetPosition.value) {
                        VerticalPosition.BOTTOM -> {
                            // While locked, the upward scroll is still consumed but not counted,
                            // so one gesture cannot climb two positions.
                            if (switched.element) {
                                AppLog.logDebug(
                                    TAG,
                                    "[三态] onPreScroll 上滑被 switched 拦截 state=BOTTOM src=$source dy=${available.y} 距switched=${SystemClock.uptimeMillis() - switchedAt.element}ms"
                                )
                                return available
                            }
                            // Example at a 144 px threshold: three frames of -50 px bring accumUp
                            // to 50, 100 and then 150, and the third frame switches one step up
                            // and zeroes the counter.
                            accumUp.element += -available.y
                            AppLog.logDebug(
                                TAG,
                                "[三态] onPreScroll 上滑累积 state=BOTTOM src=$source accumUp=${accumUp.element}/$switchThresholdPx"
                            )
                            if (accumUp.element >= switchThresholdPx) {
                                accumUp.element = 0f
                                markSwitched(switched, switchedAt, VerticalPosition.BOTTOM, VerticalPosition.MIDDLE, "onPreScroll上滑")
                                currentOnSheetPositionChange.value(VerticalPosition.MIDDLE)
                            }
                            return available
                        }
                        // Same rules as at BOTTOM, except that reaching the threshold leads to
                        // TOP.
                        VerticalPosition.MIDDLE -> {
                            if (switched.element) {
                                AppLog.logDebug(
                                    TAG,
                                    "[三态] onPreScroll 上滑被 switched 拦截 state=MIDDLE src=$source dy=${available.y} 距switched=${SystemClock.uptimeMillis() - switchedAt.element}ms"
                                )
                                return available
                            }
                            accumUp.element += -available.y
                            AppLog.logDebug(
                                TAG,
                                "[三态] onPreScroll 上滑累积 state=MIDDLE src=$source accumUp=${accumUp.element}/$switchThresholdPx"
                            )
                            if (accumUp.element >= switchThresholdPx) {
                                accumUp.element = 0f
                                markSwitched(switched, switchedAt, VerticalPosition.MIDDLE, VerticalPosition.TOP, "onPreScroll上滑")
                                currentOnSheetPositionChange.value(VerticalPosition.TOP)
                            }
                            return available
                        }
                        VerticalPosition.TOP -> Unit
                    }
                }
                // Downward scroll clears the upward count. At BOTTOM it is swallowed, since the
                // sheet cannot go lower; at MIDDLE and TOP the list scrolls first, and any
                // leftover reaches onPostScroll.
                if (available.y > 0f) {
                    accumUp.element = 0f
                    when (currentSheetPosition.value) {
                        VerticalPosition.BOTTOM -> return available
                        VerticalPosition.MIDDLE, VerticalPosition.TOP -> Unit
                    }
                }
                // Returning zero hands the whole delta to the list.
                return Offset.Zero
            }

            // A positive available.y here is downward scroll the list could not use, which happens
            // once the list is at its top; only that leftover counts toward stepping the sheet
            // down.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                resetStaleSwitch(switched, switchedAt, accumUp, accumDown, source)
                if (available.y > 0f) {
                    if (currentSheetPosition.value == VerticalPosition.TOP || currentSheetPosition.value == VerticalPosition.MIDDLE) {
                        if (!switched.element) {
                            // Unlike the upward path, this counts what remains after the list
                            // scrolls. Pulling down mid-list therefore scrolls content, and the
                            // sheet moves only after the list reaches its start and a further
                            // threshold's worth of pull builds up.
                            accumDown.element += available.y
                            AppLog.logDebug(
                                TAG,
                                "[三态] onPostScroll 下滑余量累积 state=${currentSheetPosition.value} src=$source accumDown=${accumDown.element}/$switchThresholdPx"
                            )
                            if (accumDown.element >= switchThresholdPx) {
                                accumDown.element = 0f
                                when (currentSheetPosition.value) {
                                    VerticalPosition.BOTTOM -> Unit
                                    VerticalPosition.MIDDLE -> {
                                        markSwitched(switched, switchedAt, VerticalPosition.MIDDLE, VerticalPosition.BOTTOM, "onPostScroll下滑余量")
                                        currentOnSheetPositionChange.value(VerticalPosition.BOTTOM)
                                    }
                                    VerticalPosition.TOP -> {
                                        markSwitched(switched, switchedAt, VerticalPosition.TOP, VerticalPosition.MIDDLE, "onPostScroll下滑余量")
                                        currentOnSheetPositionChange.value(VerticalPosition.MIDDLE)
                                    }
                                }
                            }
                            // The leftover is reported as consumed whether or not it triggered a
                            // switch.
                            return available
                        }
                        // While locked, the downward leftover is consumed without counting, so the
                        // same gesture cannot step down twice.
                        AppLog.logDebug(
                            TAG,
                            "[三态] onPostScroll 下滑被 switched 拦截 state=${currentSheetPosition.value} src=$source dy=${available.y} 距switched=${SystemClock.uptimeMillis() - switchedAt.element}ms"
                        )
                        return available
                    }
                }
                return Offset.Zero
            }

            // Flings are never consumed here; this hook only logs the time since the last switch,
            // or -1 when there is none.
            override suspend fun onPreFling(available: Velocity): Velocity {
                val elapsed = if (switchedAt.element > 0L) SystemClock.uptimeMillis() - switchedAt.element else -1L
                AppLog.logDebug(
                    TAG,
                    "[三态] onPreFling vy=${available.y} switched=${switched.element} state=${currentSheetPosition.value} 距switched=${elapsed}ms"
                )
                return Velocity.Zero
            }

            // Runs as a gesture's fling phase ends. It clears the lock and both counters so the
            // next gesture starts fresh.
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                val elapsed = if (switchedAt.element > 0L) SystemClock.uptimeMillis() - switchedAt.element else -1L
                AppLog.logDebug(
                    TAG,
                    "[三态] onPostFling 复位 switched(原=${switched.element}) consumedVy=${consumed.y} availVy=${available.y} state=${currentSheetPosition.value}  距switched=${elapsed}ms  ← 这段就是切档后到解锁的延迟"
                )
                switched.element = false
                switchedAt.element = 0L
                accumUp.element = 0f
                accumDown.element = 0f
                return Velocity.Zero
            }
        }
    }

    // The outer Box lets the back-to-today button overlay the bottom end of the column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .graphicsLayer(app.trainingplan.ui.TranslationYLayerBlock(contentAlpha) as androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit)
                .nestedScroll(outerNestedScrollConnection)
        ) {
            // The spacer's height comes from heroSpacerHeight(showProgress) and leaves room above
            // the calendar card.
            Spacer(modifier = Modifier.height(topSpacing).fillMaxWidth())
            // The pointerInput is keyed on sheetPosition, so the detector restarts and its
            // onDragEnd compares against the current position. Unlike the nested scroll path, this
            // path steps at most once and only on release.
            WeekCalendarCard(
                modifier = Modifier
                    .pointerInput(sheetPosition, switchThresholdPx) {
                        // dragTotal sums one gesture's vertical drag, negative for upward. At a
                        // 144 px threshold, a -150 px drag moves BOTTOM to MIDDLE, while a -100 px
                        // drag does nothing.
                        var dragTotal = 0f
                        detectVerticalDragGestures(
                            onDragStart = { dragTotal = 0f },
                            onDragEnd = {
                                if (dragTotal <= -switchThresholdPx) {
                                    when (sheetPosition) {
                                        VerticalPosition.BOTTOM -> onSheetPositionChange(VerticalPosition.MIDDLE)
                                        VerticalPosition.MIDDLE -> onSheetPositionChange(VerticalPosition.TOP)
                                        VerticalPosition.TOP -> Unit
                                    }
                                } else if (dragTotal >= switchThresholdPx) {
                                    when (sheetPosition) {
                                        VerticalPosition.TOP -> onSheetPositionChange(VerticalPosition.MIDDLE)
                                        VerticalPosition.MIDDLE -> onSheetPositionChange(VerticalPosition.BOTTOM)
                                        VerticalPosition.BOTTOM -> Unit
                                    }
                                }
                            },
                        ) { _, dragAmount -> dragTotal += dragAmount }
                    }
                    .graphicsLayer { alpha = if (listScrollFinished.value) 1f else 0f },
                pagerState = pagerState,
                todayMondayStr = todayMondayStr,
                today = today,
                days = if (allDays.isEmpty()) days else allDays,
                onDayClick = { date -> onDayClick(date) },
                selectedTab = selectedTab,
                onTabSelected = onTabSelected,
            )
            // Stages are keyed by startDayIndex, so a banner appears in the list slot with that
            // index; if two sections share an index, the later one wins.
            val stageByIndex = remember(stageProgress) { stageProgress.associateBy { it.startDayIndex } }
            // A reorder reports its from and to indices through onMove to the view model's
            // moveDay. onItemMoved reports the moved day's date, empty when null, through
            // onDayLongClick, which selects that date. Only slots holding a stage banner count as
            // selectable.
            DragDropList(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .background(Color(0xFF0E0E11)),
                plans = uiDays,
                title = today,
                onIndexChanged = { from, to -> onMove(from, to) },
                onEditingChanged = onDragStateChange,
                onItemMoved = { _, day -> onDayLongClick(day.date.orEmpty()) },
                listState = listScrollState,
                edgeThreshold = 26.dp,
                onDropStart = { index -> firstVisibleDataIndex.intValue = index },
                itemContent = { index ->
                    val stage = stageByIndex[index]
                    if (stage != null) {
                        val trained = stage.completedSessions
                        val total = stage.totalSessions
                        val startDate = stage.startDate
                        // The progress text appears only when both counts are present and the
                        // stage has started, meaning its start date is on or before today by
                        // string order. A future stage shows its banner with no count.
                        val progress = if (trained != null && total != null && !startDate.isNullOrEmpty() &&
                            today.isNotEmpty() && startDate <= today
                        ) {
                            trained to total
                        } else {
                            null
                        }
                        val trainedText = progress?.let { (trainedCount, totalCount) ->
                            stringResource(R.string.training_plan_stage_trained, trainedCount, totalCount)
                        }
                        StageBanner(stage.stageIndex, stage.label, stage.description, trainedText)
                    }
                },
                isSelectable = { index -> stageByIndex.containsKey(index) },
            )
        }
        // The button shows only outside page mode 0, with the sheet above BOTTOM, when the pager
        // is off today's week and the list is not scrolling.
        val showBackToToday = pageMode != 0 && sheetPosition != VerticalPosition.BOTTOM &&
            pagerState.currentPage != todayWeekIndex && !listScrollState.isScrolling()
        AnimatedVisibility(
            visible = showBackToToday,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .navigationBarsPadding()
                .padding(end = 16.dp, bottom = 36.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .width(100.dp)
                    .height(40.dp)
                    .border(0.5.dp, Color(0x33FFFFFF), RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xE6262626))
                    .debouncedClickable {
                        // The steps run in order in one coroutine. First, the flag keeps the
                        // settledPage collector from sending the list to the week's Monday. Next,
                        // the pager animation finishes. Only then does the list animate to today,
                        // if some day is flagged isToday.
                        scope.launch {
                            swipeShowBackToToday.value = true
                            pagerState.animateScrollToPage(todayWeekIndex)
                            val todayIdx = currentDays.value.indexOfFirst { it.isToday }
                            if (todayIdx >= 0) {
                                listScrollState.lazyListState.animateScrollToItem(
                                    todayIdx,
                                    -with(listScrollState.density) { listScrollState.edgeThreshold.toPx() }.roundToInt()
                                )
                            }
                        }
                    },
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_arrow_bend_down_left),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Text(
                    stringResource(R.string.training_plan_back_to_today),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                )
            }
        }
    }
}

/**
 * Header block: a background image faded into the page colour by a vertical gradient, with an
 * optional activity logo, the plan title, an optional progress badge, and totals for distance,
 * sessions and weeks along the bottom.
 */
@Composable
fun HeroPlanSection(
    state: TrainingPlanState,
    showProgress: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The height follows hasActivityTag(state), not the showProgress parameter; showProgress only
    // decides whether the badge is drawn.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(computeHeroHeight(hasActivityTag(state)))
            .clip(RectangleShape)
            .background(Color(0xFF0E0E11))
    ) {
        Image(
            painter = painterResource(R.drawable.bg_training_plan_hero),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.45f to Color(0x990E0E11),
                        1f to Color(0xFF0E0E11),
                    )
                )
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(top = 42.dp)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                val logoUrl = state.activityTagUrl
                // The logo and the gap below it are drawn only for a non-blank URL.
                if (!logoUrl.isNullOrBlank()) {
                    XYNetworkImage(logoUrl, Modifier.height(12.dp), contentScale = ContentScale.Fit)
                    Spacer(modifier = Modifier.height(8.dp))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The plan name replaces the default title string when it is non-empty.
                    var title = stringResource(R.string.training_plan_title)
                    val planTitle = state.planName
                    if (planTitle.isNotEmpty()) {
                        title = planTitle
                    }
                    // Titles of up to 10 characters get 24 sp, 11 or 12 characters get 20 sp, and
                    // longer ones get 18 sp; a single line with ellipsis cuts off anything that
                    // still overflows.
                    val titleSize = when {
                        title.length <= 10 -> 24.sp
                        title.length <= 12 -> 20.sp
                        else -> 18.sp
                    }
                    Text(
                        title,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = Color(0xD6FFFFFF),
                            fontSize = titleSize,
                            fontWeight = FontWeight.SemiBold,
                        )
                    )
                    if (showProgress) {
                        Spacer(modifier = Modifier.width(12.dp))
                        ProgressPercentBadge(state.overallProgressPct)
                    }
                }
                Spacer(modifier = Modifier.height(6.dp))
                val statStyle = TextStyle(
                    color = Color(0x5CFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(stringResource(R.string.training_plan_total_label), style = statStyle)
                    // Adding 0.5 before toInt rounds half up for non-negative totals, so 42.5
                    // shows as 43 and 42.4 as 42.
                    Text(
                        stringResource(R.string.training_plan_total_km, (state.planTotalKm + 0.5).toInt()),
                        style = statStyle
                    )
                    Text(stringResource(R.string.training_plan_total_sessions, state.planTotalSessions), style = statStyle)
                    Text(stringResource(R.string.training_plan_total_weeks, state.planTotalWeeks), style = statStyle)
                }
            }
        }
    }
}

/**
 * Draws a percentage as a large gradient number followed by a small stacked percent sign and
 * label, with an optional caret after it.
 */
@Composable
fun ProgressPercentBadge(
    percent: Int,
    showArrow: Boolean = false,
) {
    val brush = Brush.horizontalGradient(listOf(Color(0xFFE5FFD8), Color(0xFFFFFFFF)))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row {
            Text(
                percent.toString(),
                modifier = Modifier.alignByBaseline(),
                style = TextStyle(
                    brush = brush,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.futura, FontWeight.Bold)),
                    letterSpacing = 0.sp,
                    lineHeight = 32.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                )
            )
            // The column is aligned by its last baseline to the number's first baseline, so the
            // lower label sits on the number's baseline.
            Column(
                modifier = Modifier
                    .padding(start = 4.dp, top = 1.dp)
                    .alignBy(LastBaseline),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    "%",
                    style = TextStyle(
                        color = Color(0x6BFFFFFF),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        fontStyle = FontStyle.Italic,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    )
                )
                Spacer(modifier = Modifier.height((-6).dp))
                Text(
                    "进度",
                    style = TextStyle(
                        color = Color(0x6BFFFFFF),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    )
                )
            }
        }
        // The caret is drawn only when showArrow is set.
        if (showArrow) {
            Image(
                painter = painterResource(R.drawable.ic_caret_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(18.dp),
            )
        }
    }
}

/**
 * Week calendar header: a month title and a week/month toggle sit above a HorizontalPager with one
 * page per week, and each page fills seven cells from the given days.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WeekCalendarCard(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    todayMondayStr: String,
    today: String,
    days: List<TrainingDayVo>,
    onDayClick: (String) -> Unit,
    selectedTab: Int = 0,
    onTabSelected: (Int) -> Unit = {},
) {
    val tabs = listOf(
        stringResource(R.string.training_plan_tab_week),
        stringResource(R.string.training_plan_tab_month),
    )
    // currentPage is read here so the title recomputes when the page changes. The title shows the
    // year and month of that week's Monday, so a week spanning two months is labelled by the
    // earlier one.
    val currentPage = pagerState.currentPage
    val monthTitle = remember(todayMondayStr, currentPage) {
        val parts = shiftDate(pagerState.currentPage * 7, todayMondayStr).split("-").map { it.toInt() }
        "${parts[0]}年${parts[1]}月"
    }
    val isExpanded = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    0f to Color(0xFF151518),
                    1f to Color(0xFF0E0E11),
                ),
                shape
            )
    ) {
        Column(modifier = Modifier.padding(top = 15.dp, bottom = 16.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    monthTitle,
                    style = TextStyle(
                        color = Color(0xD9FFFFFF),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.4.sp,
                    )
                )
                CompactTabToggle(selectedTab, tabs, onTabSelected)
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The pager state is shared with the screen: swipes here drive the list sync, and
            // pager moves made by code show up here.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {},
            ) { page ->
                val weekDays = remember(page, days, todayMondayStr) {
                    // Normalising to Monday again keeps each page's seven cells aligned even when
                    // todayMondayStr is not a Monday.
                    val weekMonday = startOfWeek(shiftDate(page * 7, todayMondayStr))
                    val weekSunday = shiftDate(6, weekMonday)
                    // Only days inside the page's week are indexed by date; a duplicate date keeps
                    // the last entry.
                    val dayByDate = days
                        .filter { it.date >= weekMonday && it.date <= weekSunday }
                        .associateBy { it.date }
                    // Dates with no entry in the data fall back to parseDay, so every page has
                    // exactly seven cells.
                    val cells = (0..6).map { offset ->
                        val date = shiftDate(offset, weekMonday)
                        dayByDate[date] ?: parseDay(date)
                    }
                    // Logging only: lists the page's cells that are outside the plan's range.
                    val outOfPlanDates = cells.filter { !it.inPlanRange }.map { it.date }
                    AppLog.logDebug(
                        TAG,
                        "[WeekCalendarCard] page=$page 范围=$weekMonday~$weekSunday 计划外格子=$outOfPlanDates"
                    )
                    cells
                }
                // The toast text and context are read here in composition, because the callback
                // runs outside it.
                val outOfRangeToast = stringResource(R.string.training_plan_out_of_range_toast)
                val context = LocalContext.current
                // Passes onDayClick through, along with a callback that shows the out-of-range
                // toast.
                TrainingWeekCalendar(
                    weekDays,
                    today,
                    Modifier
                        .fillMaxWidth()
                        .graphicsLayer {},
                    onDayClick,
                    { Toast.makeText(context, outOfRangeToast, Toast.LENGTH_SHORT).show() },
                )
            }
        }
        Box(
            modifier = Modifier
                .matchParentSize()
                .drawBehind {}
        )
    }
}

/**
 * Locks sheet switching right after a step. It sets the flag and records the uptime in
 * milliseconds that resetStaleSwitch and the fling hooks measure from.
 */
fun markSwitched(
    switchedStateHolder: Ref.BooleanRef,
    switchedAtState: Ref.LongRef,
    fromTab: VerticalPosition,
    toTab: VerticalPosition,
    source: String,
) {
    switchedStateHolder.element = true
    val now = SystemClock.uptimeMillis()
    switchedAtState.element = now
    AppLog.logDebug(TAG, "[三态] switched=true 于 $source  $fromTab → $toTab  ts=$now")
}

// Releases a switch lock that a new drag finds older than 300 ms
fun resetStaleSwitch(
    switchedStateHolder: Ref.BooleanRef,
    switchedAtState: Ref.LongRef,
    tabAccumUpState: Ref.FloatRef,
    tabAccumDownState: Ref.FloatRef,
    source: NestedScrollSource,
) {
    // Only drag-sourced scroll can release or refresh the lock; fling-driven scroll leaves it in
    // place until onPostFling, and a zero timestamp means there is no switch to release. Example:
    // a lock set at 1000 ms is refreshed to 1200 by a drag event at 1200, and an event at 1550 is
    // 350 ms later, so it releases the lock and clears both counters.
    if (source == NestedScrollSource.Drag && switchedStateHolder.element && switchedAtState.element > 0L) {
        val elapsed = SystemClock.uptimeMillis() - switchedAtState.element
        if (elapsed >= 300L) {
            switchedStateHolder.element = false
            switchedAtState.element = 0L
            tabAccumUpState.element = 0f
            tabAccumDownState.element = 0f
            AppLog.logDebug(
                TAG,
                "[三态] 超时兜底复位 switched=false（新Drag）  距上次切档=${elapsed}ms"
            )
        } else {
            // A drag that keeps going refreshes the lock time, so only a pause of 300 ms or more
            // lets the next drag release it.
            switchedAtState.element = SystemClock.uptimeMillis()
        }
    }
}

/**
 * Moves a date string by offset days and returns it zero-padded. Adding to DAY_OF_YEAR rolls
 * across month and year ends, so adding 1 to the last day of December gives the first of January.
 * The input must be three dash-separated integers, or parsing throws.
 */
fun shiftDate(offset: Int, dateStr: String): String {
    val (y, m, d) = dateStr.split("-").map { it.toInt() }
    val cal = java.util.Calendar.getInstance().apply {
        set(y, m - 1, d)
        add(java.util.Calendar.DAY_OF_YEAR, offset)
    }
    return String.format("%04d-%02d-%02d", cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH) + 1, cal.get(java.util.Calendar.DAY_OF_MONTH))
}

// 0 = Monday ... 6 = Sunday
fun weekdayIndex(dateStr: String): Int {
    // Calendar numbers Sunday as 1 through Saturday as 7, so adding 5 and taking mod 7 maps Monday
    // (2) to 0, Saturday (7) to 5 and Sunday (1) to 6.
    val (y, m, d) = dateStr.split("-").map { it.toInt() }
    val calendar = java.util.Calendar.getInstance().apply { set(y, m - 1, d) }
    return (calendar.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7
}

/**
 * Shifts back by the weekday index, so a Sunday (index 6) goes back six days and a Monday stays
 * put.
 */
fun startOfWeek(dateStr: String): String {
    return shiftDate(-weekdayIndex(dateStr), dateStr)
}

/**
 * Both ends are first moved to their Mondays, so the day difference is a multiple of 7 and the
 * division is exact. Rounding the millisecond gap absorbs daylight-saving hours and the
 * milliseconds between the two getInstance calls. The result is negative when the end's week is
 * earlier.
 */
fun weeksBetween(startStr: String, endStr: String): Int {
    val (sy, sm, sd) = startOfWeek(startStr).split("-").map { it.toInt() }
    val (ey, em, ed) = startOfWeek(endStr).split("-").map { it.toInt() }
    val s = java.util.Calendar.getInstance().apply { set(sy, sm - 1, sd) }
    val e = java.util.Calendar.getInstance().apply { set(ey, em - 1, ed) }
    return Math.round((e.timeInMillis - s.timeInMillis) / (1000.0 * 60 * 60 * 24)).toInt() / 7
}

/**
 * Maps a day record to the list's UI model. The weekday label comes from the Monday-first table,
 * the colour hex is chosen by typeEn with a grey fallback for unknown types, the title falls back
 * to typeLabel, and the status is the lowercase enum name.
 */
fun TrainingDayVo.toDayUiModel(): TrainingDay {
    val dayOfWeekChinese = if (dayOfWeek in chineseWeekdays.indices) chineseWeekdays[dayOfWeek] else ""
    val colorHex = when (typeEn) {
        "long_run" -> "#5D146F"
        "interval_run" -> "#6F3114"
        "easy_run" -> "#146F25"
        "endurance_run" -> "#16435C"
        "run_walk" -> "#146F66"
        "sprint_run" -> "#6F1414"
        "marathon_pace_run" -> "#14606F"
        "tempo_run" -> "#6F5814"
        else -> "#333333"
    }
    // completionScore is truncated to an Int and then divided by 100, so 87.9 becomes 87 and then
    // 0.87; a null score stays null.
    return TrainingDay(
        date = date,
        weekdayLabel = dayOfWeekChinese,
        type = typeLabel,
        colorKey = colorHex,
        title = title ?: typeLabel,
        distanceKm = distanceKm,
        durationMin = durationMin,
        paceRange = paceRange,
        isRest = isRest,
        weatherCoding = weatherEmoji,
        status = sessionStatus.name.lowercase(),
        aqiProgress = aqiProgress,
        sleepProgress = sleepProgress,
        isSick = isSick,
        isMenstrual = isMenstrual,
        aqi = chipLabel,
        bodyReadiness = bodyReadiness,
        trainingProgress = completionScore?.let { it.toInt() / 100f },
        noteStruct = noteStruct,
        iconList = iconList,
        stageIndex = phase,
        hasCheckedIn = hasCheckedIn,
    )
}

/**
 * Tag used by every debug log in this file.
 */
private const val TAG = "TrainingWeekSync"
