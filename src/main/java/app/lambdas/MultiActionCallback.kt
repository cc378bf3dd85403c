/*
 * Dispatches one Function1 over an integer type code: each branch casts the captured target and
 * the incoming value to the types that branch expects. It then either runs a UI, navigation,
 * logging or tracking side effect and returns Unit, or computes a result such as a copied screen
 * state, a Boolean or chart data. Target and type are fixed at construction, so an instance always
 * takes the same branch. A target or value of another type makes the cast throw
 * ClassCastException. The chart branch is the largest: it walks a chat message's chart payload and
 * assembles a ChartData, or returns null when a required piece is absent.
 */
package app.lambdas

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.account3.IndexedSupplier
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.fragment.ActionLambda
import app.chart.model.ChartData
import app.chart.model.ChartLegend
import app.chart.model.CompareRange
import app.chart.model.DataSourceDto
import app.chart.model.MetricChartPointsData
import app.chart.model.ChartPoint
import chat.ChatMessageItem
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbevo.sigma.account.fragment.onboard.SelectGenderFragment
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.state.SelectGenderState
import com.dorbevo.sigma.account.state.StepFourState
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.bean.args.AllAppArgs
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.state.AppInfoState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.view.DropdownMenuAdapter
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.CallaRenZoomLevelHandler
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.dorbevo.sigma.run.pk.PKRankEndFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.state.school.SchoolSelectState
import com.lorvodex.utils.XYUtilsCenter
import app.connect2.ImportResultLambda
import chat.events.ReConnectEvent
import unnamed.NumberFormatUtils
import app.connect.listener.GaoChiGoToAuthPageCollector
import java.time.LocalDate
import kotlin.jvm.internal.Ref
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import track.model.MapViewStatus
import app.locale.LanguageHelper
import app.log.AppLog
import app.home.SchoolLuckRaceDelegate
import invite.GlobalMatchInfo
import com.dorbevo.sigma.account.vo.GenderVo
import app.school3.DayType
import app.school3.SchoolRankInfo
import report.ReportStatus
import app.resources.LanguageManager
import rnevents.TrainingDayEvent
import app.jalvenor.RetryAction
import app.jalvenor.JalveNorListResponse
import app.drarario.LordeVioSheetCoordinator
import app.router2.FlooRouter
import app.sharekey.ShareKeyOccurrence
import zenbefen.ImportGuideUrls
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import upgrade.model.AppUpgradeVo

/**
 * One class that carries many small callbacks: [type] picks the callback to run and
 * [target] is the object that callback works on.
 */
class MultiActionCallback(
    val target: Any?,
    val type: Int,
) : Function1<Any?, Any?> {
    /**
     * Side-effect branches return Unit. Types 4 and 9 can return null when they bail out. Types 3,
     * 4, 12, 13, 17, 19 and 25 return a computed value. Any type outside 0 to 26 falls into the
     * else branch, which expects a TextView target and an Int value.
     */
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                val t = target as SelectGenderFragment
                val s = value as SelectGenderState

                // withModels rebuilds the gender list's models, and the builder body is delegated
                // to BranchFunction with code 0. It receives the state, the fragment and the
                // builder receiver.
                t.viewBinding.rcvGender.withModels {
                    BranchFunction(0, s, t).invoke(this)
                }

                return Unit
            }
            1 -> {
                val t = target as StepFourFragment
                val state = value as StepFourState
                // The dialog shows exactly while commitAsync is Loading. Any other async value,
                // success or failure, dismisses it, so each state emission keeps the dialog in
                // step with the commit.
                if (state.commitAsync is Loading<*>) {
                    t.loadingDialog.show()
                } else {
                    t.loadingDialog.dismiss()
                }
                return Unit
            }
            2 -> {
                val t = target as LoginEntryActivity
                val v = value as BottomSheetDialog
                // The application's language code is appended as the lang query parameter, so the
                // opened page follows the app's current language.
                val url = "https://www.app.example/introduction/child-safety?lang=" + LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())
                // The activity itself is the launching context. An empty title and fixed page and
                // tracking identifiers are passed to WebViewActivity.
                WebViewActivity.start(t, url = url, title = "", pageName = "onboarding_html_page", pageModule = "onboarding_page", pageViewPointId = 84238, onboardingHtmlPageType = "3")
                return Unit
            }
            3 -> {
                // A null target leaves genderVo null. Otherwise the copy is reset to unselected
                // with alpha 0.
                val t = target as GenderVo?
                val s = value as OnboardingState
                return s.copy(
                    genderVo = t?.copy(isSelected = false, alpha = 0.0f)
                )
            }
            4 -> {
                val t = target as AiMessageItemBinder.ViewHolder
                val chartId = value as String
                // The holder's item is cast to ChatMessageItem, so a holder bound to another item
                // type throws here. A null chart payload, charts list, matching chart, series list
                // or data map all fall through to the null return at the end.
                val payload = (t.item as ChatMessageItem).message.sportChartData
                if (payload != null) {
                    val charts = payload.charts
                    if (charts != null) {
                        // Only the first chart whose name equals the requested id is used, and
                        // later charts with the same name are ignored.
                        val chart = charts.firstOrNull { it.name == chartId }
                        if (chart != null) {
                            val dataSources = payload.metricChartDataMap
                            val style = payload.sportZones
                            val seriesList = chart.data
                            if (seriesList != null && dataSources != null) {
                                var dataSource: MetricChartPointsData? = null
                                var compareSeries: DataSourceDto? = null
                                var comparePoints: List<ChartPoint>? = null
                                var compareDuration: Long? = null
                                var mainPoints: List<ChartPoint>? = null
                                var mainDuration: Long? = null
                                var mainSeries: DataSourceDto? = null
                                // type 100 is the main series, type 50 the series it is compared with
                                for (series in seriesList) {
                                    // Each series finds its points through its trendLine key. A
                                    // missing key or unmatched entry leaves dataSource null, so
                                    // that series gets no points or duration but is still recorded
                                    // as the main or compare series.
                                    val sourceKey = series.trendLine?.metricChartDataMapKey
                                    if (sourceKey != null) {
                                        dataSource = dataSources[sourceKey]
                                    }
                                    val seriesType = series.priority
                                    // If several series share priority 100, or several share 50,
                                    // the last one wins, because each overwrites the variables set
                                    // by the earlier ones. Other priorities are ignored.
                                    if (seriesType == 100) {
                                        mainDuration = dataSource?.duration
                                        if (dataSource != null) {
                                            mainPoints = ChartPoints.linePoints(dataSource)
                                        }
                                        mainSeries = series
                                    } else if (seriesType == 50) {
                                        compareDuration = dataSource?.duration
                                        if (dataSource != null) {
                                            comparePoints = ChartPoints.linePoints(dataSource)
                                        }
                                        compareSeries = series
                                    }
                                    // Reset on every pass, so a series without a key does not
                                    // reuse the previous series' data source.
                                    dataSource = null
                                }
                                // The dots and the average dashed line are picked by kind from the
                                // main series' special points. The compare series contributes only
                                // its dashed line.
                                val dots = mainSeries?.specialPoints?.let { ChartPoints.specialPoint("dot", it) }
                                val mainDashedLine = mainSeries?.specialPoints?.let { ChartPoints.specialPoint("horizontal_dashed_line", it) }
                                val compareDashedLine = compareSeries?.specialPoints?.let { ChartPoints.specialPoint("horizontal_dashed_line", it) }
                                var range: CompareRange? = null
                                val mainCells = mainSeries?.ranges?.firstOrNull()?.points
                                // A compare range needs at least two points in the main series'
                                // first range. The first point keeps its own label. The second
                                // point is paired with the label of the compare series' first
                                // range point, which may be null.
                                if (mainCells != null && mainCells.size >= 2) {
                                    val first = mainCells[0]
                                    val second = mainCells[1]
                                    val firstValue = first.labelContent
                                    val compareValue = compareSeries?.ranges?.firstOrNull()?.points?.firstOrNull()?.labelContent
                                    range = CompareRange(ChartPoints.point(first, firstValue), ChartPoints.point(second, compareValue))
                                }
                                val mainLabel = mainSeries?.displayName
                                val compareLabel = compareSeries?.displayName
                                // Compare data is built only when some priority-50 series had a
                                // data source. Otherwise the chart carries no comparison line.
                                val compareData = if (comparePoints != null) {
                                    ChartData(
                                        type = compareSeries?.type,
                                        avg = compareDashedLine,
                                        points = comparePoints,
                                        chartLegend = ChartLegend(compareLabel, compareSeries?.color),
                                        duration = compareDuration
                                    )
                                } else {
                                    null
                                }
                                // durations are in milliseconds, the x axis in seconds
                                var maxSeconds = mainDuration?.let { it / 1000.0f }
                                val compareSeconds = compareDuration?.let { it / 1000.0f }
                                // The axis covers the longer of the two durations. For example, a
                                // main series of 90000 ms and a compare series of 120000 ms give
                                // 90 and 120 seconds, so maxSeconds becomes 120. When only one
                                // duration is known, that one is used.
                                if (maxSeconds != null && compareSeconds != null) {
                                    maxSeconds = Math.max(maxSeconds, compareSeconds)
                                } else if (maxSeconds == null) {
                                    maxSeconds = compareSeconds
                                }
                                // With no duration at all, the range ends at the larger last x
                                // among the present lines, or at 0 for an empty line. With neither
                                // line present, the range is null.
                                val xRange = if (mainPoints != null && comparePoints != null) {
                                    Pair(0.0f, maxSeconds ?: Math.max(mainPoints.lastOrNull()?.x ?: 0f, comparePoints.lastOrNull()?.x ?: 0f))
                                } else if (mainPoints != null) {
                                    Pair(0.0f, maxSeconds ?: mainPoints.lastOrNull()?.x ?: 0f)
                                } else if (comparePoints != null) {
                                    Pair(0.0f, maxSeconds ?: comparePoints.lastOrNull()?.x ?: 0f)
                                } else {
                                    null
                                }
                                // A null range gives a middle of 0 and null ends. A range of 0 to
                                // 120 gives axis labels built for 0, 60 and 120.
                                val middle = ((xRange?.first ?: 0.0f) + (xRange?.second ?: 0.0f)) / 2.0f
                                val axisLabels = listOf(ChartPoints.axisLabel(xRange?.first), ChartPoints.axisLabel(middle), ChartPoints.axisLabel(xRange?.second))
                                // The arguments are positional, so reordering them would silently
                                // move values into other parameters wherever the types happen to
                                // match.
                                val chartData = ChartData(
                                    mainSeries?.type,
                                    mainSeries?.color,
                                    mainDashedLine,
                                    mainPoints,
                                    dots,
                                    ChartLegend(mainLabel, mainSeries?.color),
                                    compareData,
                                    range,
                                    axisLabels,
                                    style,
                                    mainDuration
                                )
                                AppLog.logInfo("ChartData", "chart: $chartData")
                                return chartData
                            }
                        }
                    }
                }
                return null
            }
            5 -> {
                val t = target as RNGarreLixView
                val v = value as Int
                // onLevelChanged is optional. When it is unset, the new level is dropped.
                t.onLevelChanged?.invoke(v)
                return Unit
            }
            6 -> {
                val t = target as RNTrainingDayListView
                val position = value as Int
                // Only a view hosted in a ThemedReactContext can reach the React Native event
                // dispatcher. In any other context, the selected position is not sent.
                val context = t.context as? ThemedReactContext
                if (context != null) {
                    // The dispatcher is looked up by the view's React tag, which is its id, and
                    // may be null, in which case no event is sent. The event carries the surface
                    // id and view id that identify the receiving view.
                    val eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, t.id)
                    eventDispatcher?.dispatchEvent(
                        TrainingDayEvent(
                            surfaceId = context.surfaceId,
                            viewId = t.id,
                            position = position
                        )
                    )
                }
                return Unit
            }
            7 -> {
                val t = target as RichContentBlockView
                val keyword = value as String
                // The keyword is wrapped as a Keyword block event and passed to the view's own
                // block-click handler.
                t.onBlockClick(RichContentBlockView.BlockEvent.Keyword(keyword))
                return Unit
            }
            8 -> {
                val t = target as Function0<*>
                val url = value as String
                // The target is run as a plain no-argument function.
                t()
                return Unit
            }
            9 -> {
                val t = target as CommonHealthConnectFragment
                val connectState = value as CommonConnectState
                val activity = t.activity
                // Without an attached activity, nothing is opened and null is returned instead of
                // Unit.
                if (activity != null) {
                    // The guide URL is chosen from the connection state's type. The page title is
                    // the localized help string.
                    WebViewActivity.start(
                        activity,
                        url = ImportGuideUrls.importGuideUrl(connectState.type, null),
                        title = LanguageManager.getLocalizedString(R.string.dataSync_help)
                    )
                    return Unit
                }
                return null
            }
            10 -> {
                val t = target as DataImportFragment
                val item = value as DropdownMenuAdapter.DropdownMenuItem
                val model = t.viewModel
                // withState reads the view model's current state once and hands it to
                // ImportResultLambda with the chosen menu item's type. The pull-to-refresh layout
                // is then finished whatever that lambda does.
                withState(model, ImportResultLambda(item.type, model))
                t.viewBinding.srlDiaryInConnect.finishRefresh()
                return Unit
            }
            11 -> {
                val t = target as GaoChiConnectFragment
                val event = value as ReConnectEvent
                if (event.reConnect) {
                    // Only an event asking to reconnect starts the auth-page collector. It runs on
                    // the IO dispatcher in the fragment's lifecycle scope, so it is cancelled with
                    // that lifecycle.
                    t.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO, block = GaoChiGoToAuthPageCollector(t))
                }
                return Unit
            }
            12 -> {
                val t = target as LocalDate
                val pair = value as Pair<*, *>
                // Acts as a predicate that is true when the pair's first element equals the target
                // date. A pair keyed by any other type gives false.
                return pair.first == t
            }
            13 -> {
                val t = target as AllAppArgs
                val data = value as AppInfoState
                // Only the app list is replaced, taken from the args. The rest of the state is
                // kept by copy.
                return data.copy(
                    appList = t.allApps
                )
            }
            14 -> {
                val t = target as DataImportViewModel
                val th = value as Throwable
                // The message may be null, while the throwable itself is still passed to the
                // logger under the view model's tag.
                AppLog.logError(t.logTag, th.message, th)
                return Unit
            }
            15 -> {
                val t = target as HomeActivity
                val data = value as AppUpgradeVo
                // forceStatus 1 shows the dialog at once. Any other value waits until the
                // installed package was last updated at least a day ago.
                if (data.forceStatus == 1) {
                    t.showUpgradeDialog(data)
                } else {
                    val packageInfo = t.packageManager.getPackageInfo(t.packageName, 0)
                    val lastUpdateTime = packageInfo.lastUpdateTime
                    val currentTime = System.currentTimeMillis()
                    val timeSinceLastUpdate = currentTime - lastUpdateTime
                    // Integer division by 86,400,000 ms truncates. An update 36 hours ago gives 1
                    // day and shows the dialog, while 23 hours ago gives 0 and skips it. A clock
                    // set earlier than lastUpdateTime gives a negative count, which also skips.
                    val daysSinceLastUpdate = timeSinceLastUpdate / (1000 * 60 * 60 * 24)

                    AppLog.logDebug(t.logTag, "应用上次更新时间: $lastUpdateTime, 当前时间: $currentTime, 间隔天数: $daysSinceLastUpdate")

                    // 只有在间隔超过1天的情况下才展示推荐升级
                    if (daysSinceLastUpdate >= 1) {
                        t.showUpgradeDialog(data)
                    } else {
                        AppLog.logDebug(t.logTag, "应用刚刚更新过，跳过推荐升级弹窗")
                    }
                }
                return Unit
            }
            16 -> {
                val t = target as SchoolLuckRaceDelegate
                val it = value as SchoolCalendarState
                // Visibility is updated from the state's calendar data only.
                t.updateVisibility(it.calendarData)
                return Unit
            }
            17 -> {
                val t = target as ReportStatus
                val state = value as MonthlyReportState
                // The report list is cleared while the target status is recorded.
                return state.copy(
                    reports = emptyList(),
                    reportStatus = t
                )
            }
            18 -> {
                val t = target as LordeVioSheetCoordinator
                val action = value as RetryAction
                // The retry action is forwarded to the coordinator's callback as a filter change.
                t.callback.onFilterChanged(action)
                return Unit
            }
            19 -> {
                val t = target as JalveNorListResponse
                val state = value as LordeVioState
                // A null route list becomes an empty Success rather than a failure, and null
                // aggregations become an empty list. After this reducer, the state therefore holds
                // a loaded route list.
                return state.copy(
                    routeCardList = Success(t.jalveNorList ?: emptyList()),
                    cityAggregations = t.aggregations ?: emptyList(),
                    recommendFiltered = t.isFilterRecommend
                )
            }
            20 -> {
                val t = target as CallaRenNewFragment
                val it = value as Float
                // The zoom handler runs only when the map status differs, by equals, from a
                // default-constructed MapViewStatus. While the status equals that default, zoom
                // changes are ignored.
                withState(t.viewModel) { state ->
                    if (state.mapViewStatus != MapViewStatus()) {
                        CallaRenZoomLevelHandler(it, t).invoke(state)
                    }
                }
                return Unit
            }
            21 -> {
                val t = target as MapRunGameFragment
                val event = value as OnBackPressedCallback
                // The back press is routed through the back button's click, so both paths run the
                // same click handler.
                t.viewBinding
                    .ivBack.performClick()

                return Unit
            }
            22 -> {
                val t = target as SelectSchoolFragment
                val state = value as SchoolSelectState
                // A fragment that is detached or has no view returns before any state is
                // inspected.
                if (!t.isAdded || t.view == null) {
                    return Unit
                }

                if (state.schoolListAsync is Loading<*>) {
                    // 如果正在加载，中断事件传递
                    return Unit
                }

                // Left out: written for an older fragment_select_school layout; no built binding has loadingView, contentView or schoolList.
//              // The loading view follows t.requesting, not the async state checked above.
//              if (t.requesting) {
//                  t.binding.loadingView.isVisible = true
//              } else {
//                  t.binding.loadingView.isVisible = false
//              }
//              // The posted action runs 200 ms later, after this render pass.
//              t.binding.contentView.postDelayed(
//                  androidx.activity.ObjectActionTask(t, 21), 200
//              )
//              t.binding.schoolList.renderItems(
//                  SchoolSelectAction(8, state, t)
//              )

                return Unit
            }
            23 -> {
                val t = target as PKRankEndFragment
                val rank = value as SchoolRankInfo

                // A missing school id or date becomes an empty string, so the dialog always
                // receives non-null values for them.
                val schoolId = rank.schoolInfo?.schoolId ?: ""
                val date = t.rankingState?.date ?: ""
                val dayType = DayType.Companion.fromValue(t.rankingState?.type)
                // withState returns the lambda's result here. The distance is null when no ranking
                // detail or stat info is present.
                val distance = withState(t.rankingViewModel) { it.schoolRankingDetailResponse?.statInfo?.totalDistance }

                // formatDistance returns a pair. Only its first element is shown as luckyNum, cast
                // to String and trimmed.
                val distanceDisplay = (NumberFormatUtils.formatDistance(distance, compact = true).first as String).trim()

                UserRankingListInfoDialog.Companion.createAndShow(
                    fragmentManager = t.childFragmentManager,
                    rankInfo = rank,
                    schoolId = schoolId,
                    date = date,
                    calendarType = dayType,
                    luckyNum = distanceDisplay
                )
                return Unit
            }
            24 -> {
                val t = target as PKRankingFragment
                val it = value as UserSchoolState
                // When the response is null, nothing happens, including the click tracking below.
                it.userSchoolResponse?.let { schoolInfo ->
                    if (schoolInfo.hasJoinSchool == true) {
                        // A joined user whose entryStatus is not 1 must confirm in a dialog that
                        // cannot be cancelled by back or outside touch. With entryStatus 1, the
                        // invite route opens if present. A user without a school goes to school
                        // search.
                        if (schoolInfo.entryStatus != 1) {
                            val schoolName = schoolInfo.userSchoolInfo?.schoolInfo?.name
                            val lines = "将以「$schoolName」校友身份参赛，比赛期间不可更换学校，确认继续吗?"
                            val dialog = CommonAlertDialogFragment().apply {
                                title = lines
                                cancelText = LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.common_reconsider)
                                // Both buttons get code-selected lambdas, and only the confirm
                                // lambda is bound to this fragment.
                                cancelAction = IndexedSupplier(23) as () -> Unit
                                showCancelButton = true
                                confirmText = LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.common_confirm)
                                confirmAction = ActionLambda(t, 13) as () -> Unit
                                showConfirmButton = true
                                cancelable = false
                                canceledOnTouchOutside = false
                            }
                            val parentFragmentManager = t.parentFragmentManager

                            // An impression event is tracked just before the dialog is shown.
                            TrackerFactory
                                .getTracker()
                                .track(TrackEvent2.EventBuilder().apply {
                                    eventId = 84651
                                    pageName = "running_container_page"
                                    eventName = "running_end_short_distance_alert"
                                    eventType = EventType.IMPRESSION
                                }
                            )

                            // The dialog is shown on the parent fragment manager under a fixed
                            // tag.
                            dialog.show(parentFragmentManager, "EntryMatchDialog")
                        } else {
                            schoolInfo.inviteRnUrl?.let { url ->
                                FlooRouter.build(url).navigate(false)
                            }
                        }
                    } else {
                        FlooRouter.build("demoapp://app/schoolrun/search").navigate(false)
                    }

                    // 埋点
                    TrackerFactory
                        .getTracker()
                        .track(TrackEvent2.EventBuilder().apply {
                            eventId = 97208
                            pageName = "school_pk_daily_events"
                            eventName = "school_pk_daily_events_button"
                            // The school name comes from GlobalMatchInfo rather than from this
                            // response and falls back to an empty string. The date type defaults
                            // to 1 when the fragment has no school info.
                            putString("school_pk_school_name", GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name ?: "")
                            putParam(GlobalMatchInfo.getGameActivityState(schoolInfo), "entry_state")
                            putParam(t.userSchoolInfo?.type ?: 1, "date_type")
                            eventType = EventType.CLICK
                        })
                }
                return Unit
            }
            25 -> {
                // Here the target is the error and the value is the state. Loading stops, the
                // message falls back to a fixed text when the throwable has none, and isLoaded is
                // cleared.
                val th = target as Throwable
                val state = value as SchoolSummaryState
                return state.copy(
                    isLoading = false,
                    errorMessage = th.message ?: "获取学校跑步信息失败",
                    isLoaded = false
                )
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val t = target as Ref.ObjectRef<ShareKeyOccurrence?>
                // The shared ObjectRef box writes the value back to a variable the creator
                // captured. A null occurrence clears it.
                val occurrence = value as ShareKeyOccurrence?
                t.element = occurrence
                return Unit
            }
            else -> {
                // Fallback for every unlisted type. The {duration} placeholder in the localized
                // text is replaced, case-sensitively, with the integer as given, so 30 puts 30 in
                // its place.
                val t = target as TextView
                val state = value as Int
                t.text = LanguageManager.getLocalizedString(com.dorbevo.sigma.R.string.run_skipDuration).replace("{duration}", state.toString(), false)
                return Unit
            }
        }
    }
}
