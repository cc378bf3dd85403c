/*
 * Renders a vertical list of TrainingDay entries that can be reordered by long-press dragging
 * while editing, and shows a plain clickable column otherwise. In editing mode, each list item
 * writes its top and bottom edge, in root coordinates, into a shared map. The gesture handler
 * converts pointer positions into the same root space, looks up the visible item under the finger
 * at drag start and at drag end, and reports that pair to onIndexChanged. While a drag is active,
 * a per-frame effect scrolls the LazyColumn by whatever DragState computes, and a floating copy of
 * the dragged card is drawn above the list. DragDropItemWrapper builds each row from a date header
 * and one of several card composables, each of which wraps a plain Android View.
 */
package app.drag

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import app.plan.NoteStruct
import app.plan.TrainingDay
import theme3.ThemeColors
import com.dorbevo.sigma.chat.R
import com.lorvodex.v8runtime.utils.MiscUtils.rememberDragDropListController
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * A fixed week of sample plans. Rest days set isRest and restAdvice and carry no distance,
 * duration or intensity.
 */
internal val weekPlans =
    listOf(
        TrainingDay(
            date = "2026-04-28",
            weekdayLabel = "周一",
            type = "轻松跑",
            colorKey = "#73D2F3",
            title = "轻松跑 5公里",
            distanceKm = 5.0f,
            durationMin = 35,
            paceRange = "6'30\"-7'00\"",
            status = "completed",
            weather = "晴",
            temperature = 26,
        ),
        TrainingDay(
            date = "2026-04-29",
            weekdayLabel = "周二",
            type = "休息",
            colorKey = "#262526",
            title = "休息日",
            isRest = true,
            restAdvice = "肌肉恢复 · 拉伸放松",
            weather = "多云",
            temperature = 22,
        ),
        TrainingDay(
            date = "2026-04-30",
            weekdayLabel = "周三",
            type = "间歇跑",
            colorKey = "#06D6A0",
            title = "间歇跑 8×400m",
            distanceKm = 6.0f,
            durationMin = 40,
            paceRange = "4'20\"-4'40\"",
            status = "completed",
            weather = "阴",
            temperature = 18,
            noteStruct = NoteStruct(title = "训练心得", distance = 6.0f, duration = "00:26:30", avgPaceStr = "4'30\""),
        ),
        TrainingDay(
            date = "2026-05-01",
            weekdayLabel = "周四",
            type = "休息",
            colorKey = "#262526",
            title = "休息日",
            isRest = true,
            restAdvice = "放松身心，恢复体力",
            weather = "晴",
            temperature = 24,
        ),
        TrainingDay(
            date = "2026-05-02",
            weekdayLabel = "周五",
            type = "长距离跑",
            colorKey = "#FFB347",
            title = "长距离拉练 25公里",
            distanceKm = 25.0f,
            durationMin = 150,
            paceRange = "5'30\"-6'00\"",
            status = "completed",
            weather = "小雨",
            temperature = 15,
            noteStruct = NoteStruct(title = "路线规划", distance = 25.0f, duration = "02:23:45", avgPaceStr = "5'45\""),
        ),
        TrainingDay(
            date = "2026-05-03",
            weekdayLabel = "周六",
            type = "节奏跑",
            colorKey = "#EF476F",
            title = "节奏跑 10公里",
            distanceKm = 10.0f,
            durationMin = 50,
            paceRange = "4'40\"-5'00\"",
            status = "pending",
            weather = "阴转晴",
            temperature = 20,
        ),
        TrainingDay(
            date = "2026-05-04",
            weekdayLabel = "周日",
            type = "恢复跑",
            colorKey = "#8338EC",
            title = "恢复跑 3公里",
            distanceKm = 3.0f,
            durationMin = 25,
            paceRange = "7'00\"-7'30\"",
            status = "pending",
            weather = "多云",
            temperature = 22,
        ),
    )

/**
 * Never reorders plans itself: a drop only reports (from, to) through onIndexChanged, so the new
 * order appears only once the caller passes a reordered list back in.
 */
@Composable
fun DragDropList(
    modifier: Modifier = Modifier,
    plans: List<TrainingDay>,
    isEditing: Boolean = true,
    title: String = "",
    onIndexChanged: (Int, Int) -> Unit = { _, _ -> },
    onEditingChanged: (Boolean) -> Unit = {},
    onItemMoved: ((Int, TrainingDay) -> Unit)? = null,
    listState: DragDropListController = rememberDragDropListController(),
    edgeThreshold: Dp = 0.dp,
    onDropStart: ((Int) -> Unit)? = null,
    itemContent: @Composable (Int) -> Unit = {},
    isSelectable: (Int) -> Boolean = { false },
) {
    val lazyListState = listState.lazyListState
    // Remembered across recompositions; it supplies the dragged index, currentY, offsetY and the
    // auto-scroll delta read below, and it receives containerHeight from the layout callback.
    val dragState = remember { DragState() }
    // Maps an item index to the (top, bottom) of that item's content in root coordinates, written
    // on every layout pass; despite the name it holds edges, not centers. The shown code only adds
    // or overwrites entries and never removes them, so indices that scrolled out of view remain,
    // which is why every lookup is filtered by visibleIndices.
    val itemCenters = remember { hashMapOf<Int, Pair<Float, Float>>() }
    val containerYOffset = remember { mutableFloatStateOf(0f) }
    val containerXOffset = remember { mutableFloatStateOf(0f) }
    // The gesture detector is installed once with key Unit, so it reads the list size through this
    // holder to see the latest plans instead of the list captured when the detector started.
    val currentPlans = rememberUpdatedState(plans)
    val titleState = rememberUpdatedState(title)
    // Written on every recomposition, so the controller always holds the current parameter value.
    listState.edgeThreshold = edgeThreshold
    val density = LocalDensity.current
    val currentView = LocalView.current
    // Threshold in whole pixels; for example 16.dp at density 2.5 gives 40 px.
    val edgeThresholdPx = with(density) { edgeThreshold.toPx() }.roundToInt()

    // Reports the first item that is not hidden behind the top threshold band, and restarts if the
    // list state or threshold changes.
    LaunchedEffect(lazyListState, edgeThresholdPx) {
        snapshotFlow {
            // An item counts once its bottom edge passes the threshold; with threshold 0, item 0
            // at offset -120 and size 100 ends at -20 and is skipped, while item 1 at offset -20
            // and size 200 ends at 180, so 1 is emitted.
            lazyListState.layoutInfo.visibleItemsInfo
                .firstOrNull { item -> item.offset + item.size > edgeThresholdPx }
                ?.index ?: lazyListState.firstVisibleItemIndex
        }
            .distinctUntilChanged()
            .collect { firstVisibleIndex ->
                onDropStart?.invoke(firstVisibleIndex)
            }
    }

    if (isEditing) {
        // Auto-scrolls the list on every frame while an item is being dragged near an edge
        LaunchedEffect(dragState.isEnabled()) {
            if (!dragState.isEnabled()) {
                // When no drag is active, the effect ends at once and schedules no frames.
                return@LaunchedEffect
            }
            // A baseline frame time, so the first measured interval is one frame long rather than
            // the time since an arbitrary clock origin.
            var lastFrameNanos = withFrameNanos { it }
            while (isActive && dragState.isEnabled()) {
                val scrollDelta =
                    withFrameNanos { frameTimeNanos ->
                        val elapsedNanos = frameTimeNanos - lastFrameNanos
                        lastFrameNanos = frameTimeNanos
                        // Elapsed time per frame, about 16,666,667 ns at 60 Hz, is turned by
                        // DragState into a pixel delta, with density supplied for any dp-based
                        // speeds.
                        dragState.autoScrollDelta(elapsedNanos, density)
                    }
                // Zero means the finger is away from the edges; skipping the suspend scrollBy call
                // then avoids a no-op scroll on that frame.
                if (scrollDelta != 0f) {
                    lazyListState.scrollBy(scrollDelta)
                }
            }
        }
    }

    Box(
        modifier =
            modifier
                .onGloballyPositioned { coordinates ->
                    val pos = coordinates.boundsInRoot()
                    // Root-space position of the container, refreshed on each layout; its top
                    // converts local pointer Y into the coordinate space of itemCenters.
                    containerXOffset.floatValue = pos.left
                    containerYOffset.floatValue =
                        pos.top
                    // Container height handed to DragState so it can judge how close the finger is
                    // to the edges.
                    dragState.containerHeight = pos.height
                }
                .then(
                    if (isEditing) {
                        // Gestures are attached only while editing; otherwise a plain Modifier is
                        // used, so long presses pass through to the item clicks.
                        Modifier.pointerInput(Unit) {
                            detectDragGesturesAfterLongPress(
                                onDragStart = { offset ->
                                    val startY = offset.y + containerYOffset.floatValue
                                    val index =
                                        findHoveredIndex(startY, itemCenters, visibleIndices(lazyListState, currentPlans.value.size))
                                    if (index >= 0) {
                                        // The pointer offset is local to the Box; adding the
                                        // container top makes it comparable with itemCenters.
                                        // Presses over the gaps between items, or outside any
                                        // visible item, yield -1 and start no drag, no haptic and
                                        // no editing callback.
                                        currentView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                                        // The drag is started with the root-space Y, the same
                                        // space that onDragEnd later compares against itemCenters.
                                        dragState.start(index, startY)
                                        onEditingChanged(true)
                                    }
                                },
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    dragState.dragBy(dragAmount.y)
                                },
                                onDragEnd = {
                                    val from = dragState.getDraggedIndex()
                                    val to =
                                        findHoveredIndex(
                                            dragState.currentY,
                                            itemCenters,
                                            visibleIndices(lazyListState, currentPlans.value.size),
                                        )
                                    if (from >= 0 && to >= 0 && from != to) {
                                        // Reported only when both ends hit a visible item and they
                                        // differ, for example from 2 to 5. Releasing in a gap
                                        // between items or on the source item reports nothing, but
                                        // the state is reset either way.
                                        onIndexChanged(from, to)
                                    }
                                    dragState.reset()
                                    onEditingChanged(false)
                                },
                                onDragCancel = {
                                    dragState.reset()
                                    onEditingChanged(false)
                                },
                            )
                        }
                    } else {
                        Modifier
                    },
                ),
    ) {
        if (isEditing) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
            ) {
                // Each row is composed from the current plans; the drag-end lookup depends on the
                // layout callback below having run for every visible index.
                itemsIndexed(plans) { index, plan ->
                    val topPadding = if (isSelectable(index) || index == 0) 0.dp else 24.dp
                    itemContent(index)
                    // Only the row at the dragged index shows its source placeholder. isSelected
                    // is true where the plan's date string equals title, for example title
                    // "2026-04-30" marks the third sample day.
                    DragDropItemWrapper(
                        plan = plan,
                        isDragging = dragState.isEnabled() && dragState.getDraggedIndex() == index,
                        state = DropState.NONE,
                        isSelected = plan.date == title,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = topPadding)
                                .onGloballyPositioned { coordinates ->
                                    val top = coordinates.boundsInRoot().top
                                    // The top padding comes before this callback in the modifier
                                    // chain, so the 24.dp gap is excluded; a row at top 400 px
                                    // with height 300 px stores (400, 700).
                                    itemCenters[index] = top to (top + coordinates.size.height)
                                },
                        onClick = { onItemMoved?.invoke(index, plan) },
                    )
                }
            }

            // The floating card is drawn after the LazyColumn, and with zIndex 10, so it appears
            // above every row.
            val currentIndex = dragState.getDraggedIndex()
            if (dragState.isEnabled() && currentIndex >= 0) {
                // getOrNull guards against a dragged index that is past the end of a list that has
                // shrunk since the drag began.
                plans.getOrNull(currentIndex)?.let { plan ->
                    DraggingCard(
                        plan,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .zIndex(10f)
                                .offset {
                                    // Read inside the offset lambda, so changes to offsetY only
                                    // re-place the card during layout without recomposing this
                                    // block; the value is rounded to whole pixels and x stays 0.
                                    IntOffset(
                                        x = 0,
                                        y = dragState.offsetY.roundToInt(),
                                    )
                                },
                    )
                }
            }
        } else {
            // In read-only mode every plan is composed at once in a Column, with no lazy layout
            // and no position tracking.
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // Same spacing rule as editing mode: selectable rows and the first row have no top
                // gap, every other row has 24.dp.
                plans.forEachIndexed { index, plan ->
                    val topPadding =
                        if (isSelectable(index)) {
                            0.dp
                        } else if (index == 0) {
                            0.dp
                        } else {
                            24.dp
                        }
                    val isToday = plan.date == title
                    itemContent(index)
                    // Remembered per loop position, giving each row its own interaction source;
                    // indication is null, so taps show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }

                    DragDropItemWrapper(
                        plan = plan,
                        isDragging = false,
                        state = DropState.NONE,
                        isSelected = isToday,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                ) {
                                    // Both the row's clickable and the card's own View listener
                                    // route to onItemMoved with this row's index and plan.
                                    onItemMoved?.invoke(index, plan)
                                }
                                .padding(top = topPadding),
                        onClick = { onItemMoved?.invoke(index, plan) },
                    )
                }
                // Trailing space below the last row.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Returns the first visible index whose stored range contains the Y value, or -1 if none does.
 * With {0: (100, 300), 1: (324, 524)}, Y 400 gives 1, while Y 310 falls in the gap and gives -1.
 */
fun findHoveredIndex(
    relativeY: Float,
    itemCenters: HashMap<Int, Pair<Float, Float>>,
    visibleIndex: Set<Int>,
): Int {
    // Bounds are inclusive, and HashMap iteration order is not index order. If two rows share an
    // edge (as rows with zero top padding can), a Y exactly on that edge matches whichever entry
    // the map yields first.
    return itemCenters.entries.firstOrNull { (index, range) ->
        index in visibleIndex && relativeY >= range.first && relativeY <= range.second
    }?.key ?: -1
}

/**
 * Visible indices are clipped to 0 until count, so layout info that still lists items beyond a
 * shrunk plans list is ignored.
 */
private fun visibleIndices(state: LazyListState, count: Int): Set<Int> =
    state.layoutInfo.visibleItemsInfo.map { it.index }.filter { it in 0 until count }.toSet()

/**
 * One list entry: the date header followed by the plan card, with the drop overlay that matches [state].
 */
@Composable
fun DragDropItemWrapper(
    plan: TrainingDay,
    isDragging: Boolean,
    state: DropState,
    isSelected: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Cached per date string. For "2026-05-03" it gives "5月3日" if the current year is 2026,
    // otherwise "2026年5月3日"; toIntOrNull drops leading zeros.
    val dateStr =
        remember(plan.date) {
            val d = plan.date
            // A null or empty date gives an empty header.
            if (d != null && d.isNotEmpty()) {
                val parts = d.split("-")
                // Anything that is not three dash-separated numeric parts is shown unchanged.
                if (parts.size == 3) {
                    val y = parts[0].toIntOrNull()
                    val m = parts[1].toIntOrNull()
                    val day = parts[2].toIntOrNull()
                    if (y != null && m != null && day != null) {
                        // The current year is read only when the date changes, because the result
                        // is remembered under that key.
                        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        if (y == currentYear) "${m}月${day}日" else "${y}年${m}月${day}日"
                    } else {
                        d
                    }
                } else {
                    d
                }
            } else {
                ""
            }
        }
    // The weekday follows the date after a slash separator.
    val weekdayText = remember(plan.weekdayLabel) { " / ${plan.weekdayLabel}" }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.padding(bottom = 13.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = dateStr,
                modifier = Modifier.padding(start = 4.dp),
                color = ThemeColors.primaryText,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = weekdayText,
                modifier = Modifier.padding(start = 4.dp),
                color = ThemeColors.secondaryText,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            // The "today" badge appears only for the selected row, after an 8.dp spacer.
            if (isSelected) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.training_plan_today),
                    modifier =
                        Modifier
                            .background(color = Color.White, shape = RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = Color.Black,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // isRest is compared to true, so null counts as a normal day; rest days ignore isDragging
        // and never show the source placeholder.
        if (plan.isRest == true) {
            // Pins the Box height to its content's minimum intrinsic height, so an overlay that
            // fills the maximum size covers the card instead of setting its own height.
            Box(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                RestDayCard(plan = plan, onClick = { onClick?.invoke() })
                // Rest days react only to CAN_DROP and LOCKED; SWAP draws nothing here.
                // DragDropList always passes NONE, so in this file no overlay is shown.
                when (state) {
                    DropState.CAN_DROP -> {
                        DropOverlay(
                            color = Color(0xFF00DF8B),
                            state = DropState.CAN_DROP,
                        )
                    }
                    DropState.LOCKED -> {
                        DropOverlay(
                            color = ThemeColors.accent,
                            state = DropState.LOCKED,
                        )
                    }
                    else -> {}
                }
            }
        } else if (isDragging) {
            // The dragged row leaves a dashed placeholder while its floating copy follows the
            // finger.
            SourceSlotCard(plan)
        } else {
            // Normal days react only to SWAP and LOCKED; CAN_DROP falls through to the plain card.
            when (state) {
                DropState.SWAP -> {
                    Box(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                        NormalCard(plan = plan, onClick = { onClick?.invoke() })
                        DropOverlay(color = Color(0xFF00DF8B), state = DropState.SWAP)
                    }
                }
                DropState.LOCKED -> {
                    Box(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                        NormalCard(plan = plan, onClick = { onClick?.invoke() })
                        DropOverlay(
                            color = ThemeColors.accent,
                            state = DropState.LOCKED,
                        )
                    }
                }
                else -> {
                    NormalCard(plan = plan, onClick = { onClick?.invoke() })
                }
            }
        }
    }
}

/**
 * The floating copy of the dragged plan, enlarged and given a shadow so it stands out from the
 * rows beneath.
 */
@Composable
fun DraggingCard(plan: TrainingDay, modifier: Modifier = Modifier) {
    val animatedModifier =
        modifier
            .graphicsLayer {
                // The 4% enlargement and the shadow are applied by the graphics layer, which comes
                // first in the chain, so the background below is scaled with the card.
                scaleX = 1.04f
                scaleY = 1.04f
                shadowElevation = 18.dp.toPx()
            }
            .background(color = Color(0xFF17171A))

    // Uses the same card type as the row, so the floating copy matches the placeholder it came
    // from.
    if (plan.isRest == true) {
        RestDayCard(modifier = animatedModifier, plan = plan)
    } else {
        NormalCard(modifier = animatedModifier, plan = plan)
    }
}

/**
 * Overlay drawn on top of a card to signal a drop target; LOCKED shows a warning icon, every other
 * state shows the replace icon.
 */
@Composable
fun DropOverlay(
    modifier: Modifier = Modifier,
    color: Color,
    state: DropState = DropState.NONE,
) {
    // An opaque dark base behind the tinted rounded box hides the card underneath while it is
    // being shown.
    Box(modifier = modifier.background(color = Color(0xFF0E0E11))) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(
                        color = color.copy(alpha = 0.1f),
                        shape = RoundedCornerShape(16.dp),
                    )
                    .border(
                        width = 2.dp,
                        color = color,
                        shape = RoundedCornerShape(16.dp),
                    )
                    .padding(16.dp),
        ) {
            Image(
                painter =
                    painterResource(
                        id =
                            if (state == DropState.LOCKED) {
                                // The warning icon is used only for LOCKED.
                                R.drawable.ic_exclamation_marks_b
                            } else {
                                R.drawable.ic_replace_b
                            },
                    ),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

/**
 * Hosts a plain Android View for a plan, attaching the plan as the view's tag, painting the given
 * color as its background and wiring the optional click.
 */
@Composable
fun NormalCard(
    modifier: Modifier = Modifier,
    plan: TrainingDay,
    color: Color = Color.White.copy(alpha = 0.84f),
    onClick: (() -> Unit)? = null,
) {
    // The Android View API takes an ARGB int, so the Compose color is converted once per
    // composition.
    val colorInt = color.toArgb()
    // The factory lambda is remembered without keys, so it keeps one identity across
    // recompositions.
    val factory = remember {
        { ctx: android.content.Context -> View(ctx) }
    }
    // A new update lambda is built only when plan, color or onClick change, and it then reapplies
    // tag, background and listener to the existing View.
    val update = remember(plan, colorInt, onClick) {
        { view: View ->
            view.tag = plan
            view.setBackgroundColor(colorInt)
            // A null onClick sets a null listener, which removes any listener set earlier.
            view.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
        }
    }

    AndroidView(
        factory = factory,
        modifier = modifier.fillMaxWidth(),
        update = update,
    )
}

/**
 * Same hosting as NormalCard, but without setting a background color.
 */
@Composable
fun RestDayCard(modifier: Modifier = Modifier, plan: TrainingDay, onClick: (() -> Unit)? = null) {
    val factory = remember {
        { ctx: android.content.Context -> View(ctx) }
    }
    // Rebuilt only when the plan or the click handler changes.
    val update = remember(plan, onClick) {
        { view: View ->
            view.tag = plan
            view.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
        }
    }

    AndroidView(
        factory = factory,
        modifier = modifier.fillMaxWidth(),
        update = update,
    )
}

/**
 * Placeholder left in the source row during a drag: a dimmed card with a dashed outline drawn over
 * it.
 */
@Composable
fun SourceSlotCard(plan: TrainingDay, modifier: Modifier = Modifier) {
    val primary80 = Color(0xFF262526)
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .graphicsLayer {
                },
    ) {
        // The card receives a copy of the plan with colorKey replaced, so the view's tag holds
        // that copy, and it is shown at 56% white instead of the default 84%.
        NormalCard(
            plan = plan.copy(colorKey = "#262526"),
            color = Color.White.copy(alpha = 0.56f),
        )
        val cornerRadius = 16.dp
        // Draw dashed border
        Canvas(modifier = Modifier.matchParentSize()) {
            // The outline uses 1.5.dp strokes with 8.dp dashes and 4.dp gaps and a 16.dp corner
            // radius, filling the Box through matchParentSize.
            drawRoundRect(
                color = primary80,
                cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                style =
                    Stroke(
                        width = 1.5.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 4.dp.toPx())),
                    ),
            )
        }
    }
}
