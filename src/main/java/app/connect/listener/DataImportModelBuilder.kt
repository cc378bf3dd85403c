/*
 * Either fills an Epoxy controller with the data import page or handles a tap on a duplicate diary
 * entry, depending on which constructor built it. In build mode the models go in a fixed order:
 * page title, the running-only notice unless it was dismissed, the connected app group, the data
 * source dropdown, then month headers each followed by that month's diary entries. Every listener
 * it creates captures the fragment and the state passed at construction. Each diary entry gets a
 * new builder in click mode as its duplicate-item listener.
 */
package app.connect.listener

import android.graphics.Color
import android.view.View
import androidx.camera.core.ModelClickCallback
import dataimport.ImportStatus
import app.callbacks.DispatchLambda
import com.airbnb.epoxy.GroupModel_
import com.airbnb.epoxy.ModelCollector
import com.airbnb.epoxy.EpoxyController
import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.DispatchingClickListener
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.view.DataImportTitleView
import com.dorbevo.sigma.connect.view.DataImportTitleViewModel
import com.dorbevo.sigma.connect.view.TimeLineTitleViewModel
import app.album.callbacks.MultiStepLambda
import app.health.model.AppGroup
import app.lambdas.LambdaDispatcher
import app.lambdas.MultiActionCallback
import app.log.AppLog
import app.resources.LanguageManager
import selsarix.SelsaRixVo
import com.airbnb.mvrx.withState
import app.storage.KeyValueStore
import app.diary.timeline.TimeLineSelsaRixViewConfig
import app.diary.timeline.TimeLineSelsaRixViewModel
import app.diary.timeline.TimeLineYearMonthViewModel
import app.connect.ui.DataImportAppModel
import app.connect.ui.ExpandButtonModel
import app.connect.ui.RunningOnlyNoticeViewModel
import kotlin.math.min

/** mode 0：构建数据导入页列表；mode 1：处理重复条目点击 */
class DataImportModelBuilder private constructor(
    private val mode: Int,
    private val state: DataImportState,
    private val fragment: DataImportFragment
) : Function1<Any?, Unit> {

    /**
     * Build mode: invoke expects an EpoxyController and throws ClassCastException on anything
     * else.
     */
    constructor(state: DataImportState, fragment: DataImportFragment) : this(0, state, fragment)

    /**
     * The swapped argument order selects click mode, where invoke expects the tapped SelsaRixInfo.
     */
    constructor(fragment: DataImportFragment, state: DataImportState) : this(1, state, fragment)

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val emptyModel: ModelCollector = arg as EpoxyController
                // Used only for the page title; the app group header sets its own color.
                val greyWithAlpha = Color.parseColor("#D9FFFFFF") // 预创建颜色对象

                // 1. 页面标题
                emptyModel.add(createPageTitle(greyWithAlpha))

                // 2. 状态提示
                if (!isNoticeDismissed()) {
                    // The flag is read on every build, so once something stores true under that
                    // key, the notice is left out from the next build on.
                    emptyModel.add(createRunningNotice())
                }

                // 3. 应用分组
                state.connectApps?.let { renderAppGroup(emptyModel, it) }

                // 4. 数据源选择器
                if (state.selsaRixList.isNotEmpty() || state.currentDataSource != -1) {
                    // Shown when diaries exist or a source other than -1 is chosen; an empty list
                    // with source -1 leaves out this dropdown and also turns off app collapsing
                    // below.
                    emptyModel.add(createTimelineTitle())
                }

                // 5. 时间轴内容
                renderTimelineContent(emptyModel)
            }
            else -> {
                val item = arg as SelsaRixVo.SelsaRixInfo
                val dataSource = state.currentDataSource
                // The data source comes from the state captured at construction, while withState
                // passes the view model's current state to MultiStepLambda together with the
                // tapped entry.
                withState(fragment.viewModel, MultiStepLambda(dataSource, item, 1, fragment))
            }
        }
    }

    // region 辅助方法
    // -------- 标题创建 --------
    private fun createPageTitle(
        greyWithAlpha: Int
    ): DataImportTitleViewModel {
        return DataImportTitleViewModel().apply {
            withPageTitleId()
            title.setValue(LanguageManager.getLocalizedString(R.string.dataSync_dataImportManage))
            titleColor = greyWithAlpha
            titleSizeSp = 24f
            margins = DataImportTitleView.Margins(12, 8, 12, 8)
        }
    }

    // -------- 提示创建 --------
    private fun createRunningNotice(): RunningOnlyNoticeViewModel {
        return RunningOnlyNoticeViewModel().apply {
            defaultId()
            noticeText(LanguageManager.getLocalizedString(R.string.dataSync_runningOnlyInfo))
            // Tapping close sends code 8 to the fragment.
            closeClickListener(DispatchingClickListener(fragment, 8))
        }
    }

    // -------- 判断提示是否关闭 --------
    private fun isNoticeDismissed(): Boolean =
        KeyValueStore.getDefault().getBoolean("data_import_running_only_notice_dismissed", false)

    // -------- 创建应用分组 --------
    private fun renderAppGroup(
        emptyModel: ModelCollector,
        connectApps: AppGroup
    ) {
        // One group model with a fixed id holds the app header, the app rows and the optional
        // expand button inside a single linear layout item.
        emptyModel.add(GroupModel_().apply {
            id("app_group")
            layout(R.layout.recycle_item_group_linear)

            this.add(DataImportTitleViewModel().apply {
                withId(connectApps.title.lazy.value)
                title.setValue(connectApps.title.title)
                titleColor = Color.parseColor("#D6FFFFFF")
                titleSizeSp = 14f
                margins = DataImportTitleView.Margins(16, 16, 16, 16)
            })

            // Example: diaries present and 5 apps gives true. No diaries with a source other than
            // -1 and more than 3 apps gives true. No diaries with source -1 gives false.
            val needCollapse = (state.selsaRixList.isNotEmpty() ||
                    state.currentDataSource != -1) && connectApps.healthApps.size > 3

            val apps = connectApps.healthApps
            // Rows are cut to three only when collapsing is needed and fragment.shouldRefresh is
            // true. For example, 5 apps give 3 rows, but the same 5 apps with shouldRefresh false
            // give all 5. min also keeps the subList below within bounds.
            val displayCount = if (needCollapse && fragment.shouldRefresh) {
                min(3, apps.size)
            } else {
                apps.size
            }
            AppLog.logInfo(
                fragment.logTag,
                "needCollapse = $needCollapse, displayCount=$displayCount"
            )

            apps.subList(0, displayCount).forEachIndexed { index, appVo ->
                this.add(DataImportAppModel().apply {
                    id(appVo.id)
                    appName.setValue(appVo.name)
                    icon = appVo.iconUrl
                    hideBottomLine = when {
                        // The divider is dropped only under the last shown row and only when
                        // shouldRefresh is false; with 3 of 5 apps shown and shouldRefresh true,
                        // every row keeps it.
                        index == displayCount - 1 && !fragment.shouldRefresh -> View.GONE
                        else -> View.VISIBLE
                    }
                    // Missing fields fall back to status 20 and a sync count of 0, and a null
                    // connect flag counts as not connected.
                    status = ImportStatus(
                        appVo.status ?: 20,
                        appVo.synCount ?: 0,
                        appVo.isConnect == true
                    )
                    // Both the refresh button and the row tap send code 3 with this app to the
                    // fragment.
                    onRefreshClickListener = CollectionClickListener(3, appVo, fragment)
                    onItemClickListener(ModelClickCallback(3, fragment, appVo))
                })
            }

            // This is the same condition that cut the rows to three, so the expand button appears
            // exactly when some apps are hidden; tapping it sends code 11.
            if (fragment.shouldRefresh && needCollapse) {
                this.add(ExpandButtonModel().apply {
                    withExpandCollapseId()
                    buttonText.setValue(LanguageManager.getLocalizedString(R.string.dataSync_showMore))
                    onClickListener = ClickDispatcher(fragment, 11)
                })
            }
        })
    }

    // -------- 创建时间轴标题(选择数据源) --------
    private fun createTimelineTitle(): TimeLineTitleViewModel {
        return TimeLineTitleViewModel().apply {
            withTimeLineTitleId()
            withDropdownItems(state.dataSourceList)
            withCurSelectedSource(state.currentDataSource)
            // Blank space appears only when a specific source other than -1 is selected but it has
            // no diaries; choosing a source sends code 10 through MultiActionCallback.
            withShowEmptySpace(
                state.selsaRixList.isEmpty() && state.currentDataSource != -1
            )
            withOnDataSourceSelected(MultiActionCallback(fragment, 10))
        }
    }

    // -------- 创建时间轴列表数据 --------
    private fun renderTimelineContent(emptyModel: ModelCollector) {
        // yearIndex counts months in selsaRixList. Only the first month header hides its top
        // timeline segment, so the line does not start above the list.
        state.selsaRixList.withIndex().forEach { (yearIndex, monthItem) ->
            // 新增月份标题
            emptyModel.add(TimeLineYearMonthViewModel().apply {
                id(monthItem.yearMonth)
                yearMonth(monthItem.yearMonth)
                topTimeLineVisible(yearIndex != 0)
            })

            // 当月的运动日记条目
            monthItem.diaryInfoList.withIndex().forEach { (diaryIndex, diaryItem) ->
                val hasNextItem = yearIndex != state.selsaRixList.size - 1 ||
                        diaryIndex != monthItem.diaryInfoList.size - 1

                // hasNextItem is false only for the last diary of the last month. With months of 3
                // and 2 diaries, only month 1 diary 1 hides its bottom segment; if the last month
                // has no diaries, every entry keeps it.
                emptyModel.add(TimeLineSelsaRixViewModel().apply {
                    id(diaryItem.noteId)
                    // The second flag is true only while source -1 is selected.
                    selsaRixData = TimeLineSelsaRixViewConfig(diaryItem, state.currentDataSource == -1)
                    bottomTimeLineVisible(hasNextItem)

                    // The long-click and tap handlers capture this entry along with the state used
                    // for this build.
                    customLongClickListener = DataImportLongClickListener(
                        fragment,
                        diaryItem,
                        state
                    )
                    onItemClickListener(DiarySportsClickHandler(
                        fragment,
                        diaryItem,
                        state
                    ))
                    // A tap on the duplicate handle sends code 7 with this entry.
                    onDuplicateHandleClickListener(DispatchLambda(7, diaryItem, fragment))
                    // Click-mode builder: its invoke receives the tapped duplicate entry and reads
                    // the data source from this same state.
                    onDuplicateItemClickListener = DataImportModelBuilder(
                        fragment,
                        state
                    )
                    // A long click on a duplicate entry dispatches code 2 with the fragment and
                    // the state.
                    onDuplicateItemLongClickListener(
                        LambdaDispatcher(2, fragment, state)
                    )
                })
            }
        }
    }
}
