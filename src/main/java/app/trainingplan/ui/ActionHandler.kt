/*
 * Turns one callback shape into several UI behaviours. ActionHandler is built with an action
 * number and two context objects. When invoked, it casts those objects and the invocation argument
 * to the types that action expects, then calls into the matching view model or fragment: launching
 * coroutines, registering long-link listeners, dispatching state updates or adding Epoxy models to
 * a controller. ValleNoReducer is a separate reducer that copies a trail detail response into map
 * fields of ValleNoState.
 */
package app.trainingplan.ui

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.dorbevo.sigma.run.fragment.ShoeItemClickListener
import androidx.lifecycle.lifecycleScope
import app.ui.dispatch.ActionLambda
import app.connect2.garminCountdownCoroutine
import account.bind.StateUpdater
import app.data.dto.SelsaRixDto
import connect.samsung.auth.AuthorizeSuspendLambda
import app.equipment.AddShoesClickListener
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.lambdas.LambdaDispatcher
import app.lambdas.StateResetLambda
import app.ui.span.FixedSpanSize
import app.log.AppLog
import app.map.polygon.CaptureMode
import track.model.ProvinceRoutePoint
import app.resources.LanguageManager
import app.response.BaseResponse
import app.school2.SchoolSelectModel
import app.school3.SchoolUserRankingRequest
import app.longlink.event.LongLinkHub
import com.airbnb.epoxy.EpoxyController
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment
import com.dorbevo.sigma.monthlyreport.provinceRedrawDelay
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.fragment.EquipmentFragment
import com.dorbevo.sigma.run.fragment.SchoolJoinClickHandler
import com.dorbevo.sigma.run.fragment.SchoolRunListFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment.SchoolDistanceComparator
import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import com.dorbevo.sigma.run.state.EquipmentState
import com.dorbevo.sigma.run.state.school.SchoolSelectState
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel
import epoxy2.AddShoesMediaViewModel
import epoxy2.HeaderViewModel
import epoxy2.SchoolRunListViewModel_
import epoxy2.ShoesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 动作处理器类
 *
 * 该类实现了 Function1 接口，根据 [action] 处理不同类型的事件。
 * 它接收一个参数并返回 Unit。
 */
class ActionHandler(
    /**
     * 动作类型编号，用于标识不同类型的动作
     */
    val action: Int,
    /**
     * 第一个参数，具体含义取决于 action 值
     */
    val type: Any?,
    /**
     * 第二个参数，具体含义取决于 action 值
     */
    val arg: Any?
) : Function1<Any?, Any?> {
    /**
     * Each branch casts type, arg and p1 to fixed types, so building a handler with the wrong
     * objects for its action fails with a cast exception at invoke time. Every path returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (action) {
            // case 0: 处理动作类型 0，启动训练计划相关操作
            0 -> {
                val override = type as TrainingPlanViewModel
                val env = arg as Context
                // The plan work starts only when p1 is false; true does nothing, and a non-Boolean
                // p1 fails the cast.
                if (!(p1 as Boolean)) {
                    override.launchWithCallback(
                        (StateResetLambda(6) as (String) -> Unit),
                        (ContextServiceProvider(env, 0) as () -> Unit)
                    )
                }
            }
            // case 1: 处理动作类型 1，Garmin 同步中时更新同步数量并开始倒计时
            1 -> {
                val response = type as BaseResponse<*>
                val fragment = arg as GarminConnectFragment
                val state = p1 as GarminConnectState
                // A null data payload or a null syncInfoList skips the whole branch.
                val syncStatus = response.data as SyncStatusDto?
                val syncInfoList = syncStatus?.syncInfoList
                if (syncInfoList != null) {
                    // 根据数据类型查找对应的同步信息
                    val struct = syncInfoList.firstOrNull { it.thirdDataType == state.type }
                    // Only the first entry whose thirdDataType matches the state is checked.
                    // Status 0 or 10 starts the import display, and any other status leaves this
                    // branch idle. A null synCount is sent as 0.
                    if (struct != null && (struct.status == 0 || struct.status == 10)) {
                        fragment.viewModel.dispatch(StateUpdater(struct.synCount ?: 0, 2))
                        val viewModel = fragment.viewModel
                        // The count is dispatched first, then the "dataImport" long-link listener
                        // is registered, then the countdown starts on Dispatchers.Default. The job
                        // is stored in countdownJob so the view model holds a handle to it.
                        LongLinkHub.addListener("dataImport", viewModel.longMessageListener)
                        val countdownViewModel = fragment.viewModel
                        val callback: () -> Unit = { ActionLambda(fragment, 9)() }
                        AppLog.logInfo(countdownViewModel.tag, "倒计时开始")
                        countdownViewModel.countdownJob = countdownViewModel.viewModelScope.launch(
                            Dispatchers.Default,
                            block = { garminCountdownCoroutine(countdownViewModel, callback) }
                        )
                    }
                }
            }
            // case 2: 处理动作类型 2，启动三星健康授权
            2 -> {
                val viewModel = type as SamsungHealthAuthorizationViewModel
                val activity = arg as Activity
                val state = p1 as SamsungHealthAuthorizationState
                // While the state reports loading, a second authorization coroutine is not
                // started.
                if (!state.isLoading) {
                    viewModel.viewModelScope.launch(block = AuthorizeSuspendLambda(viewModel, activity))
                }
            }
            // case 3: 处理动作类型 3，更新运动记录列表
            3 -> {
                val sportNoteDtoList = type as SelsaRixDto?
                val self = arg as DataImportViewModel
                val str = p1 as DataImportState
                // 没有新的记录时沿用当前列表和游标
                val noData = sportNoteDtoList == null || sportNoteDtoList.sportNoteList.isNullOrEmpty()
                val list = if (noData) {
                    str.selsaRixList
                } else {
                    sportNoteDtoList!!.groupByMonth(str.selsaRixList)
                }
                val cursor = if (noData) {
                    str.nextCursorIndex
                } else {
                    sportNoteDtoList!!.nextCursorIndex
                }
                // The cursor and list are always dispatched together, so the list and the paging
                // position stay in step.
                self.dispatch(LambdaDispatcher(4, cursor, list))
            }
            // case 4: 处理动作类型 4，处理 Gaochi 同步结果
            4 -> {
                val connectResultStatus = type as ConnectResultStatus
                val self2 = arg as GaochiConnectViewModel
                val state = p1 as GaochiConnectState
                // Status 0 or 10 with a matching type and non-null synCount starts the import. With
                // null synCount, neither branch below runs.
                if ((connectResultStatus.status == 10 || connectResultStatus.status == 0) &&
                    connectResultStatus.thirdDataType == state.type &&
                    connectResultStatus.synCount != null
                ) {
                    self2.viewModelScope.launch(
                        Dispatchers.Main,
                        block = { self2.messageReceivedCoroutine(connectResultStatus) }
                    )
                    // Returning early ends the call after the import coroutine is launched.
                    return Unit
                }
                // Status 20 for the same data type removes the "dataImport" listener and resets
                // the state. Any other status, or a different type, does nothing.
                if (connectResultStatus.status == 20 && connectResultStatus.thirdDataType == state.type) {
                    LongLinkHub.removeListener("dataImport")
                    self2.viewModelScope.launch(
                        Dispatchers.Main,
                        block = { self2.resetStateCoroutine() }
                    )
                }
            }
            // case 5: 处理动作类型 5，绘制省级地图
            5 -> {
                val list2 = type as List<ProvinceRoutePoint>
                val fragment = arg as MonthlyReportFragment
                val state = p1 as MonthlyReportState
                if (list2.isNotEmpty()) {
                    AppLog.logDebug(
                        "MonthlyReportFragment",
                        "收到响应开始绘制省级别地图"
                    )
                    val camera = state.mapViewStatus
                    // A coordinate of 0.0 is treated as no stored camera. Example: centerLat 31.2
                    // and centerLng 0.0 skip moveCamera, but the province drawing below still
                    // runs.
                    if (camera.centerLat != 0.0) {
                        val centerLng = camera.centerLng
                        if (centerLng != 0.0) {
                            AppLog.logInfo(
                                "MonthlyReportFragment",
                                "状态变化 - moveCamera: centerLat=${camera.centerLat}, " +
                                    "centerLng=$centerLng, zoomLevel=${camera.zoomLevel}"
                            )
                            fragment.mapHelper?.moveCamera(
                                camera.zoomLevel,
                                camera.centerLat,
                                camera.centerLng,
                            )
                        }
                    }
                    // Drawing and the delayed redraw are started whatever the camera check found.
                    // Both go through mapHelper with safe calls, so a null helper skips the
                    // drawing but still schedules the redraw on the view lifecycle scope.
                    fragment.mapHelper?.launchProvinceDistrictJob(
                        list2,
                        CaptureMode.DISABLED,
                        false,
                    ) { }
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { provinceRedrawDelay(fragment) }
                    )
                } else {
                    AppLog.logDebug(
                        "MonthlyReportFragment",
                        "省份无数据，忽略绘制地图，回调给RN"
                    )
                    // With no provinces, the pending screenshot callback receives an error. It is
                    // then cleared, so a later call finds null and reports nothing.
                    fragment.screenshotCallback?.onError("省份无数据，忽略绘制地图")
                    fragment.screenshotCallback = null
                }
            }
            // case 6: 处理动作类型 6，构建装备列表
            6 -> {
                val b0 = type as EquipmentState
                val fragment = arg as EquipmentFragment
                val controller = p1 as EpoxyController
                // An empty equipment list adds no models at all.
                b0.equipments.forEachIndexed { index, equipmentListVo ->
                    // 最后一项显示为“添加跑鞋”
                    if (index == b0.equipments.size - 1) {
                        val addModel = AddShoesMediaViewModel()
                        addModel.id(equipmentListVo.shoesId)
                        addModel.spanSizeOverride(FixedSpanSize(1))
                        addModel.onItemClickListener(AddShoesClickListener(fragment))
                        controller.add(addModel)
                    } else {
                        val shoesModel = ShoesViewModel()
                        shoesModel.id(equipmentListVo.shoesId)
                        shoesModel.setName(equipmentListVo.name)
                        val context = fragment.context
                        // Without an attached context, the second text line is never set. The
                        // name, image, selection state and click listener are still applied.
                        if (context != null) {
                            val res = context.resources
                            val builder = SpannableStringBuilder()
                            builder.append(LanguageManager.getLocalizedString(R.string.equip_usedLabel))
                            // n marks where the number starts, so the green span covers exactly
                            // the appended digits. Example: a label of length 4 followed by "12"
                            // colours the range 4 to 6.
                            val n = builder.length
                            val distance = equipmentListVo.distance
                            // Distance is divided by 1000. Whole results drop the decimal: 12000
                            // gives "12", and 12345 gives 12.345, which is shown as "12.3". A null
                            // distance shows "0".
                            val round = if (distance != null) distance / 1000f else 0f
                            val n2 = if (round % 1.0f == 0.0f) {
                                round.toInt().toString()
                            } else {
                                String.format("%.1f", round)
                            }
                            builder.append(n2)
                            builder.setSpan(
                                ForegroundColorSpan(res.getColor(R.color.theme_green)),
                                n,
                                n2.length + n,
                                33,
                            )
                            builder.append(
                                " " + LanguageManager.getLocalizedString(R.string.equip_kmSeparator) + " ",
                            )
                            val n3 = builder.length
                            val n4 = equipmentListVo.usedTime
                            // A null usedTime appends nothing and produces a zero-length span.
                            builder.append(n4 ?: "")
                            builder.setSpan(
                                ForegroundColorSpan(res.getColor(R.color.theme_green)),
                                n3,
                                (n4?.length ?: 0) + n3,
                                33,
                            )
                            builder.append(" " + LanguageManager.getLocalizedString(R.string.equip_timesUnit))
                            shoesModel.setSecond(builder)
                        }
                        shoesModel.setShoesImg(equipmentListVo.pic)
                        shoesModel.setIsSelectedShoes(equipmentListVo.isSelected)
                        shoesModel.setOnItemClickListener3(ShoeItemClickListener(fragment))
                        shoesModel.spanSizeOverride(FixedSpanSize(1))
                        controller.add(shoesModel)
                    }
                }
            }
            // case 7: 处理动作类型 7，构建校园跑排行榜列表
            7 -> {
                val state = type as SchoolUserRankState
                val fragment2 = arg as SchoolRunListFragment
                val controller = p1 as EpoxyController
                val header = HeaderViewModel()
                // The header id and its text both come from schoolId, so a different school yields
                // a different header model id.
                header.id("school_rank_header " + fragment2.schoolId)
                header.layout(R.layout.layout_school_rank_header)
                header.clearIsInMatch()
                header.headerText(fragment2.schoolId.toString())
                controller.add(header)
                state.schoolUserList.forEachIndexed { index, schoolUserRankVo ->
                    val rankModel = SchoolRunListViewModel_()
                    // Row ids come from lazyId, which keeps each row's Epoxy id stable across
                    // rebuilds.
                    rankModel.id("schoolRunListView_" + schoolUserRankVo.lazyId.value.toLong())
                    rankModel.setUserNumber(schoolUserRankVo.rankings.toString())
                    rankModel.setUserName(schoolUserRankVo.nickName.toString())
                    rankModel.setUserScore(schoolUserRankVo.totalDistance)
                    // pagingList.value must be a String for the cast; it is compared against each
                    // row's openUserId.
                    val value = fragment2.viewModel.pagingList.value as String
                    // 当前用户位于前三名时高亮
                    rankModel.setIsCurrentUser(schoolUserRankVo.openUserId == value && index < 3)
                    rankModel.setUserImage(schoolUserRankVo.headPicUrl)
                    controller.add(rankModel)
                }
            }
            // case 8: 处理动作类型 8，构建学校搜索结果列表
            8 -> {
                val schoolSelectState = type as SchoolSelectState
                val selectSchoolFragment = arg as SelectSchoolFragment
                val controller = p1 as EpoxyController
                // The rows are sorted by SchoolDistanceComparator into a new list; schoolNameList
                // itself is not reordered.
                schoolSelectState.schoolNameList.sortedWith(SchoolDistanceComparator())
                    .forEachIndexed { _, schoolNamesVo ->
                        val model = SchoolSelectModel()
                        model.setStableId(schoolNamesVo.stableIdLazy.value.toLong())
                        model.setSchoolName(schoolNamesVo.schoolName)
                        // The current search text is passed to setSchoolNameColor, so each row is
                        // given the query typed in edtSchoolName.
                        model.setSchoolNameColor(selectSchoolFragment.viewBinding.edtSchoolName.text.toString())
                        model.setSchoolUrl(schoolNamesVo.schoolUrl)
                        // The runner count is turned into text with a fixed suffix.
                        model.setSchoolRunners(schoolNamesVo.schoolRunners.toString() + "位校友")
                        model.setOnItemClickListener(SchoolJoinClickHandler(selectSchoolFragment, schoolNamesVo))
                        controller.add(model)
                    }
            }
            // 其余动作：请求学校用户排行榜
            else -> {
                // Any action number outside 0 to 8, including negative ones, falls through to this
                // ranking request.
                val viewModel = type as SchoolRunListViewModel
                val request = arg as SchoolUserRankingRequest
                viewModel.fetchSchoolUserRanking(request)
            }
        }
        return Unit
    }
}
