/*
 * Drives a school running-game page that pairs a map with a bottom sheet holding a two-tab pager,
 * a rank switch, a join button and animated speech bubbles. Data moves in one direction: map
 * events and clicks call the fragment-scoped view models, and each `onEach` subscription passes
 * one state slice to its own handler object, which updates the views. `onViewCreated` must build
 * `tabScrollManager` before `bottomSheetDelegate`, because the delegate receives it. Map readiness
 * (`mapLoaded`) starts `loadSchoolData`, and the fields `runGameId`, `schoolId`, `inviteUserId`
 * and the map center are shared between the callbacks. `onPause`, `onResume` and `onDestroy`
 * pause, restart and tear down the bubble animations when `bubbleController` is set.
 */
package com.dorbevo.sigma.run.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import app.map.polygon.MapDelegate
import androidx.activity.addCallback
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.RedeliverOnStart
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.utils.LittleBus
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.adapter.SchoolGameFragmentStateAdapter
import com.dorbevo.sigma.run.databinding.FragmentMapRungameBinding
import com.dorbevo.sigma.run.diary.state.CallaRenState
import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.rungame.viewmodel.JoinSchoolViewModel
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolSummaryViewModel
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView
import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController
import com.dorbevo.sigma.run.view.bubble.GroupBubbleAdapter
import com.lorvodex.redmap.SigmaMapView
import app.map4.MapProvider
import track.model.TrackViewType
import logging.Logger
import app.map.event.MapEvent
import app.events.OnEventListener
import mapmodel.MapSourceWay
import map.MapController
import app.rungame.school.JoinSchoolFallbackJob
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Mavericks calls `invalidate` on state changes, but the page is updated through the `onEach`
 * subscriptions registered in `onViewCreated`.
 */
class MapRunGameFragment : BaseFragment(R.layout.fragment_map_rungame), MavericksView {

    /**
     * Holds "1" or "2" and flips on each `llAllUserRank` click. It is passed to the rank-switch
     * and exit-event mate-status loads; `loadSchoolData` calls `loadSchoolMateStatus` without it.
     */
    private var rankType = "1"
    /**
     * Bound to the fragment view, so it can be read only while that view exists, from
     * `onViewCreated` until `onDestroyView`.
     */
    val viewBinding: FragmentMapRungameBinding by viewBinding(FragmentMapRungameBinding::bind)

    /**
     * Assigned near the end of `onViewCreated`. Until then every `vibrate()` call does nothing,
     * because all uses go through `?.`.
     */
    private var vibrator: Vibrator? = null

    /**
     * Stays false until the pager's first `onPageSelected`, so the selection made while the
     * adapter attaches does not vibrate.
     */
    private var tabsInitialized = false
    /**
     * Index of the last selected pager page; it is also the key under which that tab's
     * bottom-sheet scroll offset is saved.
     */
    private var currentTab = 0

    /**
     * Tab 滚动管理器
     */
    private lateinit var tabScrollManager: MapController
    /**
     * BottomSheet 管理器
     */
    lateinit var bottomSheetDelegate: BottomSheetDelegate

    /**
     * All five view models are scoped to this fragment, so they live as long as the fragment does,
     * not only its view.
     */
    val schoolMapViewModel: SchoolMapViewModel by fragmentViewModel(SchoolMapViewModel::class)
    val schoolSummaryModel: SchoolSummaryViewModel by fragmentViewModel(SchoolSummaryViewModel::class)
    val joinSchoolModel: JoinSchoolViewModel by fragmentViewModel(JoinSchoolViewModel::class)
    val schoolMateStatusModel: SchoolMateStatusViewModel by fragmentViewModel(SchoolMateStatusViewModel::class)
    val userSchoolModel: UserSchoolViewModel by fragmentViewModel(UserSchoolViewModel::class)
    private var tabHelper: TabClickHelper? = null

    /**
     * Nothing in this class assigns it. When it is non-null, `onPause`, `onResume` and `onDestroy`
     * drive its scrolling and the `speechBubble` animators of its attached view holders.
     */
    @JvmField var bubbleController: BubbleAnimationController? = null

    /** This page's map view. */
    val sigmaMapView: SigmaMapView
        get() = viewBinding.mapView

    /** Draws tracks, regions and markers on the map; made with the view. */
    lateinit var mapHelper: MapDelegate

    /** View mode last drawn by the zoom handler (RankEndErrorHandler), null before the first draw. */
    @JvmField var mapCenterHelper: TrackViewType? = null
    /** True when this page's map runs on the Gaode vendor; the zoom handler's polygon draws take it as isHighlight. */
    @JvmField var usingGaodeVendor = false

    enum class RankScope {
        SCHOOL, COUNTRY
    }
    /**
     * Read from the "run_game_id" argument. While it is empty, `loadSchoolData` skips the track,
     * summary and mate-status loads.
     */
    var runGameId: String = ""
    private var fromPage: String = ""
    /**
     * Read from "inviteUserId" first, falling back to "invite_user_id" when the first is empty. It
     * is passed to `JoinSchoolFallbackJob` on join.
     */
    var inviteUserId: String = ""
    /** Id of the school shown in the header, "" until school info arrives. */
    @JvmField var schoolId: String = ""
    /** Id of the school the user has joined, "" when none. */
    @JvmField var selectedTabId: String = ""
    @JvmField var rankScope = RankScope.SCHOOL
    /**
     * Updated by the zoom callback given to `MapDelegate` in `onViewCreated`.
     */
    @JvmField var mapZoom = 13.0f
    @JvmField var isFirstLoad = true

    // 当前地图中心坐标
    private var centerLatitude: Double = 0.0
    /**
     * With the latitude above, this holds the last map center from `MapCenterChanged`, or 0.0
     * before the first such event. `loadSchoolData` sends these values, so a call made before any
     * center event sends 0.0, 0.0.
     */
    private var centerLongitude: Double = 0.0
    @JvmField var lastLatitude: Double = 0.0
    @JvmField var lastLongitude: Double = 0.0

    @JvmField var pendingLatitude: Double = 0.0
    @JvmField var pendingLongitude: Double = 0.0

    // 地图事件监听
    private val mapEventListener = object : OnEventListener {
        // Runs for every map event. Map init marks the state loaded, center changes may refetch
        // tracks, and route clicks may collapse the sheet; all other events are ignored.
        override fun onEvent(event: MapEvent) {
            when (event) {
                is MapEvent.MapInitComplete -> schoolMapViewModel.sendAction { copy(mapLoaded = true) }
                is MapEvent.MapCenterChanged -> {
                    // 地图中心改变事件
                    Logger.d("MapRunGameFragment", "onMapCenterChanged: ${event.params}")
                    // Only center changes whose `params.source` equals 2 refetch tracks around the
                    // new center, with the same 1000 value that `loadSchoolData` uses. `withState`
                    // reads the current state synchronously, and the block ignores that state.
                    if (event.params.source == 2) {
                        withState(schoolMapViewModel) {
                            schoolMapViewModel.fetchSchoolTrackData(
                                runGameId,
                                event.params.center.longitude,
                                event.params.center.latitude,
                                1000
                            )
                        }
                    }
                    // The center is stored for every center event, whatever its source, so later
                    // `loadSchoolData` calls query the latest center.
                    centerLatitude = event.params.center.latitude
                    centerLongitude =
                        event.params.center.longitude
                }
                is MapEvent.SourceWayClick -> {
                    // BottomSheet 处于半屏展开状态时，点击路线按钮切换回折叠状态
                    if (bottomSheetDelegate.isHalfExpanded()) {
                        // A route click toggles the sheet only while it is half expanded; in any
                        // other sheet state the click changes nothing here.
                        if (event.sourceWay is MapSourceWay.Route) {
                            bottomSheetDelegate.toggleBottomSheetState()
                        }
                    }
                }
                else -> {
                    // 其他事件暂不处理
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun invalidate() {
        // Reads the state and does nothing else, so state changes produce no redraw from here.
        withState(
            schoolMapViewModel
        ) { }
    }

    /**
     * 加载校园数据
     */
    fun loadSchoolData() {
        // With an empty `runGameId`, only the user's school info is fetched. The function runs
        // once at the end of `onViewCreated` and again each time `mapLoaded` turns true, so these
        // loads can be issued twice.
        if (!TextUtils.isEmpty(runGameId)) {
            // 加载地图标记数据
            schoolMapViewModel.fetchSchoolTrackData(
                runGameId,
                centerLongitude,
                centerLatitude,
                1000
            )

            // 加载校园游戏摘要数据和同校用户状态
            schoolSummaryModel.loadSchoolSummary(
                runGameId,
                activity?.applicationContext ?: requireContext()
            )
            // The application context is passed when an activity is attached; otherwise
            // `requireContext()` is used.
            schoolMateStatusModel.loadSchoolMateStatus(
                runGameId,
                activity?.applicationContext ?: requireContext()
            )
        }
        // 加载用户学校信息和加入状态
        userSchoolModel.fetchUserSchoolInfo()
    }

    override fun getPageId(): String {
        return "school_pk_page"
    }

    override fun getPageIndex(): Int {
        return 86103
    }

    override fun getPageName(): String {
        return "school_home_page"
    }

    /**
     * Plays a 50 ms one-shot vibration. On Android O and later, amplitude 80 (out of 1–255) is
     * used when the device supports amplitude control, and the default amplitude otherwise. Older
     * versions use the duration-only call. Any exception is logged and swallowed.
     */
    fun vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Copied into a local so that the `hasAmplitudeControl` check can run on a stable,
                // non-null-checked value.
                val vibrator = vibrator
                if (vibrator?.hasAmplitudeControl() == true) {
                    // 支持震动强度控制（Android O+）
                    val vibrationEffect = VibrationEffect.createOneShot(50, 80)
                    this.vibrator?.vibrate(vibrationEffect)
                } else {
                    // 不支持震动强度控制，降级方案
                    val vibrationEffect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
                    this.vibrator?.vibrate(vibrationEffect)
                }
            } else {
                // Android O 以下版本，使用已弃用的方法
                this.vibrator?.vibrate(50)
            }
        } catch (e: Exception) {
            Logger.d("MapRunGameFragment", "【震动】❌ 执行震动反馈失败: ${e.message}")
        }
    }

    /**
     * The steps run in a fixed order: read the arguments, build the map helpers, build the sheet
     * delegate, wire clicks, bus events and state subscriptions, then set up the system bars,
     * vibrator and pager, and finally start the first load.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments become "", never null, so later `isEmpty` checks are enough.
        runGameId = arguments?.getString("run_game_id", "") ?: ""
        fromPage = arguments?.getString("fromPage", "") ?: ""
        // 兼容两种参数名：inviteUserId 和 invite_user_id
        inviteUserId = arguments?.getString("inviteUserId", "") ?: ""
        if (inviteUserId.isEmpty()) {
            inviteUserId = arguments?.getString("invite_user_id", "") ?: ""
        }
        Logger.d("MapRunGameFragment", "runGameId: $runGameId")
        Logger.d("MapRunGameFragment", "inviteUserId: $inviteUserId")

        // 初始化 Tab 滚动管理器
        tabScrollManager = MapController(viewBinding.mapView, requireContext()) {
            vibrate()
        }.apply {
            init()
        }
        // `tabScrollManager` is built on the map view with `vibrate` as its callback, is
        // initialised before use, and is released in `onDestroyView`.
        tabScrollManager.setMode(2)

        // Zoom changes reported by the delegate are stored in `mapZoom`.
        mapHelper = MapDelegate(viewBinding.mapView, requireContext()) { zoom -> mapZoom = zoom }
        // Checked once, when the view is created, against the vendor of the map view's underlying
        // map.
        usingGaodeVendor = viewBinding.mapView.getXYMapView().vendor == MapProvider.GAODE

        // 添加地图事件监听
        viewBinding.mapView.addMapEventListener(mapEventListener)

        // 初始化 BottomSheetDelegate
        bottomSheetDelegate = BottomSheetDelegate(
            requireContext(),
            viewBinding,
            tabScrollManager
        ) {
            vibrate()
        }.apply {
            setupBottomSheet()
        }

        // 拦截系统返回事件，交给 BottomSheetDelegate 处理
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (bottomSheetDelegate.handleBackPressOnFull()) {
                // 已处理，消费掉系统返回事件
                return@addCallback
            }
            // 如果未处理，则走 Fragment 默认的返回逻辑
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // 设置按钮监听事件
        ClickUtils.applySingleDebouncing(viewBinding.ivSchoolGameContainer, 500L) {
            bottomSheetDelegate.toggleBottomSheetState()
        }
        ClickUtils.applySingleDebouncing(viewBinding.clToolBar, 500L) {
        }
        // 返回按钮
        ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) {
            activity?.finish()
        }
        // 更多
        ClickUtils.applySingleDebouncing(viewBinding.ivMore, 500L) {
        }
        // Enlarges the rank switch's touch area by 50 dp; the back button gets 20 dp further down.
        ClickUtils.expandClickArea(viewBinding.llAllUserRank, SizeUtils.dp2px(50f))

        // 加入校园游戏
        ClickUtils.applySingleDebouncing(viewBinding.flJoinSchool, 500L) {
            val appContext = activity?.applicationContext ?: requireContext()
            // Launched in the view model's scope, so the join job is not cancelled when the
            // fragment view goes away. `schoolId` is still "" if school info has not arrived yet.
            joinSchoolModel.viewModelScope.launch {
                JoinSchoolFallbackJob(joinSchoolModel, schoolId, inviteUserId, true, appContext).run()
            }
        }

        ClickUtils.applySingleDebouncing(viewBinding.llSchoolNamePeek, 500L) {
            bottomSheetDelegate.toggleBottomSheetState()
        }

        ClickUtils.applySingleDebouncing(viewBinding.llSchoolTitle, 500L) {
            bottomSheetDelegate.toggleBottomSheetState()
        }

        // 定位
        ClickUtils.applySingleDebouncing(viewBinding.btnLocation, 500L) {
        }

        // 切换排行榜类型
        ClickUtils.applySingleDebouncing(viewBinding.llAllUserRank, 500L) {
            // Flips between "1" and "2", then reloads the mate ranking using the new value.
            if (rankType == "1") {
                rankType = "2"
            } else {
                rankType = "1"
            }
            schoolMateStatusModel.loadSchoolMateStatus(
                runGameId,
                activity?.applicationContext ?: requireContext(),
                rankType
            )
        }

        val mapViewModel = schoolMapViewModel
        // Set before the bus registrations and loads below, so that `refreshSchoolMapData` works
        // on this game.
        mapViewModel.runGameId = runGameId
        val littleBus = LittleBus
        // The bus name includes `runGameId`, so only achievement events for this game trigger a
        // map refresh. Both registrations use this fragment as owner.
        littleBus.getEventBus<Any?>("achievement_summary_$runGameId").register(this) {
            mapViewModel.refreshSchoolMapData()
        }
        littleBus.getEventBus<Any?>("exit_school_event").register(this) {
            Logger.d("MapRunGameFragment", "收到 exit_school_event 事件，重新加载数据")
            // 刷新地图标记数据
            schoolMapViewModel.refreshSchoolMapData()
            // 重新加载学校摘要和用户状态
            schoolSummaryModel.loadSchoolSummary(runGameId, activity?.applicationContext ?: requireContext())
            // On exit, the map, the summary and the mate status all reload, and the ranking keeps
            // the currently selected `rankType`.
            schoolMateStatusModel.loadSchoolMateStatus(runGameId, activity?.applicationContext ?: requireContext(), rankType)
        }

        // 监听地图状态变化
        schoolMapViewModel.onEach(CallaRenState::mapViewStatus, RedeliverOnStart) { state ->
            MapRunGameViewStateSuspendLambda(this@MapRunGameFragment, null).invoke(state, null)
        }

        // 监听地图加载完成状态变化
        schoolMapViewModel.onEach(CallaRenState::mapLoaded, RedeliverOnStart) { initSuccess ->
            if (initSuccess) {
                // Reached each time `mapLoaded` becomes true, which the `MapInitComplete` event
                // sets.
                Logger.d("MapRunGameFragment", "MapLoaded called,地图渲染完成")
                loadSchoolData()
            }
        }
        // 校园地图标记相关
        schoolMapViewModel.onEach(CallaRenState::trackData, RedeliverOnStart) { state ->
            MapRunGameItemsCoroutine(this@MapRunGameFragment, null).invoke(state, null)
        }

        // 跑步活动摘要
        schoolSummaryModel.onEach(SchoolSummaryState::schoolInfo, RedeliverOnStart) { state ->
            SchoolInfoUpdateCoroutine(this@MapRunGameFragment, null).invoke(state, null)
        }
        schoolSummaryModel.onEach(SchoolSummaryState::weekRankings, RedeliverOnStart) { state ->
            MapRunWeekLabelUpdater(this@MapRunGameFragment, null).invoke(state, null)
        }
        schoolSummaryModel.onEach(SchoolSummaryState::schoolTitleList, RedeliverOnStart) { state ->
            MapRunHeaderUpdater(this@MapRunGameFragment, null).invoke(state, null)
        }
        // 加入校园游戏相关
        schoolSummaryModel.onEach(SchoolSummaryState::weekRankingTrend, RedeliverOnStart) { state ->
            MapRunGameVisibilityObserver(this@MapRunGameFragment, null).invoke(state, null)
        }
        // 校园名称
        schoolSummaryModel.onEach(SchoolSummaryState::schoolSummary, RedeliverOnStart) { state ->
            MapRunGameStatsObserver(this@MapRunGameFragment, null).invoke(state, null)
        }
        // 校园游戏加入状态
        joinSchoolModel.onEach(JoinSchoolState::schoolInfo, RedeliverOnStart) { state ->
            MapRunGameSchoolObserver(this@MapRunGameFragment, null).invoke(state, null)
        }
        // Join results are routed to `JoinSchoolObserver`; the school info from the join model has
        // its own observer above.
        joinSchoolModel.onEach(JoinSchoolState::isJoinSuccess, RedeliverOnStart) { state ->
            JoinSchoolObserver(this@MapRunGameFragment, null).invoke(state, null)
        }
        // 同校用户状态
        schoolMateStatusModel.onEach(SchoolMateStatusState::schoolUserList, RedeliverOnStart) { state ->
            BubbleListCollector(this@MapRunGameFragment, null).invoke(state, null)
        }
        // 用户加入状态
        userSchoolModel.onEach(UserSchoolState::schoolInfo, RedeliverOnStart) { state ->
            MapRunGameSchoolJoinSuspendLambda(this@MapRunGameFragment, null).invoke(state, null)
        }

        // Sets the status bar color and lets `clToolBar` be padded below the status bar.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor("#161518")
        immersionBar.titleBar(viewBinding.clToolBar).init()
        ClickUtils.expandClickArea(
            viewBinding.ivBack,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
        )
        // From Android S the default vibrator comes from `VibratorManager`; earlier versions use
        // `VIBRATOR_SERVICE` directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = this.context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = this.context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }

        // Tab labels are looked up by pager position in the `TabLayoutMediator` below, so their
        // count must match the adapter's page count.
        val tabs = arrayListOf("本周公里数", "总公里数")
        val pager = viewBinding.pager
        pager.adapter = SchoolGameFragmentStateAdapter(this, runGameId)
        // Keeps one page on each side of the current one alive, so switching between the two tabs
        // does not rebuild them.
        pager.offscreenPageLimit = 1

        // 禁用 ViewPager2 内部 RecyclerView 的嵌套滚动
        val recyclerView = pager.children.firstOrNull { it is RecyclerView } as RecyclerView?
        recyclerView?.apply {
            isNestedScrollingEnabled = false
            // 禁用过度滚动效果（边缘的弹性效果）
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

        // ViewPager2 页面切换回调
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Example: the first selection, at 0, does not vibrate, saves nothing (0 equals
            // `currentTab`) and sets `tabsInitialized`. A later swipe to 1 vibrates, saves
            // `scrollY` under key 0, restores `scrollPositions[1]` (or 0 if none is saved) and
            // sets `currentTab` to 1.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.d("MapRunGameFragment", "ViewPager2 切换到页面: $position，当前页面: $currentTab，已初始化: $tabsInitialized")

                // 仅在已初始化且页面确实发生变化时触发震动
                if (tabsInitialized && currentTab != position) {
                    Logger.d("MapRunGameFragment", "【Tab 震动】用户切换 Tab，触发震动")
                    vibrate()
                } else if (!tabsInitialized) {
                    Logger.d("MapRunGameFragment", "【Tab 震动】ViewPager2 初始化中，跳过震动")
                } else if (currentTab == position) {
                    Logger.d("MapRunGameFragment", "【Tab 震动】Tab 未改变，跳过震动")
                }

                // 保存和恢复滚动位置
                if (currentTab != position) {
                    // 保存当前Tab的滚动位置
                    val nestedScrollView = viewBinding.bottomSheet as? BottomSheetNestedScrollView
                    // The offset has to be saved before `currentTab` is overwritten below, because
                    // the old index is the key.
                    nestedScrollView?.apply {
                        val oldTab = currentTab
                        // Scroll offsets are kept per tab index in the scroll view's map and
                        // cleared in onDestroyView.
                        scrollPositions[oldTab] = scrollY
                        Logger.d("BottomSheetNestedScrollView", "保存 Tab $oldTab 的滚动位置: $scrollY")
                    }

                    // 恢复新Tab的滚动位置
                    nestedScrollView?.apply {
                        val savedScrollY = scrollPositions[position] ?: 0
                        Logger.d("BottomSheetNestedScrollView", "恢复 Tab $position 的滚动位置: $savedScrollY")
                        // The scroll is posted rather than applied at once, so it runs after the
                        // current page-change pass has finished.
                        post { scrollTo(0, savedScrollY) }
                    }

                    // 更新当前Tab
                    currentTab = position
                }

                // 首次切换后标记已初始化（防止初始化时触发震动）
                if (!tabsInitialized) {
                    tabsInitialized = true
                }
            }
        })

        // Links the tab strip to the pager and names each tab from the `tabs` list by position.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.pager) { tab, position ->
            tab.text = tabs[position]
        }.attach()

        // The first load uses the default center (0.0, 0.0) unless a center event has already
        // arrived.
        loadSchoolData()
    }


    /**
     * The cleanup runs before `super.onDestroyView()`, while the binding still reaches the map
     * view and the bottom sheet.
     */
    override fun onDestroyView() {
        // 移除地图事件监听
        viewBinding.mapView.removeMapEventListener(mapEventListener)

        // 清理 Tab 滚动监听
        tabScrollManager.release()

        // 清理 BottomSheet 滚动位置缓存
        (viewBinding.bottomSheet as? BottomSheetNestedScrollView)?.let { scrollView ->
            scrollView.scrollPositions.clear()
            Logger.d("BottomSheetNestedScrollView", "清除所有保存的滚动位置")
        }
        super.onDestroyView()
    }

    /**
     * Teardown of the bubbles: scrolling is paused and stopped, and every `speechBubble` animator
     * in the currently attached view holders is cancelled and dropped. `isStarted` is cleared, so
     * a later `onResume` does not call `startCollectiveScroll`.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 销毁气泡动画控制器
        bubbleController?.let { controller ->
            Logger.d("BubbleAnimationController", "Destroying BubbleAnimationController")
            controller.scrollPaused = true
            controller.stopCollectiveScroll()
            for (recyclerView in controller.recyclerViews) {
                for (index in 0 until recyclerView.childCount) {
                    // Only children currently attached to each `RecyclerView` are visited; view
                    // holders that are not attached are not touched.
                    val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as? GroupBubbleAdapter.ViewHolder
                    holder?.speechBubble?.let { bubbleView ->
                        bubbleView.animatorSet?.cancel()
                        bubbleView.animatorSet = null
                    }
                }
            }
            Logger.d("BubbleAnimationController", "All BubbleTextView animations cancelled")
            Logger.d("BubbleAnimationController", "All bubble animations cancelled")
            controller.isStarted = false
        }

        // 清理 BottomSheetDelegate 资源
        bottomSheetDelegate.vibrator?.cancel()
        // Clearing the delegate's vibrator and callback here removes its references to them.
        bottomSheetDelegate.vibrator = null
        bottomSheetDelegate.callback = null

        // 取消震动
        vibrator?.cancel()
        Logger.d("MapRunGameFragment", "Fragment onDestroy - destroying bubble animation controller")
    }

    /**
     * Sets the pause flag, removes any pending collective-scroll runnable from the main handler,
     * and pauses only the bubble animators that are currently running, so `onResume` can resume
     * exactly those.
     */
    override fun onPause() {
        super.onPause()
        // 暂停气泡动画
        bubbleController?.let { controller ->
            controller.scrollPaused = true
            controller.collectiveScrollRunnable?.let { runnable ->
                controller.mainHandler.removeCallbacks(runnable)
            }
            for (recyclerView in controller.recyclerViews) {
                for (index in 0 until recyclerView.childCount) {
                    val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as? GroupBubbleAdapter.ViewHolder
                    if (holder != null) {
                        holder.speechBubble.animatorSet?.takeIf { it.isRunning }?.pause()
                    }
                }
            }
            Logger.d("BubbleAnimationController", "All BubbleTextView animations paused")
            Logger.d("BubbleAnimationController", "Bubble animation paused")
        }
        Logger.d("MapRunGameFragment", "Fragment onPause - pausing bubble animation")
    }

    /**
     * Restarts the bubbles unless a one-time scroll has already travelled far enough. Example:
     * visible, non-empty lists at offsets 120 and 340 px with a threshold of 300 give a max of 340
     * ≥ 300, so the restart is skipped. The early `return@let` also skips resuming the paused
     * animators.
     */
    override fun onResume() {
        super.onResume()
        // 恢复气泡动画
        bubbleController?.let { controller ->
            controller.scrollPaused = false
            if (controller.scrollOnceCompleted) {
                var maxScrollOffset = 0
                for (recyclerView in controller.recyclerViews) {
                    // Hidden or empty lists are left out of the offset check.
                    if (recyclerView.visibility == View.VISIBLE && (recyclerView.adapter?.itemCount ?: 0) > 0) {
                        val scrollOffset = recyclerView.computeHorizontalScrollOffset()
                        if (scrollOffset > maxScrollOffset) {
                            maxScrollOffset = scrollOffset
                        }
                    }
                }
                val threshold = controller.scrollOnceThreshold
                if (maxScrollOffset >= threshold) {
                    Logger.d(
                        "BubbleAnimationController",
                        "Bubble animation resume skipped - scroll once completed (${maxScrollOffset}px >= ${threshold.toInt()}px)"
                    )
                    return@let
                }
            }
            val runnable = controller.collectiveScrollRunnable
            // A pending runnable is re-posted when one exists; otherwise the scroll is started
            // fresh, but only if the controller was already started.
            if (runnable != null) {
                controller.mainHandler.post(runnable)
            } else if (controller.isStarted) {
                controller.startCollectiveScroll()
            }
            for (recyclerView in controller.recyclerViews) {
                for (index in 0 until recyclerView.childCount) {
                    val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as? GroupBubbleAdapter.ViewHolder
                    if (holder != null) {
                        // Only animators left paused by `onPause` are resumed; animators that were
                        // not running then stay as they are.
                        holder.speechBubble.animatorSet?.takeIf { it.isPaused }?.resume()
                    }
                }
            }
            Logger.d("BubbleAnimationController", "All BubbleTextView animations resumed")
            Logger.d("BubbleAnimationController", "Bubble animation resumed")
        }
        Logger.d("MapRunGameFragment", "Fragment onResume - resuming bubble animation")
    }

    /**
     * 显示总公里数
     * @param totalDistance 总公里数
     */
    fun showTotalDistance(totalDistance: BigDecimal) {
        // From 10000 upward, the value is shown in units of ten thousand, with one decimal place,
        // rounded down: 12345.6 becomes "1.2" with the 万公里 label, and 10000 becomes "1.0". Smaller
        // values are shown unchanged with the 总公里数 label.
        if (totalDistance >= BigDecimal(10000)) {
            val value = totalDistance.divide(BigDecimal(10000), 1, RoundingMode.DOWN)
            viewBinding.tvTotalDistance.text = value.toString()
            viewBinding.tvTotalDistanceDesc.text = "万公里"
        } else {
            viewBinding.tvTotalDistance.text = totalDistance.toString()
            viewBinding.tvTotalDistanceDesc.text = "总公里数"
        }
    }

}
