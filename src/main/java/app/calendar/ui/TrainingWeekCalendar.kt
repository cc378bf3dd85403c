/*
 * Renders one week of training-plan day cells as a row and provides the date helpers that build
 * and move between the yyyy-MM-dd strings those cells compare. TrainingWeekCalendar places the
 * given days into seven slots by weekday index, where Monday is 0. It hands each slot to
 * WeekDayCell, which works out flags from the day and the selected date. From those flags the cell
 * picks a weekday label, a DayNumberBadge and at most one status element: a PhaseScoreIcon, a
 * TrainingChip or a RestDayChip. TrainingChip takes its colors from styleForType and uses
 * MarqueeText to scroll today's label. parseDay, shiftDate and weekStartOf share the same
 * Monday-based weekday formula.
 */
package app.calendar.ui

import com.dorbevo.sigma.compose.trainingplan.component.WeatherIcon
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.utils.debouncedClickable
import app.taskstate.SyncStatus
import app.taskstate.TrainingDayVo
import com.dorbevo.sigma.chat.R
import kotlinx.coroutines.delay
import java.util.Calendar
import kotlin.time.Duration.Companion.milliseconds

/**
 * Index 0 is Monday through index 6 Sunday, matching the dayOfWeek convention that parseDay
 * computes.
 */
val chineseWeekdays = listOf("一", "二", "三", "四", "五", "六", "日")

@Composable
fun TrainingWeekCalendar(
    days: List<TrainingDayVo>,
    selectedDate: String,
    modifier: Modifier = Modifier,
    onDateClick: (String) -> Unit = {},
    onBlankClick: (() -> Unit)? = null
) {
    // Builds exactly seven slots keyed by dayOfWeek 0..6. If two days share a weekday, the first
    // one wins. A weekday with no day yields null and renders as a blank cell. Days whose
    // dayOfWeek falls outside 0..6 are dropped. The list is rebuilt only when the days list
    // changes.
    val ordered = remember(days) {
        (0..6).map { dow -> days.firstOrNull { it.dayOfWeek == dow } }
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every slot gets weight 1f, so the seven cells share the row width equally whether or not
        // a slot holds a day.
        ordered.forEachIndexed { i, day ->
            WeekDayCell(
                Modifier.weight(1f),
                day,
                chineseWeekdays[i],
                selectedDate,
                onDateClick,
                onBlankClick
            )
        }
    }
}

@Composable
fun WeekDayCell(
    modifier: Modifier = Modifier,
    day: TrainingDayVo?,
    weekdayLabel: String,
    selectedDate: String,
    onDateClick: (String) -> Unit,
    onBlankClick: (() -> Unit)? = null
) {
    val isInRange = day?.inPlanRange == true
    val isTodayCell = day?.isToday == true
    // Past and future are measured against selectedDate, not the real current date, and the today
    // cell is never either. The comparison is a plain string comparison, which orders correctly
    // only for zero-padded yyyy-MM-dd strings like those shiftDate produces.
    val isPast = day != null && !day.isToday && day.date < selectedDate
    val isFuture = day != null && !day.isToday && day.date > selectedDate
    // Training requires a non-null, non-rest day inside the plan range. This is why the rest
    // branches and the training branches below can never both match.
    val isTrainingDay = day != null && !day.isRest && day.inPlanRange

    val score = day?.completionScore
    // With a null day, sportDate is null, isNullOrBlank is true, and hasActivity ends up false.
    val hasActivity = !day?.sportDate.isNullOrBlank()
    val hasNote = day?.noteStruct != null
    val hasAnyData = hasActivity || hasNote
    val inRange = isInRange

    // Sport data exists but with a different date (key diverged from date)
    val hasDifferentSportDate = hasActivity && day?.sportDate != day?.date
    // Note has a different sport date (key diverged from date)
    val hasNoteDifferentSportDate = day != null && isTrainingDay &&
        day.noteStruct?.hasDifferentSportDate(day.date) == true

    // Drives the today border, the "今" label, and the larger, further-offset weather icon.
    val todayInPlan = isTodayCell && inRange

    // Today counts as completed once its status has left PENDING or any sport data exists.
    // Example: a PENDING today with no sportDate stays uncompleted and shows the chip. The same
    // day marked with any other status moves to the phase icon.
    val todayCompleted = day != null && isTodayCell && (day.sessionStatus != SyncStatus.PENDING || hasActivity)
    // The three show flags cannot overlap. The chip flags require every condition that the past
    // flag ORs together to be false, and they also exclude isPast.
    val showTodayTrainingIcon = isTrainingDay && isTodayCell && !todayCompleted && !hasActivity && !hasNoteDifferentSportDate
    // past day, completed today, or activity / note recorded for another date
    val showPastTrainingIcon = isTrainingDay && (isPast || todayCompleted || hasActivity || hasNoteDifferentSportDate)
    // future training days: show colored badge chip
    val showFutureTrainingIcon = isTrainingDay && isFuture && !todayCompleted && !hasActivity && !hasNoteDifferentSportDate
    // rest day with notes or activity
    val isRestWithNote = day != null && day.isRest && hasAnyData && inRange
    // rest day checkin only (no notes)
    val isRestCheckedIn = day != null && day.isRest && !hasAnyData && day.hasCheckedIn && inRange
    // today rest, no data at all
    val isTodayRest = day != null && isTodayCell && day?.isRest == true && !hasAnyData && !day.hasCheckedIn && inRange

    // Kept as a local val so the click lambda and the branches below can use the nullable day
    // directly.
    val rawDay = day
    val weatherText = rawDay?.weatherEmoji
    val isSick = rawDay?.isSick == true
    val isMenstrual = rawDay?.isMenstrual == true

    Box(
        modifier = modifier
            .padding(horizontal = 2.dp)
            .height(89.dp)
            .graphicsLayer { clip = false }
    ) {
        // Today border only
        val todayBorderModifier = when {
            // Modifier order matters here: the clip comes after the border and before the
            // background, so the faint fill stays inside the 18dp rounded shape.
            todayInPlan -> Modifier
                .border(
                    1.dp,
                    Brush.verticalGradient(
                        listOf(
                            Color(0x3DFFFFFF),
                            Color(0x0AFFFFFF)
                        )
                    ),
                    RoundedCornerShape(18.dp)
                )
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0x08FFFFFF))
            else -> Modifier
        }

        // In-range days report their date. Null or out-of-range cells fall through to onBlankClick
        // when one is given, and otherwise are not clickable.
        val clickableModifier = when {
            rawDay != null && inRange ->
                Modifier.debouncedClickable {
                    onDateClick(rawDay.date)
                }
            onBlankClick != null ->
                Modifier.debouncedClickable {
                    onBlankClick()
                }
            else -> Modifier
        }

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .then(todayBorderModifier)
                .then(clickableModifier),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // 1) Weekday label, replaced by the sick / menstrual / today markers
            val dayLabelText = when {
                isSick -> "病"
                isMenstrual -> "例"
                todayInPlan -> "今"
                else -> weekdayLabel
            }
            // Sick and menstrual labels share one reddish tint, with a much lower alpha on future
            // days. Other future labels are dimmed white.
            val dayLabelColor = when {
                isSick && isFuture -> Color(0x5CFF9494)
                isMenstrual && isFuture -> Color(0x5CFF9494)
                isSick -> Color(0xD6FF9494)
                isMenstrual -> Color(0xD6FF9494)
                isFuture -> Color(0x33FFFFFF)
                else -> Color(0x8FFFFFFF)
            }
            // Cells outside the plan range that are neither past nor today are faded. This
            // includes every null slot, since all three flags are false for it.
            Text(
                text = dayLabelText,
                style = TextStyle(color = dayLabelColor, fontSize = 12.sp, textAlign = TextAlign.Center),
                modifier = if (!isInRange && !isPast && !isTodayCell) Modifier.alpha(0.45f) else Modifier
            )

            Spacer(modifier = Modifier.height(3.dp))

            // 2) Day number badge
            Box(
                modifier = if (!isInRange && !isPast && !isTodayCell) Modifier.alpha(0.45f) else Modifier
            ) {
                DayNumberBadge(day = rawDay, isFuture = isFuture)
            }

            Spacer(modifier = Modifier.height(6.dp))

            // 3) Icon / Chip row — fixed height for consistent alignment
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .then(if (isFuture) Modifier.alpha(0.7f) else if (!isInRange && !isPast && !isTodayCell) Modifier.alpha(0.45f) else Modifier),
                contentAlignment = Alignment.Center
            ) {
                // Branches are tried in order. The rest cases come first, and at most one element
                // is drawn in this fixed 20dp slot.
                when {
                    // Rest day with note/activity data -> full phase icon
                    isRestWithNote && rawDay != null -> {
                        // A rest day with recorded data always shows a full ring, whatever its
                        // score.
                        PhaseScoreIcon(
                            variant = rawDay.phase,
                            progress = 100f,
                            iconSize = 18.dp
                        )
                    }

                    // Rest day checked in only -> phase icon without score
                    isRestCheckedIn && rawDay != null -> {
                        // A check-in alone shows the rest variant with zero progress.
                        PhaseScoreIcon(
                            variant = rawDay.phase,
                            progress = 0f,
                            iconSize = 18.dp,
                            isRest = true
                        )
                    }

                    // Today + rest + no data -> "休息日" empty badge
                    isTodayRest -> {
                        RestDayChip()
                    }

                    // Future training day (incl. today-not-completed) -> colored badge chip
                    showTodayTrainingIcon || showFutureTrainingIcon -> {
                        // The !! holds because both flags require isTrainingDay, which is false
                        // for a null day.
                        TrainingChip(day = rawDay!!, isToday = isTodayCell)
                    }

                    // Past training day / today completed / has sport data -> phase icon
                    showPastTrainingIcon -> {
                        // The real score is used only when neither the sport data nor the note
                        // points at a different date. Otherwise the ring is drawn full. Example:
                        // score 40 with a matching date gives 40f. The same day with a diverged
                        // sportDate gives 100f.
                        val progress = if (!hasDifferentSportDate && !hasNoteDifferentSportDate) (score?.toFloat() ?: 0f) else 100f
                        // Missed and checked-in states are suppressed whenever activity or a
                        // diverged note exists, so recorded data always outranks them.
                        val isMissed = if (!hasActivity && !hasNoteDifferentSportDate) (rawDay?.sessionStatus == SyncStatus.MISSED) else false
                        val isCheckedIn = if (hasActivity || hasNoteDifferentSportDate) false else (rawDay?.hasCheckedIn == true)

                        PhaseScoreIcon(
                            variant = rawDay!!.phase,
                            progress = progress,
                            iconSize = 18.dp,
                            isMissed = isMissed,
                            isRest = isCheckedIn
                        )
                    }

                    else -> { /* empty */ }
                }
            }

            Spacer(modifier = Modifier.weight(1f))
        }

        // Weather icon on today's cell and on future days within the plan range
        if (weatherText != null && (isTodayCell || (isFuture && inRange))) {
            WeatherIcon(
                weather = weatherText,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = if (todayInPlan) 10.dp else 4.dp, y = if (todayInPlan) (-8).dp else (-2).dp)
                    .then(if (!isTodayCell && isFuture) Modifier.alpha(0.45f) else Modifier),
                size = if (todayInPlan) 27.dp else 18.dp
            )
        }
    }
}

/** Training type chip shown for upcoming training days */
@Composable
fun TrainingChip(day: TrainingDayVo, isToday: Boolean, modifier: Modifier = Modifier) {
    // Colors come from an exact match on typeLabel, even when a title supplies the visible text.
    val style = styleForType(day.typeLabel)
    // Spaces are stripped from the title so more characters fit on the single 8sp line. A null
    // title falls back to the type label.
    val label = day.title?.replace(" ", "") ?: day.typeLabel

    val textSize = 8.sp
    val textStyle = TextStyle(
        color = style.textColor,
        fontSize = textSize,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    )

    // Height 20dp, 7dp horizontal padding and 8dp corners match RestDayChip, so either chip fits
    // the icon row the same way.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 7.dp)
            .height(20.dp)
            .border(0.5.dp, style.borderColor, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF222222).copy(alpha = 0.2f), style.bgStart.copy(alpha = 0.2f)))),
        contentAlignment = Alignment.CenterStart
    ) {
        // Offscreen compositing plus clipRect confines drawing to the chip bounds. This hides the
        // marquee copies and any overflowing static text that extend past the edge.
        val clipModifier = Modifier
            .fillMaxSize()
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            .drawWithContent {
                clipRect {
                    this@drawWithContent.drawContent()
                }
            }

        Box(
            modifier = clipModifier,
            contentAlignment = Alignment.CenterStart
        ) {
            // Only today's chip scrolls. Other days show one unwrapped line that is cut off at the
            // chip edge.
            if (isToday) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(start = 4.dp)
                ) {
                    MarqueeText(label, textStyle)
                }
            } else {
                Text(
                    text = label,
                    style = textStyle,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Visible,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
    }
}

@Composable
fun MarqueeText(text: String, style: TextStyle) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Starts at 0 until onSizeChanged reports the real width. The change restarts the
    // LaunchedEffect, cancelling any run begun with the stale width.
    var cellWidthPx by remember { mutableStateOf(0) }
    val animatable = remember { Animatable(0f) }
    // Measured once per text and style pair, in pixels, and compared with the cell width to decide
    // whether to scroll.
    val textWidthPx = remember(style, text) { measurer.measure(text, style).size.width }
    val gapPx = remember(density) { with(density) { 20.dp.roundToPx() } }
    // The distance from one copy's start to the next copy's start is the text width plus the 20dp
    // gap.
    val cycleLen = gapPx + textWidthPx

    // Scrolls once when the text is wider than the cell, then jumps back
    LaunchedEffect(textWidthPx, cellWidthPx) {
        if (textWidthPx <= cellWidthPx) return@LaunchedEffect
        delay(800.milliseconds)
        // Animates linearly to minus two cycles over 8 seconds and then snaps back to 0. At that
        // end point the third copy sits where the first one started, so the jump looks seamless.
        // Example: text 100px with a 60px gap gives a cycle of 160. The copies move from 0, 160
        // and 320 to -320, -160 and 0. The effect runs once per key change and does not loop.
        animatable.animateTo(-(cycleLen.toFloat() * 2), tween(8000, 0, LinearEasing))
        animatable.snapTo(0f)
    }

    Box(modifier = Modifier.fillMaxWidth().onSizeChanged { cellWidthPx = it.width }, contentAlignment = Alignment.CenterStart) {
        // The lambda form of offset reads animatable.value during placement, so each frame shifts
        // the copies without recomposing them.
        Text(text, style = style, overflow = TextOverflow.Visible, softWrap = false, maxLines = 1, modifier = Modifier.offset { IntOffset(animatable.value.toInt(), 0) })
        Text(text, style = style, overflow = TextOverflow.Visible, softWrap = false, maxLines = 1, modifier = Modifier.offset { IntOffset((animatable.value.toInt() + cycleLen), 0) })
        Text(text, style = style, overflow = TextOverflow.Visible, softWrap = false, maxLines = 1, modifier = Modifier.offset { IntOffset((animatable.value.toInt() + 2 * cycleLen), 0) })
    }
}

@Composable
fun DayNumberBadge(day: TrainingDayVo?, isFuture: Boolean = false) {
    val textColor = when {
        isFuture -> Color(0x42FFFFFF)
        // With Monday as 0, indexes 5 and 6 are Saturday and Sunday. In-range weekend numbers get
        // a slightly dimmer white, and future days are dimmer still.
        day != null && day.inPlanRange && day.dayOfWeek >= 5 -> Color(0xCCFFFFFF)
        else -> Color.White
    }

    // A null slot renders empty text but keeps the badge's line height, so the row stays aligned.
    Text(
        text = if (day != null) "${day.dayOfMonth}" else "",
        style = TextStyle(
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.futura, weight = FontWeight.Bold)),
            textAlign = TextAlign.Center,
            lineHeight = 26.sp
        ),
        modifier = Modifier.fillMaxWidth()
    )
}

/** 休息日 "休息日" 标签 */
@Composable
fun RestDayChip(modifier: Modifier = Modifier) {
    // Uses the same geometry as TrainingChip but with a neutral gray border and gradient instead
    // of a type style.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 7.dp)
            .height(20.dp)
            .border(
                0.5.dp,
                Color.White.copy(alpha = 0.3f),
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF222222).copy(alpha = 0.2f),
                        Color(0xFFBEBEBE).copy(alpha = 0.2f)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "休息日",
            style = TextStyle(
                color = Color(0xFFCFCFCF),
                fontSize = 8.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            ),
            maxLines = 1
        )
    }
}

/**
 * Matches the exact label string. "耐力跑" and "马拉松配速跑" share one style, and any other label gets the
 * gray fallback.
 */
fun styleForType(type: String): ChipStyle {
    return when (type) {
        "冲刺跑" -> ChipStyle(Color(0xFF6F1414), Color(0xFFFF4548), Color(0xFF621515))
        "耐力跑" -> ChipStyle(Color(0xFF14606F), Color(0xFF4BBFFF), Color(0xFF0E4462))
        "节奏跑" -> ChipStyle(Color(0xFF6F5814), Color(0xFFFFBF00), Color(0x33CC9900))
        "轻松跑" -> ChipStyle(Color(0xFF146F25), Color(0xFF60D14E), Color(0xFF1D4C00))
        "间歇跑" -> ChipStyle(Color(0xFF6F3114), Color(0xFFF2723F), Color(0xFF622B15))
        "马拉松配速跑" -> ChipStyle(Color(0xFF14606F), Color(0xFF4BBFFF), Color(0xFF0E4462))
        "跑走结合" -> ChipStyle(Color(0xFF146F66), Color(0xFF4ED1B2), Color(0xFF004C46))
        "长距离跑" -> ChipStyle(Color(0xFF5D146F), Color(0xFFCB6DF3), Color(0xFF502B60))
        else -> ChipStyle(Color(0xFF333333), Color(0x8FFFFFFF), Color(0xFF444444))
    }
}

// ---- Date parsing utilities ----

fun parseDay(date: String): TrainingDayVo {
    // Expects exactly year-month-day numeric parts. A part that is not a number throws
    // NumberFormatException, and fewer than three parts throw an index exception.
    val parts = date.split("-").map { it.toInt() }
    // Calendar months are 0-based, hence the -1. Only the date fields are set, so the time of day
    // has no effect on the weekday.
    val cal = Calendar.getInstance().apply {
        set(parts[0], parts[1] - 1, parts[2])
    }
    // Monday = 0 ... Sunday = 6
    val dow = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7
    // Builds a placeholder day that is not today, is PENDING and has no type label, carrying only
    // the date, weekday and day of month.
    return TrainingDayVo(
        date = date,
        dayOfWeek = dow,
        dayOfMonth = parts[2],
        isToday = false,
        sessionStatus = SyncStatus.PENDING,
        typeLabel = "",
    )
}

fun shiftDate(days: Int, dateStr: String): String {
    val parts = dateStr.split("-").map { it.toInt() }
    val cal = Calendar.getInstance().apply {
        set(parts[0], parts[1] - 1, parts[2])
        // Adding to DAY_OF_YEAR carries into month and year. Shifting forward one day from
        // December 31 lands on January 1 of the next year, and negative days work the same way
        // backward.
        add(Calendar.DAY_OF_YEAR, days)
    }
    // Reformats with zero padding and converts back to a 1-based month. This keeps the string
    // comparisons in WeekDayCell ordering correctly.
    return "%04d-%02d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
}

fun weekStartOf(dateStr: String): String {
    val parts = dateStr.split("-").map { it.toInt() }
    val cal = Calendar.getInstance().apply { set(parts[0], parts[1] - 1, parts[2]) }
    // Uses the same Monday-based formula as parseDay. Example: a Sunday gives 6, so the result is
    // six days earlier.
    val dow = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7
    // Shifting back by the weekday index always lands on the Monday of the same week, and a Monday
    // maps to itself.
    return shiftDate(-dow, dateStr)
}
