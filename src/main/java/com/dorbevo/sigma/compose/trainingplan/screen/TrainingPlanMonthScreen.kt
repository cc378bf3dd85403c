/*
 * Renders the month view of a training plan as a rounded panel below a hero spacer, and the panel
 * can move between three vertical positions. TrainingPlanMonthScreen reads plan days and dates
 * from the view model and hands them to TrainingPlanMonthScreenContent, which builds week rows
 * with buildCalendarMonths and lists them in a LazyColumn. Vertical gestures change the position
 * along two paths: a nested scroll connection that intercepts list scrolling, and a drag detector
 * on the header row. Both paths report a new position only through onSelect, so the caller owns
 * the position and passes it back in. The header shows the year and month of the first visible
 * week row, and on each new row list the list jumps near today's row or the plan start row.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import android.os.SystemClock
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.ui.WeekRowData
import app.calendar.ui.buildCalendarMonths
import app.calendar.ui.MonthWeekRow
import app.calendar.ui.weekdayLabels
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksViewModel
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import toast.ToastUtils
import app.taskstate.TrainingDayVo
import app.trainingplan.ui.VerticalPosition
import app.trainingplan.ui.CompactTabToggle
import app.trainingplan.ui.hasActivityTag
import app.trainingplan.ui.heroSpacerHeight

@Composable
fun TrainingPlanMonthScreen(
    pageIndex: Int = 1,
    position: VerticalPosition,
    onSelect: (VerticalPosition) -> Unit,
    offsetY: Float,
    selectedTab: Int = 1,
    onTabSelected: (Int) -> Unit = {},
    onDayClick: (String) -> Unit = {},
    onBackClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
) {
    // The view model comes from Mavericks, and collectAsState makes this composable recompose on
    // every state change.
    val viewModel: TrainingPlanViewModel = mavericksViewModel()
    val stateFlow = viewModel.collectAsState()
    val state = stateFlow.value
    val allDays = state.allPlanDays
    // Null plan and server dates become empty strings, so the content composable always receives
    // non-null text.
    val startDate = state.planStartDate ?: ""
    val endDate = state.planEndDate ?: ""
    val today = state.serverTodayDate ?: ""
    // hideHeroChart is derived from the whole state through hasActivityTag and sets the hero
    // spacer height in the content.
    val hasChartUrl = hasActivityTag(state)
    // A day click first updates the selected date in the view model, then passes the same date
    // string to the caller's onDayClick.
    TrainingPlanMonthScreenContent(
        days = allDays,
        planStartDate = startDate,
        planEndDate = endDate,
        serverTodayDate = today,
        hideHeroChart = hasChartUrl,
        pageIndex = pageIndex,
        position = position,
        onSelect = onSelect,
        offsetY = offsetY,
        selectedTab = selectedTab,
        onTabSelected = onTabSelected,
        onDayClick = { date ->
            viewModel.selectDate(date)
            onDayClick(date)
        },
        onBackClick = onBackClick,
        onShareClick = onShareClick,
    )
}

/**
 * Holds no data state of its own: everything shown comes from parameters, and every position
 * change, tab change or click leaves through a callback.
 */
@Composable
fun TrainingPlanMonthScreenContent(
    days: List<TrainingDayVo>,
    planStartDate: String = "",
    planEndDate: String = "",
    serverTodayDate: String,
    hideHeroChart: Boolean = false,
    pageIndex: Int = 1,
    position: VerticalPosition,
    onSelect: (VerticalPosition) -> Unit,
    offsetY: Float,
    selectedTab: Int = 1,
    onTabSelected: (Int) -> Unit = {},
    onDayClick: (String) -> Unit = {},
    onBackClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
) {
    // Labels are ordered week, then month, so the default selectedTab of 1 points at the month
    // label.
    val tabs = listOf(
        stringResource(R.string.training_plan_tab_week),
        stringResource(R.string.training_plan_tab_month),
    )
    // Week rows are rebuilt only when the days or plan bounds change, so scrolling and position
    // changes reuse the same list.
    val months: List<WeekRowData> = remember(days, planStartDate, planEndDate) {
        buildCalendarMonths(planStartDate, planEndDate, days)
    }
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val heroHeight = heroSpacerHeight(hideHeroChart)
    // 48 dp in pixels, shared by both gesture paths; at density 3 a drag must total 144 px before
    // the position moves one step.
    val thresholdPx = with(density) { 48.dp.toPx() }
    // The connection is remembered only by thresholdPx, so these updated states let it read the
    // latest position and onSelect without being recreated, and its counters survive position
    // changes.
    val currentPosition by rememberUpdatedState(newValue = position)
    val currentOnSelect by rememberUpdatedState(newValue = onSelect)

    val nestedScrollConnection = remember(thresholdPx) {
        // Refs keep per-gesture state inside the remembered object: the distance dragged up, the
        // distance dragged down, a guard that blocks further steps after one move, and the uptime
        // of that move.
        val upDragOffset = Ref.FloatRef()
        val downDragOffset = Ref.FloatRef()
        val scrollGuard = Ref.BooleanRef()
        val dragStartTime = Ref.LongRef()
        object : NestedScrollConnection {
            // A fling ends the gesture, so all counters and the guard are cleared; no velocity is
            // consumed, so the list keeps its fling.
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                scrollGuard.element = false
                dragStartTime.element = 0L
                upDragOffset.element = 0f
                downDragOffset.element = 0f
                return Velocity.Zero
            }

            // Dragging down past the threshold moves the panel one position lower
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                resetDragGuard(scrollGuard, dragStartTime, upDragOffset, downDragOffset, source)
                // onPostScroll receives only what the list left unconsumed, so in TOP or MIDDLE
                // downward movement arrives here only after the list has scrolled as far as it
                // can.
                if (available.y > 0f) {
                    if (currentPosition == VerticalPosition.TOP || currentPosition == VerticalPosition.MIDDLE) {
                        // While the guard is set, leftover downward movement is still consumed
                        // without counting, so one long drag moves at most one step until the
                        // guard expires or a fling ends.
                        if (!scrollGuard.element) {
                            downDragOffset.element += available.y
                            // With a threshold of 144 px, leftovers of 60, 60 and 30 px sum to 150
                            // and trigger one step, and the counter then restarts at zero.
                            if (downDragOffset.element >= thresholdPx) {
                                downDragOffset.element = 0f
                                when (currentPosition) {
                                    VerticalPosition.BOTTOM -> {}
                                    VerticalPosition.MIDDLE -> {
                                        scrollGuard.element = true
                                        dragStartTime.element = SystemClock.uptimeMillis()
                                        currentOnSelect(VerticalPosition.BOTTOM)
                                    }

                                    VerticalPosition.TOP -> {
                                        scrollGuard.element = true
                                        dragStartTime.element = SystemClock.uptimeMillis()
                                        currentOnSelect(VerticalPosition.MIDDLE)
                                    }
                                }
                            }
                            return available
                        }
                        // All leftover downward movement in these positions is consumed, so none
                        // passes on to an outer scroll parent.
                        return available
                    }
                }

                // Nothing is consumed in BOTTOM or for upward leftovers.
                return Offset.Zero
            }

            // Dragging up past the threshold moves the panel one position higher
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // The guard is checked for expiry before both pre and post scroll, so a drag can
                // move the panel again 300 ms after a step.
                resetDragGuard(scrollGuard, dragStartTime, upDragOffset, downDragOffset, source)
                if (available.y < 0f) {
                    // Turning to an upward drag discards any downward distance collected so far;
                    // the downward branch below clears the upward distance in the same way.
                    downDragOffset.element = 0f
                    when (currentPosition) {
                        // In BOTTOM and MIDDLE all upward movement is taken before the list sees
                        // it, so the list only scrolls up once the panel is at TOP.
                        VerticalPosition.BOTTOM -> {
                            if (scrollGuard.element) {
                                return available
                            }
                            upDragOffset.element += -available.y
                            if (upDragOffset.element >= thresholdPx) {
                                upDragOffset.element = 0f
                                scrollGuard.element = true
                                dragStartTime.element = SystemClock.uptimeMillis()
                                currentOnSelect(VerticalPosition.MIDDLE)
                            }
                            return available
                        }

                        VerticalPosition.MIDDLE -> {
                            if (scrollGuard.element) {
                                return available
                            }
                            upDragOffset.element += -available.y
                            if (upDragOffset.element >= thresholdPx) {
                                upDragOffset.element = 0f
                                scrollGuard.element = true
                                dragStartTime.element = SystemClock.uptimeMillis()
                                currentOnSelect(VerticalPosition.TOP)
                            }
                            return available
                        }

                        // At TOP upward movement falls through unconsumed and is left to the list.
                        VerticalPosition.TOP -> {}
                    }
                }

                if (available.y > 0f) {
                    upDragOffset.element = 0f
                    when (currentPosition) {
                        // In BOTTOM downward movement is consumed as well, so the list does not
                        // scroll there at all; in MIDDLE and TOP the list scrolls first and any
                        // leftover reaches onPostScroll.
                        VerticalPosition.BOTTOM -> return available
                        VerticalPosition.MIDDLE, VerticalPosition.TOP -> {}
                    }
                }

                return Offset.Zero
            }
        }
    } // end nestedScrollConnection

    val heroDate = remember(serverTodayDate) {
        // heroDate is the first dash-separated field of serverTodayDate read as an Int, or 0 when
        // that field is missing or not numeric; the header uses it as the year fallback.
        serverTodayDate.split("-").getOrNull(0)?.toIntOrNull() ?: 0
    }

    val todayDate = remember(serverTodayDate) {
        // todayDate is the second field, parsed the same way, and serves as the month fallback.
        serverTodayDate.split("-").getOrNull(1)?.toIntOrNull() ?: 0
    }

    // derivedStateOf reads firstVisibleItemIndex, so scrolling recomposes the header only when the
    // resulting pair changes.
    val displayedYearMonth by remember(months, heroDate, todayDate) {
        derivedStateOf {
            // The last cell of the first visible row decides the month, so a row spanning two
            // months reports the later one; a yyyy-MM-dd date gives the pair (yyyy, MM as Int). A
            // missing row, cell or date falls back to heroDate and todayDate.
            val visibleDate = months.getOrNull(listState.firstVisibleItemIndex)?.cells?.lastOrNull()?.date
            val parts = visibleDate?.split("-")
            val year = parts?.getOrNull(0)?.toIntOrNull() ?: heroDate
            val month = parts?.getOrNull(1)?.toIntOrNull() ?: todayDate
            year to month
        }
    }

    // Runs again for each new months list; with no rows there is nothing to scroll to.
    LaunchedEffect(months) {
        if (months.isEmpty()) return@LaunchedEffect

        val todayIndex = months.indexOfFirst { it.cells.any { c -> c.day?.isToday == true } }
        // The target is the row holding a cell flagged isToday, or else the row containing
        // planStartDate; when neither exists, the list is not scrolled.
        val targetIndex = if (todayIndex >= 0) todayIndex else months.indexOfFirst { it.cells.any { c -> c.date == planStartDate } }
        if (targetIndex < 0) return@LaunchedEffect

        // Wait until the list has been laid out before scrolling to the target row
        snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it > 0 }
        // One row stays visible above the target: target 5 scrolls to row 4, and target 0 stays at
        // 0.
        listState.scrollToItem(maxOf(targetIndex - 1, 0))
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .graphicsLayer(app.trainingplan.ui.TranslationYLambda(offsetY) as androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit)
            .nestedScroll(nestedScrollConnection),
    ) {
        // Reserves the hero area above the panel, with its height set by heroSpacerHeight.
        Spacer(
            modifier = Modifier.height(heroHeight).fillMaxWidth(),
        )

        val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

        // weight(1f) gives the panel all the height left under the spacer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(
                    brush = Brush.verticalGradient(
                        0f to Color(0xFF151518),
                        1f to Color(0xFF0E0E11),
                    ),
                    shape = shape,
                ),
        ) {
            Column(
                modifier = Modifier.fillMaxSize().clip(shape),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .pointerInput(position, thresholdPx) {
                            var totalDrag = 0f
                            detectVerticalDragGestures(
                                onDragStart = { totalDrag = 0f },
                                onDragEnd = {
                                    if (totalDrag >= thresholdPx) {
                                        when (position) {
                                            VerticalPosition.TOP -> onSelect(VerticalPosition.MIDDLE)
                                            VerticalPosition.MIDDLE -> onSelect(VerticalPosition.BOTTOM)
                                            VerticalPosition.BOTTOM -> {}
                                        }
                                    } else if (totalDrag <= -thresholdPx) {
                                        when (position) {
                                            VerticalPosition.BOTTOM -> onSelect(VerticalPosition.MIDDLE)
                                            VerticalPosition.MIDDLE -> onSelect(VerticalPosition.TOP)
                                            VerticalPosition.TOP -> {}
                                        }
                                    }
                                },
                            ) { _, dragAmount -> totalDrag += dragAmount }
                        }
                        .padding(start = 16.dp, top = 15.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "${displayedYearMonth.first}年${displayedYearMonth.second}月",
                        style = TextStyle(
                            color = Color(0xD9FFFFFF),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = 0.4.sp,
                        ),
                    )

                    // The toggle gets the selected index, the two labels and the tab callback.
                    CompactTabToggle(selectedTab, tabs, onTabSelected)
                }

                Spacer(modifier = Modifier.height(18.dp))

                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 8.dp),
                ) {
                    // Each weekday label takes an equal weight of the row width.
                    weekdayLabels.forEach { label ->
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            style = TextStyle(
                                color = Color(0x8FFFFFFF),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center,
                            ),
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // The text is resolved here because stringResource must run during composition,
                // while the toast lambda runs later from a click.
                val outOfRangeTip = stringResource(R.string.training_plan_out_of_range_tip)

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            brush = Brush.verticalGradient(
                                0f to Color(0xFF151518),
                                1f to Color(0xFF0E0E11),
                            ),
                        ),
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                    ) {
                        // Each row gets the cells of the previous and next rows, which are null
                        // for the first and last rows, along with the day-click callback and a
                        // toast lambda remembered per row by its message.
                        itemsIndexed(months) { index, week ->
                            MonthWeekRow(
                                week,
                                serverTodayDate,
                                months.getOrNull(index - 1)?.cells,
                                months.getOrNull(index + 1)?.cells,
                                onDayClick,
                                remember(outOfRangeTip) {
                                    { ToastUtils.showText(outOfRangeTip) }
                                },
                            )
                        }
                    }

                    // Drawn after the list, this 1 dp line stays fixed at the top edge while rows
                    // scroll beneath it.
                    Canvas(
                        modifier = Modifier.fillMaxWidth().height(1.dp).align(Alignment.TopStart),
                    ) {
                        drawLine(
                            color = Color.White.copy(alpha = 0.08f),
                            start = Offset(x = 0f, y = 0f),
                            end = Offset(x = size.width, y = 0f),
                            strokeWidth = 1.dp.toPx(),
                        )
                    }
                }
            }

            // Declared after the Column, this overlay paints a gradient over the whole panel,
            // fading from faint white at the top to transparent.
            Box(
                modifier = Modifier.matchParentSize().drawBehind {
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.06f), Color.Transparent),
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Clears the guard and both distance counters once 300 ms of uptime have passed since the last
 * step, but only for Drag sources while a step time is recorded; otherwise it changes nothing.
 */
private fun resetDragGuard(
    scrollGuard: Ref.BooleanRef,
    dragStartTimeMs: Ref.LongRef,
    scrollDragDistanceY: Ref.FloatRef,
    scrollDragDistanceEndY: Ref.FloatRef,
    source: NestedScrollSource,
) {
    if (source == NestedScrollSource.Drag && scrollGuard.element && dragStartTimeMs.element > 0L) {
        val elapsedMs = SystemClock.uptimeMillis() - dragStartTimeMs.element
        // For a step at uptime T, a drag event at T+250 keeps the guard, and one at T+300 clears
        // it.
        if (elapsedMs >= 300L) {
            scrollGuard.element = false
            dragStartTimeMs.element = 0
            scrollDragDistanceY.element = 0f
            scrollDragDistanceEndY.element = 0f
        }
    }
}
