/*
 * Shows a training-plan header: a background image under a darkening gradient, the plan name, a
 * rounded progress percentage and a seven-day week calendar. TrainingTabDayStrip only draws what
 * it is given, and it pads the incoming days out to one full week. TrainingTabDayStripContainer
 * resolves a Mavericks TrainingPlanViewModel scoped to the hosting fragment or activity. It
 * fetches tab data once, refetches on plan-update bus events and reports an impression per plan
 * id. It passes state fields into the strip only while state reports a plan.
 */
package app.calendar.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.taskstate.TrainingDayVo
import app.trainingplan.TrainingPlanEvent
import app.trainingplan.TrainingPlanEventBus
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.compose.trainingplan.screen.ProgressPercentBadge
import app.compose.utils.debouncedClickable
import com.airbnb.mvrx.ActivityViewModelContext
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.extractActivityFromContext
import java.util.Calendar
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * Holds no state of its own; a tap on the whole container, a date tap and a blank-area tap in the
 * week calendar all call the same onClick.
 */
@Composable
fun TrainingTabDayStrip(
    days: List<TrainingDayVo>,
    today: String = "",
    planName: String = "",
    progress: Float = 0f,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // 以首日（无数据时取当天）所在周为基准，补齐 7 天数据
    val weekDays = remember(days) {
        // With an empty list this falls back to today's local date as zero-padded year-month-day;
        // Calendar.MONTH is zero-based, so index 2 is written as 03. Because the result is
        // remembered on days, this fallback stays fixed until the list itself changes.
        val firstDate = days.firstOrNull()?.date ?: run {
            val cal = Calendar.getInstance()
            String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        }
        // The seven keys come from weekStartOf(firstDate) stepped by offsets 0..6 through
        // shiftDate, so they must use the same string format as TrainingDayVo.date or no lookup
        // below will hit.
        val weekStart = weekStartOf(firstDate)
        // If two entries share a date, associateBy keeps the last one.
        val map = days.associateBy { it.date }
        (0..6).map { offset ->
            val date = shiftDate(offset, weekStart)
            // Only the seven generated dates are looked up, so any supplied day outside that week
            // is dropped and each missing day is filled by parseDay.
            map[date] ?: parseDay(date)
        }
    }

    // 底部圆角的深色背景容器，整体可点击
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(0.5.dp, Color(0x1CFFFFFF), RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
            .clip(RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
            .background(Color(0xFF0E0E11))
            .debouncedClickable { onClick() }
    ) {
        // 1. 底层背景图
        Image(
            painter = painterResource(R.drawable.bg_training_plan_hero),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        
        // 2. 中层渐变遮罩（透明到深色），保证文字的对比度
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.45f to Color(0x990E0E11),
                        1f to Color(0xFF0E0E11)
                    )
                )
        )

        // Only the content column takes the status-bar inset, so the image and gradient still
        // extend behind the status bar while text starts below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets a long name shrink and ellipsize to leave room for
                // the badge, without stretching a short name across the row.
                Text(
                    text = planName,
                    modifier = Modifier.weight(1f, fill = false),
                    style = TextStyle(
                        color = Color(0xD6FFFFFF),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(8.dp))
                // progress is a fraction that is scaled to a percentage and rounded half up, e.g.
                // 0.426 gives 42.6 + 0.5 = 43.1, which truncates to 43.
                ProgressPercentBadge((100 * progress + 0.5).toInt(), true)
            }

            // 周日历卡片
            Spacer(modifier = Modifier.height(16.dp))
            // today is used as the highlighted date, and it arrives as an empty string when the
            // server date is absent.
            TrainingWeekCalendar(days = weekDays, selectedDate = today, modifier = Modifier.fillMaxWidth(), onDateClick = { onClick() }, onBlankClick = { onClick() })
            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}

/**
 * 训练计划日期条容器：获取 TrainingPlanViewModel 的状态，拉取数据、监听事件总线并上报曝光。
 *
 * 没有训练计划时不渲染任何内容。
 */
@OptIn(InternalMavericksApi::class)
@Composable
fun TrainingTabDayStripContainer(
    itemSpacing: Int = 0,
    onClick: () -> Unit = {}
) {
    // Composition fails immediately unless the current lifecycle owner is both a
    // ViewModelStoreOwner and a SavedStateRegistryOwner and an activity can be extracted from the
    // context.
    val parentOwner = LocalLifecycleOwner.current
    val activity = extractActivityFromContext(LocalContext.current) ?: error("Composable is not hosted in a ComponentActivity!")
    val lifecycleOwner = parentOwner as? ViewModelStoreOwner ?: error("LifecycleOwner must be a ViewModelStoreOwner!")
    val savedStateRegistryOwner = parentOwner as? SavedStateRegistryOwner ?: error("LifecycleOwner must be a SavedStateRegistryOwner!")
    val savedStateRegistry = savedStateRegistryOwner.savedStateRegistry
    val viewModelClass = TrainingPlanViewModel::class
    val view = LocalView.current

    // Chooses the scope: a Fragment owner is used directly and a ComponentActivity owner gives no
    // fragment. Otherwise the fragment is looked up from the view, and the IllegalStateException
    // thrown when the view has no fragment is treated as activity scope.
    val viewModelContext =
        remember(parentOwner, activity, lifecycleOwner, savedStateRegistry) {
            val fragment =
                when {
                    parentOwner is Fragment -> {
                        parentOwner
                    }

                    parentOwner is ComponentActivity -> {
                        null
                    }

                    else -> {
                        try {
                            FragmentManager.findFragment<Fragment>(view)
                        } catch (ignored: IllegalStateException) {
                            null
                        }
                    }
                }

            if (fragment != null) {
                // Initial arguments come from the fragment's "mavericks:arg" bundle entry.
                FragmentViewModelContext(
                    activity,
                    fragment.arguments?.get("mavericks:arg"),
                    fragment,
                    lifecycleOwner,
                    savedStateRegistry,
                )
            } else {
                // In activity scope the same "mavericks:arg" key is read from the launching
                // intent's extras instead.
                ActivityViewModelContext(
                    activity,
                    activity.intent.extras?.get("mavericks:arg"),
                    lifecycleOwner,
                    savedStateRegistry,
                )
            }
        }

    val viewModel =
        remember(viewModelClass, viewModelContext) {
            // The view model class name is passed as the key, and the result is remembered per
            // context, so recomposition reuses one instance within that scope.
            MavericksViewModelProvider.get(
                viewModelClass.java,
                TrainingPlanState::class.java,
                viewModelContext,
                (viewModelClass.java).name,
            )
        } as TrainingPlanViewModel

    // The state holder is kept as well as the delegated value because the strip's click hands it
    // to CollectionAction.
    val stateHolder = viewModel.collectAsState()
    val state by stateHolder

    // 挂载时拉取一次 Tab 数据（只执行一次，不因 ViewModel 实例变化重复触发）
    LaunchedEffect(Unit) {
        viewModel.fetchTabData()
    }

    // 监听训练计划事件总线：计划更新时刷新数据，计划删除时回调 onClick
    LaunchedEffect(Unit) {
        // Collection lives as long as this composable stays in composition and is cancelled when
        // it leaves; events other than update and delete are only logged.
        TrainingPlanEventBus.eventFlow.collect { event ->
            AppLog.logInfo("TrainingPlanEventBus", "[TrainingTabDayStrip] received event=$event")
            when (event) {
                is TrainingPlanEvent.PlanUpdate -> {
                    viewModel.fetchTabData()
                }
                is TrainingPlanEvent.PlanDeleted -> {
                    // The container's onClick fires only on plan deletion; taps on the strip open
                    // the plan calendar instead.
                    onClick()
                }
                else -> {}
            }
        }
    }

    // 无训练计划时不展示
    if (!state.hasPlan) {
        // Both effects above are registered before this return, so data is still fetched and bus
        // events still handled while nothing is shown; this is what lets hasPlan become true
        // later.
        return
    }

    // 上报曝光事件（planId 变化时重新上报）
    val exposePlanId = state.planId
    // Keyed on planId, so the impression is reported again when the id changes or when the strip
    // re-enters composition after hasPlan was false; an empty id reports nothing.
    LaunchedEffect(exposePlanId) {
        if (state.planId.isNotEmpty()) {
            val planId = state.planId
            val goalGroupId = state.goalGroupId
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent2.Builder()
            event.eventId = 103910
            event.eventName = "Chatbox_calendar_module_expose"
            event.eventType = EventType.IMPRESSION
            event.putAttribute("plan_id", planId)
            event.putAttribute("goal_group_id", goalGroupId)
            tracker.track(event)
            AppLog.logInfo("TrainingPlanEvent", "reportChatboxCalendarExpose: planId=$planId, goalGroupId=$goalGroupId")
        }
    }

    // A tap on the strip runs CollectionAction with the state holder and 10, not the container's
    // onClick.
    TrainingTabDayStrip(
        days = state.tabWeekDays,
        today = state.serverTodayDate ?: "",
        planName = state.planName,
        progress = state.tabTotalProgressPct,
        modifier = Modifier,
        onClick = { CollectionAction(stateHolder, 10).invoke() }
    )
}
