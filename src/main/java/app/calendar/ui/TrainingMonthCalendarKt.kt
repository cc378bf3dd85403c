/*
 * Builds and draws a scrolling month calendar of training days in Jetpack Compose.
 * buildCalendarMonths turns the plan's start and end dates and the per-day records into seven-cell
 * week rows, and splits any week that crosses a month boundary into two rows padded with empty
 * cells. MonthWeekRow draws one such row: an optional month header, a divider, seven MonthDayCell
 * columns, and two MonthStripOverlayRow layers that join consecutive sick or menstrual days into
 * continuous pills. isAdjacentSpan tells each overlay whether a pill run carries on from the
 * previous row or into the next. All dates are strings compared lexically and sliced by position,
 * so every date must share one zero-padded year-month-day form.
 */
package app.calendar.ui

import androidx.compose.foundation.Canvas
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.unit.sp
import com.dorbevo.sigma.chat.R
import app.taskstate.SyncStatus
import app.taskstate.TrainingDayVo
import app.compose.utils.debouncedClickable

val weekdayLabels = listOf("一", "二", "三", "四", "五", "六", "日")

/**
 * Draws one day column: the day number, a phase score icon, a title or rest chip, and, on today
 * only, its own sick and menstrual pills, because the overlay rows skip today. A cell with a null
 * date is an empty filler from a split week, so it draws no number and takes no clicks. Dated
 * cells inside the plan range pass their date to onClick. Dated cells outside it call onLongClick,
 * which debouncedClickable fires on an ordinary tap.
 */
@Composable
fun MonthDayCell(
    cell: MonthCell,
    todayStr: String,
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit,
    onLongClick: () -> Unit
) {
    val day = cell.day
    val isToday = day?.isToday == true
    val isMissed = day?.sessionStatus == SyncStatus.MISSED
    val isRest = day?.isRest == true

    val noteTitle = day?.noteStruct?.title
    val hasText = !noteTitle.isNullOrBlank()
    // Only non-rest days with a record can show a sport change. When the note reports a sport date
    // different from this day, the icon later shows a full score and never the missed state.
    val hasSportChange = if (day != null && !isRest) {
        day.noteStruct?.hasDifferentSportDate(day.date) == true
    } else {
        false
    }

    val inRange = day?.inPlanRange == true
    // A lexical comparison with todayStr is enough here because both strings share the same
    // zero-padded form, so a later day always sorts greater.
    val isFutureInRange = inRange && !isToday && cell.date?.let { it > todayStr } ?: false

    // buildCalendarMonths sets this flag to mean that the date lies within the plan's start and
    // end, not that it falls in a calendar month.
    val isCurrentMonth = cell.isCurrentMonth

    // A non-null title always wins, even when stripping its spaces leaves it empty. The type label
    // is used only when the title is null, and only if it is non-empty and not the literal rest
    // label.
    val singleLineTitle = if (isCurrentMonth && !isRest && cell.date != null && day != null) {
        day.title?.replace(" ", "") ?: day.typeLabel.takeIf {
            it.isNotEmpty() && it != "休息"
        }
    } else {
        null
    }

    // Among rest days, only today shows a rest chip. Other rest days fall through to the 14dp
    // spacer below.
    val isRestTodayWithDate = isCurrentMonth && isToday && isRest && cell.date != null

    // Padding comes first, so on today the border, clip and tint all sit inside the 2dp side gap
    // that every cell keeps.
    val boxModifier = if (isToday) {
        modifier
            .padding(horizontal = 2.dp)
            .border(
                width = 1.dp,
                brush = Brush.verticalGradient(
                    listOf(Color(0x3DFFFFFF), Color(0x0AFFFFFF))
                ),
                shape = RoundedCornerShape(18.dp)
            )
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0x08FFFFFF))
    } else {
        modifier.padding(horizontal = 2.dp)
    }

    val clickableModifier = when {
        cell.date == null -> Modifier
        inRange -> Modifier.debouncedClickable { onClick(cell.date) }
        else -> Modifier.debouncedClickable { onLongClick() }
    }

    Column(
        modifier = boxModifier.then(clickableModifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .padding(top = 9.dp),
            contentAlignment = Alignment.Center
        ) {
            if (cell.date != null) {
                // Days outside the plan and days outside the plan range share the dim colour. Only
                // in-range days are drawn brighter.
                val numColor = when {
                    !isCurrentMonth -> Color(0x4DFFFFFF)
                    inRange -> Color(0xD6FFFFFF)
                    else -> Color(0x4DFFFFFF)
                }
                Text(
                    text = "${cell.dayOfMonth}",
                    style = TextStyle(
                        color = numColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font(R.font.futura, FontWeight.Bold)),
                        textAlign = TextAlign.Center,
                        lineHeight = 26.sp
                    )
                )
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // The branches are checked in order. A rest day with a note title shows a full score.
            // A rest day that is only checked in shows zero with the final flag set. A training
            // day shows its completion score, or 100 when the sport date changed. A rest day with
            // neither a title nor a check-in shows no icon.
            when {
                day != null && isRest && hasText ->
                    PhaseScoreIcon(day.phase, 100f, Modifier, 18.dp, false, false)
                // A rest day counts as completed once it has been checked in.
                day != null && isRest && day.hasCheckedIn ->
                    PhaseScoreIcon(day.phase, 0f, Modifier, 18.dp, false, true)
                day != null && !isRest ->
                    PhaseScoreIcon(
                        day.phase,
                        if (hasSportChange) 100f else (day.completionScore?.toFloat() ?: 0f),
                        Modifier,
                        18.dp,
                        !hasSportChange && isMissed,
                        false
                    )
            }
        }

        // Up to here the column is 61dp tall: 28 for the number, 5 of spacing, 20 for the icon and
        // 8 more of spacing. The chip slot below adds 14dp.
        Spacer(modifier = Modifier.height(8.dp))

        // All three branches take 14dp, so the rows below keep the same vertical position whether
        // a cell shows a chip or nothing.
        when {
            singleLineTitle != null && day != null -> {
                MonthTrainingChip(singleLineTitle, day.typeLabel, isToday, isFutureInRange)
            }
            isRestTodayWithDate -> {
                MonthRestDayChip(isFutureInRange)
            }
            else -> {
                Spacer(modifier = Modifier.height(14.dp))
            }
        }

        // The pills stack so that they meet the overlay rows' y offsets. Sick starts at 61 + 14 +
        // 4 = 79dp. Menstrual starts at 79 + 14 + 4 = 97dp, or at 75 + 22 = 97dp when there is no
        // sick pill, which is why the spacer before it grows to 22dp.
        if (isToday) {
            if (day != null && day.isSick) {
                Spacer(modifier = Modifier.height(4.dp))
                MonthSickStripPill(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(14.dp)
                        .padding(horizontal = 7.dp)
                )
            }
            if (day != null && day.isMenstrual) {
                Spacer(modifier = Modifier.height(if (day.isSick) 4.dp else 22.dp))
                MonthHolidayStripPill(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(14.dp)
                        .padding(horizontal = 7.dp)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Draws the menstrual pill. The overlay passes in a shape with squared sides where a run
 * continues, hides the label on runs that continue on both sides, and moves the label to the end
 * on runs that continue from the previous row.
 */
@Composable
fun MonthHolidayStripPill(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(20.dp),
    showLabel: Boolean = true,
    labelAlignEnd: Boolean = false
) {
    val bgColor = Color(0xFF001B31)
    val borderColor = Color(0xFF00345E)
    val textColor = Color(0xFF009CFF)

    // The border is drawn before the clip, and the background after it, so the fill stays inside
    // the rounded shape.
    Box(
        modifier = modifier
            .border(0.3.dp, borderColor, shape)
            .clip(shape)
            .background(bgColor),
        contentAlignment = if (labelAlignEnd) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        if (showLabel) {
            Text(
                text = "例",
                modifier = Modifier.padding(
                    start = if (labelAlignEnd) 0.dp else 4.dp,
                    end = if (labelAlignEnd) 4.dp else 0.dp
                ),
                maxLines = 1,
                style = TextStyle(
                    color = textColor,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}

/**
 * Draws the 14dp rest chip, which is shown only on today's rest day. It is dimmed when its date is
 * later than today and within the plan range.
 */
@Composable
fun MonthRestDayChip(isFuture: Boolean = false) {
    val shape = RoundedCornerShape(8.dp)

    // The alpha sits before the border and the background, so the whole chip dims and not only the
    // text.
    val chipModifier = Modifier.fillMaxWidth()
        .padding(horizontal = 7.dp)
        .let { if (isFuture) it.alpha(0.7f) else it }

    Box(
        modifier = chipModifier.height(14.dp)
            .border(
                width = 0.33.dp,
                color = Color.White.copy(alpha = 0.3f),
                shape = shape
            )
            .clip(shape)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF222222).copy(alpha = 0.2f),
                        Color(0xFFBEBEBE).copy(alpha = 0.2f)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // A line height equal to the font size, with both trims and no font padding, keeps the 8sp
        // text centred in the 14dp chip.
        Text(
            text = "休息日",
            maxLines = 1,
            style = TextStyle(
                color = Color(0xFFCFCFCF),
                fontSize = 8.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 8.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                )
            )
        )
    }
}

@Composable
@JvmName("MonthRowDivider")
fun MonthRowDivider(
    modifier: Modifier = Modifier,
    color: Color = Color(0x1AFFFFFF)
) {
    // Draws a 1dp full-width line by filling the whole canvas with one rectangle.
    Canvas(modifier = modifier.fillMaxWidth().height(1.dp)) {
        drawRect(color = color)
    }
}

/**
 * Draws the sick pill. Its structure and its shape, label and alignment parameters match
 * MonthHolidayStripPill, and only the colours and the label character differ.
 */
@Composable
fun MonthSickStripPill(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(20.dp),
    showLabel: Boolean = true,
    labelAlignEnd: Boolean = false
) {
    val bgColor = Color(0x66581A1A)
    val borderColor = Color(0xFF741F1F)
    val textColor = Color(0xFFFF9494)

    Box(
        modifier = modifier
            .border(0.3.dp, borderColor, shape)
            .clip(shape)
            .background(bgColor),
        contentAlignment = if (labelAlignEnd) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        if (showLabel) {
            Text(
                text = "病",
                modifier = Modifier.padding(
                    start = if (labelAlignEnd) 0.dp else 4.dp,
                    end = if (labelAlignEnd) 4.dp else 0.dp
                ),
                maxLines = 1,
                style = TextStyle(
                    color = textColor,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}

/**
 * Draws one pill for each maximal run of consecutive cells that match predicate, and lays the
 * pills out with weights so that they line up with the seven weight-1 day columns drawn under the
 * same 8dp horizontal padding. isGreenHoliday marks the first run as carrying on from the previous
 * row. isFutureStylePill marks the last run as carrying on into the next row. A continued side
 * loses its rounding and inset and stretches over the row padding.
 */
@Composable
fun MonthStripOverlayRow(
    modifier: Modifier,
    cells: List<MonthCell>,
    predicate: (MonthCell) -> Boolean,
    isGreenHoliday: Boolean,
    isFutureStylePill: Boolean,
    todayStr: String,
    pillContent: @Composable (Modifier, Shape, Boolean, Boolean) -> Unit
) {
    // Runs are inclusive index pairs. Today never matches, so it breaks a run. For example, with
    // matches at 1, 2, 3, 5 and 6 and today at 5, the scan yields (1,3) and (6,6).
    val runs = mutableListOf<Pair<Int, Int>>()
    var start = -1
    for ((i, cell) in cells.withIndex()) {
        val matches = predicate(cell) && cell.day?.isToday != true
        if (matches) {
            if (start == -1) start = i
        } else if (start != -1) {
            runs.add(Pair(start, i - 1))
            start = -1
        }
    }
    // A run that is still open when the scan ends reaches the last cell.
    if (start != -1) runs.add(Pair(start, cells.size - 1))
    // When no cell matches, no Row is emitted at all.
    if (runs.isEmpty()) return

    Row(
        modifier = modifier.padding(horizontal = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // cursor is the first column that no spacer or pill has covered yet. For the runs (1,3)
        // and (6,6), the weights come out as spacer 1, pill 3, spacer 2 and pill 1, which totals
        // the seven columns.
        var cursor = 0
        for ((runIndex, range) in runs.withIndex()) {
            val start = range.first
            val end = range.second
            if (start > cursor) {
                Spacer(modifier = Modifier.weight((start - cursor).toFloat()))
            }
            // As MonthWeekRow computes it, this flag is true only when cell 0 matches and is not
            // today, so the first run then starts at index 0.
            val cursorByRadius = runIndex == 0 && isGreenHoliday
            val touchesWeekEnd = runIndex == runs.size - 1 && isFutureStylePill
            val startRadius = if (cursorByRadius) 0.dp else 20.dp
            val endRadius = if (touchesWeekEnd) 0.dp else 20.dp
            val shape = RoundedCornerShape(
                topStart = startRadius,
                topEnd = endRadius,
                bottomEnd = endRadius,
                bottomStart = startRadius
            )
            // Each rounded end is inset 9dp from its column edge. A continued end gets no inset,
            // so it reaches the edge of the row.
            val edgePadding = when {
                cursorByRadius && touchesWeekEnd -> Modifier
                cursorByRadius -> Modifier.padding(end = 9.dp)
                touchesWeekEnd -> Modifier.padding(start = 9.dp)
                else -> Modifier.padding(horizontal = 9.dp)
            }
            val extendStart = if (cursorByRadius) 8.dp else 0.dp
            val extendEnd = if (touchesWeekEnd) 8.dp else 0.dp
            // The layout measures the child with its width widened by the start and end extensions
            // and reports the original width back to the Row. It then places the child shifted
            // left by startPx. At density 2 with only the start extended, startPx is 16, so a slot
            // w wide draws from -16 to w and covers the 8dp padding.
            val extendModifier = if (extendStart == 0.dp && extendEnd == 0.dp) {
                Modifier
            } else {
                // Widens the pill over the row padding on the sides that continue into a neighbouring week.
                Modifier.layout { measurable, constraints ->
                    val startPx = extendStart.roundToPx()
                    val endPx = extendEnd.roundToPx()
                    val placeable = measurable.measure(constraints.offset(horizontal = startPx + endPx))
                    layout((placeable.width - startPx - endPx).coerceAtLeast(0), placeable.height) {
                        placeable.place(-startPx, 0)
                    }
                }
            }
            // The weight equals the run's length in days. The pill dims to 0.7 when the run's
            // first date is later than today.
            val spanModifier = Modifier
                .weight((end - start + 1).toFloat())
                .fillMaxHeight()
                .then(extendModifier)
                .then(edgePadding)
                .then(
                    if (cells.getOrNull(start)?.date?.let { it > todayStr } == true) Modifier.alpha(0.7f) else Modifier
                )
            // The arguments are passed in order: modifier, shape, whether to show the label, and
            // whether to align it to the end. The label is hidden only on a run that continues on
            // both sides.
            pillContent(
                spanModifier,
                shape,
                !(cursorByRadius && touchesWeekEnd),
                cursorByRadius
            )
            cursor = end + 1
        }
        // A trailing spacer fills any columns after the last run, so the weights still add up to
        // seven.
        if (cursor < cells.size) {
            Spacer(modifier = Modifier.weight((cells.size - cursor).toFloat()))
        }
    }
}

/**
 * Draws the training chip. Its border and text colours and its gradient end colour come from
 * styleForType for the day's type label. On today the title scrolls through MarqueeText. On other
 * days it stays on one unwrapped line, and anything that overflows is cut off by the chip's clip.
 */
@Composable
fun MonthTrainingChip(
    text: String,
    typeValue: String,
    isToday: Boolean,
    isFutureStyle: Boolean = false
) {
    val config = styleForType(typeValue)
    val textStyle = TextStyle(
        color = config.textColor,
        fontSize = 8.sp,
        lineHeight = 8.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both
        )
    )
    val shape = RoundedCornerShape(8.dp)

    // The alpha is applied before the height and the background, so a future chip dims as a whole.
    val chipModifier = Modifier.fillMaxWidth()
        .padding(horizontal = 7.dp)
        .let { if (isFutureStyle) it.alpha(0.7f) else it }
        .height(14.dp)

    Box(
        modifier = chipModifier
            .border(
                width = 0.33.dp,
                color = config.borderColor,
                shape = shape
            )
            .clip(shape)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF222222).copy(alpha = 0.2f),
                        config.bgStart.copy(alpha = 0.2f)
                    )
                )
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // The inner box draws its content into an offscreen compositing layer before blending it
        // into the chip.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                .drawWithContent { drawContent() },
            contentAlignment = Alignment.CenterStart
        ) {
            if (isToday) {
                Box(modifier = Modifier.fillMaxWidth().padding(start = 4.dp)) {
                    MarqueeText(text, textStyle)
                }
            } else {
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 4.dp),
                    style = textStyle,
                    softWrap = false,
                    maxLines = 1,
                    overflow = TextOverflow.Visible
                )
            }
        }
    }
}

/**
 * Draws one week row. prevCells and nextCells are the neighbouring rows' cells, and they decide
 * both the month header and whether the sick and menstrual pills continue across the row edges.
 */
@Composable
fun MonthWeekRow(
    week: WeekRowData,
    todayStr: String,
    prevCells: List<MonthCell>? = null,
    nextCells: List<MonthCell>? = null,
    onClick: (String) -> Unit,
    onLongClick: () -> Unit
) {
    // The predicates are remembered so that the same lambda instances are reused across
    // recompositions.
    val sickPredicate = remember { { cell: MonthCell -> cell.day?.isSick == true } }
    val menstrualPredicate = remember { { cell: MonthCell -> cell.day?.isMenstrual == true } }
    val cells = week.cells
    val sickFromPrev = isAdjacentSpan(prevCells, cells, sickPredicate)
    val sickToNext = isAdjacentSpan(cells, nextCells, sickPredicate)
    val menstrualFromPrev = isAdjacentSpan(prevCells, cells, menstrualPredicate)
    val menstrualToNext = isAdjacentSpan(cells, nextCells, menstrualPredicate)

    // Collects the month numbers of the previous row's dated cells. The header is set at the first
    // cell here whose month is new. For example, if the previous row holds month 3 at indexes 0–3
    // and then empty cells, and this row has empties at 0–3 and month 4 at 4–6, the result is a
    // month-4 header at offset 4. When prevCells is null, no header is drawn.
    val monthHeader = remember(cells, prevCells) {
        val prevMonths = prevCells?.mapNotNull { it.date?.substring(5, 7)?.toIntOrNull() }?.toSet()
        var header: String? = null
        var headerOffset = 0
        if (prevMonths != null) {
            for ((i, c) in cells.withIndex()) {
                val month = c.date?.substring(5, 7)?.toIntOrNull()
                if (month != null && month !in prevMonths) {
                    header = "${month}月"
                    headerOffset = i
                    break
                }
            }
        }
        Pair(header, headerOffset)
    }

    if (monthHeader.first != null) {
        val headerText = monthHeader.first!!
        val offset = monthHeader.second

        // The weights offset, 1 and 7 − offset − 1 always total seven, so the header sits over its
        // column. An offset of 4 gives spacers of 4 and 2.
        Row(
            modifier = Modifier.fillMaxWidth().height(30.dp).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            if (offset > 0) {
                Spacer(modifier = Modifier.weight(offset.toFloat()))
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.BottomCenter
            ) {
                Text(
                    text = headerText,
                    style = TextStyle(
                        color = Color(0xD6FFFFFF),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.futura, FontWeight.Medium)),
                        textAlign = TextAlign.Center
                    )
                )
            }
            val remain = 7 - offset - 1
            if (remain > 0) {
                Spacer(modifier = Modifier.weight(remain.toFloat()))
            }
        }
    }

    MonthRowDivider()

    // The cells and both overlays are stacked in one 126dp Box. The overlays' y offsets of 79 and
    // 97dp match the slots where MonthDayCell draws today's own pills.
    Box(
        modifier = Modifier.fillMaxWidth().height(126.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(horizontal = 8.dp)
        ) {
            for (cell in cells) {
                MonthDayCell(
                    cell = cell,
                    todayStr = todayStr,
                    modifier = Modifier.weight(1f),
                    onClick = onClick,
                    onLongClick = onLongClick
                )
            }
        }

        MonthStripOverlayRow(
            modifier = Modifier.fillMaxWidth().height(14.dp).offset(y = 79.dp),
            cells = week.cells,
            predicate = sickPredicate,
            isGreenHoliday = sickFromPrev,
            isFutureStylePill = sickToNext,
            todayStr = todayStr,
            pillContent = { pillModifier, pillShape, showLabel, labelAlignEnd ->
                MonthSickStripPill(pillModifier, pillShape, showLabel, labelAlignEnd)
            }
        )

        MonthStripOverlayRow(
            modifier = Modifier.fillMaxWidth().height(14.dp).offset(y = 97.dp),
            cells = week.cells,
            predicate = menstrualPredicate,
            isGreenHoliday = menstrualFromPrev,
            isFutureStylePill = menstrualToNext,
            todayStr = todayStr,
            pillContent = { pillModifier, pillShape, showLabel, labelAlignEnd ->
                MonthHolidayStripPill(pillModifier, pillShape, showLabel, labelAlignEnd)
            }
        )
    }
}

/**
 * Returns an empty list when either plan date is empty. The rows start one week before the week
 * holding planStartDate. Since weekStart advances in steps of 7 while the end bound is 20 past the
 * end week's start, the end week and the two rows after it are included, and a step of 21 stops
 * the loop.
 */
fun buildCalendarMonths(
    planStartDate: String,
    planEndDate: String,
    days: List<TrainingDayVo>
): List<WeekRowData> {
    if (planStartDate.isEmpty() || planEndDate.isEmpty()) return emptyList()

    val dayMap = days.associateBy { it.date }
    var weekStart = shiftDate(-7, weekStartOf(planStartDate))
    val endWeekStart = shiftDate(20, weekStartOf(planEndDate))

    val result = mutableListOf<WeekRowData>()
    // This comparison is lexical and depends on the zero-padded date form.
    while (weekStart <= endWeekStart) {
        val cells = (0..6).map { offset ->
            val dateStr = shiftDate(offset, weekStart)
            // The third dash-separated part becomes the day of month. toInt throws on any part
            // that is not a number.
            val parts = dateStr.split("-").map { it.toInt() }
            MonthCell(
                date = dateStr,
                dayOfMonth = parts[2],
                isCurrentMonth = dateStr >= planStartDate && dateStr <= planEndDate,
                day = dayMap[dateStr]
            )
        }

        // monthOf returns the year-month prefix, or null for an empty cell.
        fun monthOf(idx: Int) = cells[idx].date?.substring(0, 7)
        // A seven-day week crosses at most one month boundary, so a single split index is enough.
        val crossingIndex = (1..6).firstOrNull { monthOf(it) != monthOf(0) }

        // With a crossing at 3, the first row keeps cells 0–2 and empties 3–6, and the second row
        // does the reverse. Each row takes its year and month from its own first dated cell.
        if (crossingIndex != null) {
            val firstDateParts = cells[0].date!!.split("-").map { it.toInt() }
            val secondDateParts = cells[crossingIndex].date!!.split("-").map { it.toInt() }
            // The same empty cell instance fills every blank slot in both halves.
            val emptyCell = MonthCell(date = null, dayOfMonth = 0, isCurrentMonth = false, day = null)
            result += WeekRowData(firstDateParts[0], firstDateParts[1], cells.mapIndexed { i, c -> if (i < crossingIndex) c else emptyCell })
            result += WeekRowData(secondDateParts[0], secondDateParts[1], cells.mapIndexed { i, c -> if (i < crossingIndex) emptyCell else c })
        } else {
            // In a week that does not cross a boundary, every cell shares one month, so cell 3
            // gives it.
            val midParts = cells[3].date!!.split("-").map { it.toInt() }
            result += WeekRowData(midParts[0], midParts[1], cells)
        }

        weekStart = shiftDate(7, weekStart)
    }

    return result
}

/**
 * Returns true only when the previous row's last cell and the current row's first cell both match
 * and neither one is today. A null list, an empty list or an empty filler cell gives false.
 * Because the first half of a split week ends with empty cells, a run never carries across a month
 * split.
 */
fun isAdjacentSpan(
    prevCells: List<MonthCell>?,
    currentCells: List<MonthCell>?,
    predicate: (MonthCell) -> Boolean
): Boolean {
    if (prevCells == null || currentCells == null) return false
    val last = prevCells.lastOrNull() ?: return false
    val first = currentCells.firstOrNull() ?: return false
    return predicate(last) && last.day?.isToday != true && predicate(first) && first.day?.isToday != true
}
