/*
 * Renders the training-plan overview inside a BoxWithConstraints. invoke derives a chart reveal
 * height from the sheet position, caps it to the space left under the top bar and sheetPeekHeight,
 * and animates it with either snap or spring. The animated height State goes down to
 * TrainingPlanOverviewAnimatedContent, where it becomes the month view's vertical offset, and to a
 * pager logger. Content fades in only once the plan state is ready, and a centred loading view
 * shows until then. TabStateCollector and PageHeightLogger are flow collectors that only write
 * debug logs and change no state.
 */
package app.trainingplan.ui

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.view.SigLoadingView
import app.log.AppLog
import app.plan.TrainingDay
import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanMonthScreen
import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreen
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted position to the same target heights that invoke uses (TOP 0dp, MIDDLE
 * middleHeight, BOTTOM bottomHeight) but does not cap them at maxHeight; maxHeight is only printed
 * beside the target for comparison.
 */
internal class TabStateCollector(
    private val middleHeight: Dp,
    private val bottomHeight: Dp,
    private val maxHeight: Dp
) : FlowCollector<VerticalPosition> {
    override suspend fun emit(value: VerticalPosition) {
        val target = when (value) {
            VerticalPosition.TOP -> 0.dp
            VerticalPosition.MIDDLE -> middleHeight
            VerticalPosition.BOTTOM -> bottomHeight
        }
        // Only logs; nothing here feeds back into layout or animation.
        AppLog.logDebug(
            "TrainingPlanSwitch",
            "[态变] -> $value 目标高度=${target} 上限=$maxHeight"
        )
    }
}

/**
 * Holds the animated State rather than a Dp snapshot, so each page change logs the height the
 * animation has reached at that moment.
 */
private class PageHeightLogger(
    private val chartAnimatedHeight: androidx.compose.runtime.State<Dp>
) : FlowCollector<Int> {
    override suspend fun emit(page: Int) {
        val heightStr = chartAnimatedHeight.value.toString()
        AppLog.logDebug(
            "TrainingPlanSwitch",
            "pager=$page | 高度=${heightStr}"
        )
    }
}

/**
 * 训练计划概览页在 BoxWithConstraints 内的内容。
 * 按 verticalPosition 计算图表展开高度并以动画跟随；内容就绪前居中显示加载指示。
 */
internal class OverviewScreenContent(
    private val pagerState: PagerState,
    private val planState: State<TrainingPlanState>,
    private val mode: Int,
    private val showBanner: Boolean,
    private val isBannerVisible: MutableState<Boolean>,
    private val selectedDateText: MutableState<String>,
    private val isDeleting: MutableState<Boolean>,
    private val verticalPosition: VerticalPosition,
    private val onPositionChange: (VerticalPosition) -> Unit,
    // skipAnimation 为 true 时高度直接 snap，不做弹簧动画
    private val skipAnimation: MutableState<Boolean>,
    // 顶部栏高度
    private val topBarHeight: Dp,
    // 中位高度
    private val middleHeight: Dp,
    private val bottomHeight: Dp,
    private val listHeight: Dp,
    private val context: Context,
    // ── 透传给概览内容的字段 ──
    private val headerTitle: String,
    private val headerSubtitle: String,
    private val headerTag: String,
    private val headerDate: String,
    private val selectedTab: MutableIntState,
    private val isRefreshing: MutableState<Boolean>,
    private val viewModel: TrainingPlanViewModel,
    // ── 回调 ──
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onAddClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onItemEdit: (Int) -> Unit,
    private val onItemBind: (sessionId: String, callerTag: String, workoutName: String, entry: TrainingDay) -> Unit,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    /**
     * Reads of skipAnimation, planState and the constraints below subscribe this composition, so a
     * change to any of them runs it again.
     */
    @Composable
    override fun invoke(
        constraintsScope: BoxWithConstraintsScope
    ) {
        // contentHeight：可用高度减去顶部栏与 sheetPeekHeight，不小于 0
        val contentHeight = (constraintsScope.maxHeight - topBarHeight - sheetPeekHeight).coerceAtLeast(0.dp)

        // 目标高度：TOP=0，MIDDLE/BOTTOM 取对应高度，且不超过 contentHeight
        val targetHeight = when (verticalPosition) {
            VerticalPosition.TOP -> 0.dp
            VerticalPosition.MIDDLE -> middleHeight
            VerticalPosition.BOTTOM -> bottomHeight
        }
        // Example: maxHeight 800dp, topBarHeight 56dp and sheetPeekHeight 100dp give contentHeight
        // 644dp. MIDDLE with middleHeight 300dp then reveals 300dp, while BOTTOM with bottomHeight
        // 700dp is cut to 644dp.
        val revealHeight = minOf(targetHeight, contentHeight)

        // 动画 spec：skipAnimation=true 时 snap(瞬间定位)，否则 spring
        val animSpec: AnimationSpec<Dp> = if (skipAnimation.value) {
            // animateDpAsState uses whichever spec is current when revealHeight changes, so
            // skipAnimation must be true before or with the position change for the jump to be
            // instant.
            snap(delayMillis = 0)
        } else {
            // Default damping and stiffness; the Dp visibility threshold lets the animation end
            // once it is that close to the target.
            spring(
                visibilityThreshold = Dp.VisibilityThreshold
            )
        }

        val density = LocalDensity.current
        // Fixed 48dp converted with the current density and passed down as closeButtonSizePx.
        val closeButtonSizePx = with(density) { 48.dp.toPx() }
        // 渐变终点：可用高度减去顶部栏（不含 sheetPeekHeight），不小于 0
        val maxHeightPx = with(density) { (constraintsScope.maxHeight - topBarHeight).coerceAtLeast(0.dp).toPx() }

        // Remembered no-op, so the same listener instance reaches animateDpAsState on every
        // recomposition.
        val finishedListener = remember { { _: Dp -> } }
        // Returns a State that updates each frame. Reading its value, as PageHeightLogger and the
        // month view do, follows the animation rather than the target.
        val chartAnimatedHeight = animateDpAsState(
            targetValue = revealHeight,
            animationSpec = animSpec,
            finishedListener = finishedListener,
            label = "chartReveal",
        )
        // Rebuilt only when maxHeightPx changes. The stops sit at 0 and 25% of the span from 0 to
        // maxHeightPx, and past the 25% point the brush keeps the last stop colour.
        val gradientBrush = remember(maxHeightPx) {
            Brush.verticalGradient(
                colorStops = *arrayOf(
                    0f to Color(0x00B1D9A3),
                    0.25f to Color(0x0AB1D9A3)
                ),
                startY = 0f,
                endY = maxHeightPx
            )
        }

        // ── 记录当前态对应的目标高度与上限 ──
        LaunchedEffect(Unit) {
            // Keyed on Unit, so it starts once when this content enters composition and keeps the
            // verticalPosition, heights and contentHeight captured at that time. It is not
            // restarted when they change.
            ChartRevealEffect(
                verticalPosition = verticalPosition,
                middleHeight = middleHeight,
                bottomHeight = bottomHeight,
                contentHeight = contentHeight
            )
        }

        // ── 记录 pager 页与图表动画高度 ──
        LaunchedEffect(Unit) {
            // Also keyed on Unit. currentPage is snapshot state, so each distinct page emits and
            // logs the chart height at that moment.
            snapshotFlow { pagerState.currentPage }.collect(
                collector = PageHeightLogger(
                    chartAnimatedHeight = chartAnimatedHeight
                )
            )
        }

        // mode 为 0 时只需加载完成；其余模式还需拿到 serverTodayDate
        val shouldShowChart = if (mode == 0) {
            !planState.value.isLoading
        } else {
            // Until serverTodayDate is non-null, any non-zero mode keeps the loading view up even
            // after loading has ended.
            !planState.value.isLoading && planState.value.serverTodayDate != null
        }

        // 内容可见时触发 onConfirm
        LaunchedEffect(shouldShowChart) { if (shouldShowChart) onConfirm() }

        // When shouldShowChart turns false, this content fades out while the loading view below
        // appears at once, so both can be on screen briefly.
        AnimatedVisibility(
            visible = shouldShowChart,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Passes the class fields through. chartAnimatedHeight goes as the State itself, so
            // the child reads the live value.
            TrainingPlanOverviewAnimatedContent(
                mode = mode,
                onDismiss = onDismiss,
                pagerState = pagerState,
                showBanner = showBanner,
                isBannerVisible = isBannerVisible,
                statusBarHeight = topBarHeight,
                gradientBrush = gradientBrush,
                verticalPosition = verticalPosition,
                onPositionChange = onPositionChange,
                closeButtonSizePx = closeButtonSizePx,
                context = context,
                planState = planState,
                onAddClick = onAddClick,
                onRefresh = onRefresh,
                viewModel = viewModel,
                selectedDateText = selectedDateText,
                listHeight = listHeight,
                isDeleting = isDeleting,
                chartAnimatedHeight = chartAnimatedHeight,
                selectedTab = selectedTab,
                headerTitle = headerTitle,
                headerSubtitle = headerSubtitle,
                headerTag = headerTag,
                headerDate = headerDate,
                isRefreshing = isRefreshing,
                onItemEdit = onItemEdit,
                onItemBind = onItemBind,
            )
        }

        // ── 内容未就绪时居中显示加载指示 ──
        if (!shouldShowChart) {
            // align is a BoxScope extension, so it is called inside constraintsScope.
            SigLoadingView(
                modifier = constraintsScope.run { Modifier.align(Alignment.Center) },
            )
        }
    }
}

/**
 * 概览内容：按 selectedTab 在周视图(0)与月视图(1)间以 AnimatedContent 淡入淡出切换。
 * 两个页面各自带 Tab 切换条，点击时改写 selectedTab。
 */
@Composable
internal fun TrainingPlanOverviewAnimatedContent(
    mode: Int,
    onDismiss: () -> Unit,
    pagerState: PagerState,
    showBanner: Boolean,
    isBannerVisible: MutableState<Boolean>,
    statusBarHeight: Dp,
    gradientBrush: Brush,
    verticalPosition: VerticalPosition,
    onPositionChange: (VerticalPosition) -> Unit,
    closeButtonSizePx: Float,
    context: Context,
    planState: State<TrainingPlanState>,
    onAddClick: () -> Unit,
    onRefresh: () -> Unit,
    viewModel: TrainingPlanViewModel,
    selectedDateText: MutableState<String>,
    listHeight: Dp,
    isDeleting: MutableState<Boolean>,
    chartAnimatedHeight: State<Dp>,
    selectedTab: MutableIntState,
    headerTitle: String,
    headerSubtitle: String,
    headerTag: String,
    headerDate: String,
    isRefreshing: MutableState<Boolean>,
    onItemEdit: (Int) -> Unit,
    onItemBind: (sessionId: String, callerTag: String, workoutName: String, entry: TrainingDay) -> Unit,
) {
    val density = LocalDensity.current
    // During a switch, the outgoing and incoming tabs are both composed, each with its own tab
    // value, while they cross-fade.
    AnimatedContent(
        targetState = selectedTab.intValue,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "overviewTab",
    ) { tab ->
        // 图表展开高度（px）作为月视图内容的下移量
        val offsetY = with(density) { chartAnimatedHeight.value.toPx() }
        // Only 0 selects the week view; any other value, not just 1, shows the month view.
        if (tab == 0) {
            // The week view gets no offset and a fixed contentAlpha of 1, so the chart height
            // never reaches it.
            TrainingPlanWeekScreen(
                pageMode = mode,
                sheetPosition = verticalPosition,
                onSheetPositionChange = onPositionChange,
                contentAlpha = 1f,
                selectedTab = tab,
                onTabSelected = { selectedTab.intValue = it },
                onBackClick = onDismiss,
            )
        } else {
            // pageIndex receives mode. Tapping a tab writes selectedTab, which becomes the new
            // AnimatedContent target.
            TrainingPlanMonthScreen(
                pageIndex = mode,
                position = verticalPosition,
                onSelect = onPositionChange,
                offsetY = offsetY,
                selectedTab = tab,
                onTabSelected = { selectedTab.intValue = it },
                onBackClick = onDismiss,
            )
        }
    }
}
