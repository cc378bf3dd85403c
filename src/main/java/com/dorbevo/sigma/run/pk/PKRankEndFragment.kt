/*
 * Shows a ranking of schools for a selected calendar day, as a collapsing header with the day's
 * summary above a paged list. onViewCreated binds the views, wires the click, scroll, back and
 * load-more callbacks, subscribes to two Mavericks view models and asks the calendar model for its
 * data. Calendar results go to RankingCalendarManager. The ranking model sends the day detail and
 * the first list page separately; they are held in calendarData and rankingPageData, with
 * isDataReady and isPageReady marking arrival. refreshPageContent renders only once the needed
 * parts are in and then clears them. Later pages go through loadNextPage, and updateLoadMoreState
 * keeps cursor and hasMoreData matched to the last page received.
 */
package com.dorbevo.sigma.run.pk

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragment.ValueParser
import app.dispatch2.ActionDispatcher
import app.lambdas.MultiActionCallback
import app.pk.observers.RankEndScrollListener
import app.pk.observers.SwitchClickListener
import app.pk.observers.SwitchOffsetChangedListener
import app.school.SchoolInfo
import app.school3.DayType
import app.school3.SchoolCalendarItem
import app.school3.SchoolDailyRankingResponse
import app.school3.SchoolRankInfo
import app.school3.SchoolRankingDetailResponse
import app.utils.CheckedMath
import com.airbnb.mvrx.MavericksView
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentPkRankEndBinding
import com.dorbevo.sigma.run.fragment.FragmentClickListener
import com.dorbevo.sigma.run.fragment.RunFragmentLambdaDispatcher
import com.dorbevo.sigma.run.pk.adapter.PkRankingAdapter
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import com.dorbevo.sigma.run.widget.CharSplitTextView
import devicecompat.ViewAnimUtils
import org.libpag.PAGFile
import unnamed.NumberFormatUtils

class PKRankEndFragment : BaseFragment(R.layout.fragment_pk_rank_end), MavericksView {

    override fun getPageId(): String = "school_pk_page"
    override fun getPageName(): String = "school_pk_rank_end_page"
    override fun getPageIndex(): Int = 86226

    /**
     * Set to null in onDestroyView. Every binding!! below must run between onViewCreated and
     * onDestroyView, or it throws.
     */
    @JvmField var binding: FragmentPkRankEndBinding? = null
    /**
     * A lazy delegate: the model is built on first read through CalendarStateFactory, which calls
     * requireActivity, so it must not be read before the fragment is attached.
     */
    val schoolCalendarViewModel by CalendarViewModelProvider(
        SchoolCalendarViewModel::class,
        CalendarStateFactory(this, SchoolCalendarViewModel::class, SchoolCalendarViewModel::class),
        SchoolCalendarViewModel::class
    )
    /**
     * Lazy in the same way, through RankingStateFactory, so the same attachment rule applies.
     */
    val rankingViewModel by RankingViewModelProvider(
        SchoolDailyRankingViewModel::class,
        RankingStateFactory(this, SchoolDailyRankingViewModel::class, SchoolDailyRankingViewModel::class),
        SchoolDailyRankingViewModel::class
    )

    /**
     * Created in onViewCreated around the calendar pager, and fed by the calendar data observer.
     */
    @JvmField var calendarManager: RankingCalendarManager? = null
    /**
     * Cursor for the next page. An empty value means there is no next page, and loadNextPage then
     * sets NO_MORE without a request.
     */
    var cursor: String = ""
    /**
     * Cleared by showEmptyRanking, and by updateLoadMoreState when a page is short or has no
     * cursor. reloadRanking sets it back to true.
     */
    var hasMoreData = true
    /**
     * Set when a first-page or next-page request starts. Cleared when a page or an error arrives,
     * or when refreshPageContent gets past its readiness check.
     */
    @JvmField var isRequestPending = false
    // True while a next-page request is running, as opposed to a full reload.
    @JvmField var isLoadingMore = false
    /**
     * The selected day. Its isFuture, type, date, month and dayOfMonth decide what is requested
     * and which header branch is shown. reloadRanking and loadNextPage return early while it or
     * its date is null.
     */
    @JvmField var rankingState: SchoolCalendarItem? = null
    /**
     * Assigned in onViewCreated. onDestroy calls stopFlip on it, so it must be assigned before the
     * fragment is destroyed.
     */
    lateinit var rankingAdapter: PkRankingAdapter
    /**
     * Assigned in onViewCreated, before onDestroyView unregisters it.
     */
    lateinit var loadMoreAdapter: LoadMoreWrapperAdapter
    /**
     * Becomes true only when the calendar observer gets non-null data. While it is false,
     * reloadRanking reloads the calendar instead of the ranking.
     */
    @JvmField var isCalendarLoaded = false
    /**
     * The day detail waiting to be rendered. refreshPageContent uses it and then sets it back to
     * null.
     */
    @JvmField var calendarData: SchoolRankingDetailResponse? = null
    /**
     * The first list page waiting to be rendered; cleared by refreshPageContent as well. Later
     * pages skip this field and are appended directly.
     */
    @JvmField var rankingPageData: SchoolDailyRankingResponse? = null
    // The header refresh waits for the day's detail and, for past days, the first page of the list.
    @JvmField var isDataReady = false
    /**
     * Set when the first list page arrives, or when an error arrives. Future days render without
     * waiting for it.
     */
    @JvmField var isPageReady = false

    /**
     * State reaches the view only through the onEach subscriptions in onViewCreated, so the
     * Mavericks invalidate hook has nothing to redraw.
     */
    override fun invalidate() {
    }

    /**
     * Flipping stops here, with the fragment, rather than in onDestroyView with the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        rankingAdapter.stopFlip()
    }

    /**
     * Unregisters the load-more wrapper and stops the animation while the binding still exists;
     * after this method, binding is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadMoreAdapter.unregister()
        val animView = binding!!.pkRankEndAnimView
        animView.stop()
        // Detaches the loaded PAG file from the view before the binding is dropped.
        animView.setComposition(null)
        binding = null
    }

    /**
     * The isPlaying check avoids pausing an animation that is already paused.
     */
    override fun onPause() {
        super.onPause()
        val view = binding!!.pkRankEndAnimView
        if (view.isPlaying) {
            view.pause()
        }
    }

    /**
     * onViewCreated sets the composition but never calls play, so this is also where the animation
     * first starts.
     */
    override fun onResume() {
        super.onResume()
        val view = binding!!.pkRankEndAnimView
        if (!view.isPlaying) {
            view.play()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPkRankEndBinding.bind(view)

        val currentBinding = binding!!
        currentBinding.pkRankEndTitleTv.alpha = 0f
        currentBinding.pkRankEndTitleTv.visibility = View.INVISIBLE

        // Falls back to CheckedMath.appContext when the fragment has no activity, so the asset
        // load still has a context to read from.
        val context: Context? = activity ?: CheckedMath.appContext
        val animView = currentBinding.pkRankEndAnimView
        animView.setComposition(PAGFile.Load(context?.assets, "pag/animation_pk_top_matching_bg.pag"))
        // In libpag a repeat count of 0 loops the animation without end.
        animView.setRepeatCount(0)
        currentBinding.pkRankEndAnimView.setScaleMode(1)

        // Makes the status bar and navigation bar transparent. titleBar lets ImmersionBar fit the
        // title layout under the status bar.
        val immersionBar = ImmersionBar.with(this)
        val color = ContextCompat.getColor(requireContext(), android.R.color.transparent)
        immersionBar.barParams.statusBarColor = color
        immersionBar.transparentBar()
        immersionBar.transparentNavigationBar()
        immersionBar.titleBar(currentBinding.pkRankEndTitleLayout).init()

        // Keep room for the status bar plus 50dp when the toolbar collapses.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The 50dp are converted with the system display metrics, not the fragment's resources.
        // For example, a 24px status bar at density 3 gives 24 + 150 = 174px.
        currentBinding.pkRankEndCollapsingToolbar.minimumHeight =
            statusBarHeight + android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 50f, android.content.res.Resources.getSystem().displayMetrics).toInt()

        // The RecyclerView gets the wrapper, not rankingAdapter, so the load states set through
        // setState show alongside the items. Nested scrolling is off because
        // pkRankEndListContainer does the scrolling, as its scroll listener and scrollTo show.
        rankingAdapter = PkRankingAdapter()
        loadMoreAdapter = LoadMoreWrapperAdapter(rankingAdapter)
        currentBinding.rvList.layoutManager = LinearLayoutManager(getContext())
        currentBinding.rvList.isNestedScrollingEnabled = false
        // Adapts the callback to the (SchoolRankInfo) -> Unit type that onItemClick expects. Each
        // clicked row is forwarded.
        rankingAdapter.onItemClick = MultiActionCallback(this, 23).let { click -> { rank: SchoolRankInfo -> click(rank); Unit } }
        currentBinding.rvList.adapter = loadMoreAdapter
        loadMoreAdapter.onLoadMore = ValueParser(this, 28).let { load -> { load.invoke(); Unit } }
        calendarManager = RankingCalendarManager(currentBinding.pkRankEndCalendarVp, RunFragmentLambdaDispatcher(this, 2))

        val onBack = ActionDispatcher(this, 19)
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is not added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = { onBack(this) }
        )

        // Debounced: a second click within 500ms of the first is ignored. The same applies to the
        // back icon below.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(currentBinding.pkRankEndTitleClickView, 500L, FragmentClickListener(this, 2))
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(currentBinding.pkRankEndBackIv, 500L, SwitchClickListener(this, 0))
        currentBinding.pkRankEndAppbar.addOnOffsetChangedListener(SwitchOffsetChangedListener(this, 0))
        currentBinding.pkRankEndListContainer.setOnScrollChangeListener(RankEndScrollListener(this))
        currentBinding.pkRankEndScrollTopIv.setOnClickListener(ActionClickListener(this, 28))

        // uniqueOnly delivers each changed calendarData value. A null value empties the list.
        // Non-null data goes to the calendar manager and sets isCalendarLoaded, so later reloads
        // skip the calendar.
        schoolCalendarViewModel.onEach(SchoolCalendarState::calendarData, uniqueOnly(null)) { data ->
            if (data == null) {
                showEmptyRanking()
                return@onEach
            }
            isCalendarLoaded = true
            calendarManager?.setCalendarData(data, true)
        }

        // Holds the day detail and tries to render. For past days the render still waits until the
        // first list page has come in.
        rankingViewModel.onEach(SchoolDailyRankingState::schoolRankingDetailResponse, uniqueOnly(null)) { data ->
            calendarData = data
            isDataReady = true
            refreshPageContent()
        }

        // Has two roles. During a next-page load the rows are appended (a null page appends
        // nothing) and paging is updated without touching the header. Otherwise the page is the
        // first one and is held for refreshPageContent.
        rankingViewModel.onEach(SchoolDailyRankingState::schoolRankingResponse, uniqueOnly(null)) { page ->
            if (isLoadingMore) {
                isRequestPending = false
                isLoadingMore = false
                rankingAdapter.appendItems(page?.rankInfoList ?: emptyList())
                updateLoadMoreState(page)
                return@onEach
            }
            rankingPageData = page
            isPageReady = true
            refreshPageContent()
        }

        // A non-empty error forces both ready flags, so refreshPageContent still runs with
        // whatever it holds. With a null detail, the header ends in one of the placeholder
        // branches and no list is shown.
        rankingViewModel.onEach(SchoolDailyRankingState::errorMessage, uniqueOnly(null)) {
            if (it.isNullOrEmpty()) return@onEach
            isRequestPending = false
            isLoadingMore = false
            isDataReady = true
            isPageReady = true
            refreshPageContent()
        }

        // Calendar errors change nothing, so isCalendarLoaded stays false and the next
        // reloadRanking asks for the calendar again.
        schoolCalendarViewModel.onEach(SchoolCalendarState::errorMessage, uniqueOnly(null)) {
        }

        // These fields outlive the view, so they are reset here before the first calendar load,
        // including when the view is recreated for the same fragment.
        isCalendarLoaded = false
        isDataReady = false
        isPageReady = false
        calendarData = null
        rankingPageData = null
        schoolCalendarViewModel.loadCalendar(true)
    }


    /**
     * Renders the header and list for the selected day from the held detail and page. Until they
     * are ready it returns and keeps them: future days need only isDataReady, other days need both
     * flags. For example, on a past day the detail arrives first and the call returns; the page
     * then arrives and the render runs. After a render, the flags and held data are cleared, so
     * each load renders once.
     */
    fun refreshPageContent(): Unit {
        if (activity == null || !isAdded || isRemoving || isDetached) return
        val canRefresh =
            if (rankingState?.isFuture == true) isDataReady else isDataReady && isPageReady
        if (!canRefresh) return
        val calendar = calendarData
        val ranking = rankingPageData
        if (activity != null && isAdded && !isRemoving && !isDetached) {
            // A drawStatus of 1 sends days that are neither future nor type 2 to the lucky-school
            // branch.
            val isMatchDay = calendar?.drawStatus == 1
            val statInfo = calendar?.statInfo
            val stateSnapshot = rankingState
            val currentBinding = binding!!

            if (stateSnapshot != null) {
                val curIncludedHeaderBinding = currentBinding.pkRankEndHeader
                ViewAnimUtils.show(curIncludedHeaderBinding.root)
                // Sets the adapter's day type before any list is bound in the branches below.
                rankingAdapter.dayType = DayType.Companion.fromValue(rankingState?.type)
                // Branch order matters: isFuture wins over type 2, and type 2 wins over
                // isMatchDay. Each branch shows exactly one of the event, rest-day and lucky info
                // views.
                when {
                    stateSnapshot.isFuture -> {
                        ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderRestDayInfo)
                        ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderLuckyInfo)
                        ViewAnimUtils.hide(currentBinding.pkRankEndPlaceholderShortIv)
                        ViewAnimUtils.show(curIncludedHeaderBinding.rankingHeaderEventInfo)
                        // The suffix is chosen by type 2 versus any other type.
                        val dayTypeText = if (stateSnapshot.type == 2) {
                            "\u4e3a\u6bd4\u8d5b\u65e5\uff0c\u5f85\u5f00\u8d5b"
                        } else {
                            "\u4e3a\u4f11\u8d5b\u65e5\uff0c\u5f85\u5f00\u5956"
                        }
                        val dayText = stateSnapshot.dayOfMonth
                        // When dayOfMonth already ends with the literal checked here, it is shown
                        // alone. Otherwise month, a fixed literal and dayOfMonth are joined before
                        // the suffix.
                        if (dayText != null && dayText.endsWith("\u67081")) {
                            curIncludedHeaderBinding.rankingHeaderEventInfo.text =
                                "${stateSnapshot.dayOfMonth}$dayTypeText"
                        } else {
                            curIncludedHeaderBinding.rankingHeaderEventInfo.text =
                                "${stateSnapshot.month}\u6708${stateSnapshot.dayOfMonth}$dayTypeText"
                        }
                        // Future days never show a list, even if a page was fetched for them.
                        showEmptyRanking()
                    }
                    stateSnapshot.type == 2 -> {
                        // A missing or non-positive total distance counts as no running: a null
                        // statInfo gives 0 and leads to the placeholder.
                        if ((statInfo?.totalDistance ?: 0L) <= 0L) {
                            showEmptyRanking()
                            curIncludedHeaderBinding.rankingHeaderEventInfo.text = "\u6682\u65e0\u5b66\u6821\u5f00\u8dd1"
                            ViewAnimUtils.show(curIncludedHeaderBinding.rankingHeaderEventInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderRestDayInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderLuckyInfo)
                            ViewAnimUtils.show(currentBinding.pkRankEndPlaceholderShortIv)
                            currentBinding.pkRankEndPlaceholderShortIv.setImageResource(R.drawable.ic_ranking_list_placeholder_no_school)
                        } else {
                            ViewAnimUtils.show(curIncludedHeaderBinding.rankingHeaderRestDayInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderLuckyInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderEventInfo)
                            // formatDistance returns a pair. first is the number text, shown split
                            // by the custom view; second is the unit label.
                            val distanceParts = NumberFormatUtils.formatDistance(statInfo?.totalDistance)
                            curIncludedHeaderBinding.rankingHeaderRestDayUnitTv.text = distanceParts.second
                            curIncludedHeaderBinding.rankingHeaderRestDayNumber.setSplitText(
                                distanceParts.first,
                                splitEveryChar = false,
                                specialChar = null,
                                defaultTextSize = 13f,
                                charMargin = 3,
                                minWidth = 14,
                                minHeight = 16,
                                splitLastChar = true,
                                boldText = false,
                                customFontResId = R.font.futura,
                                textStyle = 500,
                                lineHeightDp = 18
                            )
                            // Only the branches that have data bind the list. The others empty it
                            // through showEmptyRanking.
                            bindRankingList(ranking, calendar)
                        }
                    }
                    isMatchDay -> {
                        // A null statInfo or a count of 0 or less leads to the placeholder instead
                        // of the lucky counts.
                        if ((statInfo?.luckySchoolCount ?: 0) <= 0) {
                            showEmptyRanking()
                            ViewAnimUtils.show(curIncludedHeaderBinding.rankingHeaderEventInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderRestDayInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderLuckyInfo)
                            curIncludedHeaderBinding.rankingHeaderEventInfo.text =
                                "\u6682\u65e0\u5b66\u6821\u547d\u4e2d\u5e78\u8fd0\u6570"
                            ViewAnimUtils.show(currentBinding.pkRankEndPlaceholderShortIv)
                            currentBinding.pkRankEndPlaceholderShortIv.setImageResource(R.drawable.ic_ranking_list_placeholder_no_open)
                        } else {
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderEventInfo)
                            ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderRestDayInfo)
                            ViewAnimUtils.show(curIncludedHeaderBinding.rankingHeaderLuckyInfo)
                            // Both counts fall back to 0 when their fields are null.
                            val schoolCountText = (statInfo?.luckySchoolCount ?: 0).toString()
                            curIncludedHeaderBinding.rankingHeaderLuckySchoolCount.text = schoolCountText
                            val winCountText = (statInfo?.hasAwardUserCount ?: 0).toString()
                            curIncludedHeaderBinding.rankingHeaderWinCount.text = winCountText
                            bindRankingList(ranking, calendar)
                        }
                    }
                    else -> {
                        showEmptyRanking()
                        ViewAnimUtils.show(curIncludedHeaderBinding.rankingHeaderEventInfo)
                        ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderRestDayInfo)
                        ViewAnimUtils.hide(curIncludedHeaderBinding.rankingHeaderLuckyInfo)
                        curIncludedHeaderBinding.rankingHeaderEventInfo.text =
                            "\u5e78\u8fd0\u5b66\u6821\u5373\u5c06\u516c\u5e03"
                        ViewAnimUtils.show(currentBinding.pkRankEndPlaceholderShortIv)
                        currentBinding.pkRankEndPlaceholderShortIv.setImageResource(R.drawable.ic_ranking_list_placeholder_no_open)
                    }
                }
            }
            // Both the container and the list go back to the top after each render, so a newly
            // selected day starts at its first row.
            currentBinding.pkRankEndListContainer.scrollTo(0, 0)
            currentBinding.rvList.scrollToPosition(0)
        }
        // Runs after every render that gets past the readiness check. The next render must wait
        // for a fresh detail (and page) again.
        isRequestPending = false
        isLoadingMore = false
        isDataReady = false
        isPageReady = false
        calendarData = null
        rankingPageData = null
    }

    /**
     * Requests the page after cursor for the selected date. An empty cursor or hasMoreData false
     * sets NO_MORE and stops. A null date returns with no state change. isLoadingMore makes the
     * list observer append the result instead of rendering it again.
     */
    fun loadNextPage() {
        if (cursor == "" || !hasMoreData) {
            hasMoreData = false
            loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.NO_MORE)
            return
        }
        val date = rankingState?.date ?: return
        isRequestPending = true
        isLoadingMore = true
        loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.LOADING)
        rankingViewModel.launchRanking(date, cursor)
    }

    /**
     * Starts a fresh load for the selected day. Until the calendar has loaded, it asks for the
     * calendar again instead. After that, it resets paging and the ready flags, then asks for the
     * day detail, plus the first page on days that are not future.
     */
    fun reloadRanking(hideContent: Boolean) {
        if (activity == null || !isAdded || isRemoving || isDetached) return
        if (!isCalendarLoaded) {
            isCalendarLoaded = false
            isDataReady = false
            isPageReady = false
            calendarData = null
            rankingPageData = null
            schoolCalendarViewModel.loadCalendar(true)
            return
        }
        // With no selected day, nothing is requested and the paging state is left as it was.
        val date = rankingState?.date ?: return
        // The first page is asked for with an empty cursor, matching the "" passed to
        // launchRanking below.
        cursor = ""
        hasMoreData = true
        isRequestPending = true
        isLoadingMore = false
        isDataReady = false
        isPageReady = false
        calendarData = null
        rankingPageData = null
        // Hides the list, header, progress and placeholder until refreshPageContent and
        // bindRankingList show the new day.
        if (hideContent) {
            val currentBinding = binding!!
            ViewAnimUtils.hide(currentBinding.pkRankEndListProgress)
            ViewAnimUtils.hide(currentBinding.rvList)
            ViewAnimUtils.hide(currentBinding.pkRankEndHeader.root)
            ViewAnimUtils.hide(currentBinding.pkRankEndPlaceholderShortIv)
        }
        // Future days have no ranking list yet, only the day's detail.
        if (rankingState?.isFuture == true) {
            rankingViewModel.searchRanking(date)
        } else {
            rankingViewModel.searchRanking(date)
            rankingViewModel.launchRanking(date, "")
        }
    }

    /**
     * Works out the next cursor from a page. A page shorter than pageSize or with a blank cursorId
     * ends paging, and a null page counts as empty. For example, with pageSize 20: 20 rows and
     * cursorId "abc" give cursor "abc" and IDLE, while 12 rows give cursor "" and NO_MORE.
     */
    fun updateLoadMoreState(data: SchoolDailyRankingResponse?) {
        val list = data?.rankInfoList ?: emptyList()
        val id = data?.cursorId ?: ""
        if (list.size < rankingViewModel.pageSize || id.isBlank()) {
            cursor = ""
            hasMoreData = false
        } else {
            cursor = id
            hasMoreData = true
        }
        if (!hasMoreData) {
            loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.NO_MORE)
        } else {
            loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.IDLE)
        }
    }

    /**
     * Fills the adapter from a page plus the day's statInfo, sets paging from that page, then
     * shows the list. A detached fragment leaves the list untouched.
     */
    fun bindRankingList(results: SchoolDailyRankingResponse?, calendarData: SchoolRankingDetailResponse?): Unit {
        if (activity == null || !isAdded || isRemoving || isDetached) return
        val totalDistance = calendarData?.statInfo?.totalDistance
        // The formatted total distance is parsed as an Int and passed back as text. Text that is
        // not a whole number becomes the string "null".
        rankingAdapter.highlightColor =
            NumberFormatUtils.formatDistance(totalDistance, isIncludePlural = true).first.toIntOrNull().toString()
        // Copied into a new ArrayList, so removing and inserting the pinned row leaves the
        // response's own list unchanged.
        val rankingData = ArrayList(results?.rankInfoList ?: emptyList())
        val selfSchoolId = calendarData?.statInfo?.schoolId
        // Pin the user's own school to the top, dropping its entry from the first ten.
        if (!selfSchoolId.isNullOrBlank()) {
            // A non-blank schoolId means statInfo is non-null, so this return does not fire for
            // that case.
            val currentSchoolStat = calendarData?.statInfo ?: return
            // Only the first ten entries are searched, and only the first match is removed. For
            // example, if the own school is at index 3, it is removed and re-added at 0, so the
            // size stays the same; at index 15 it stays where it is and the list grows by one.
            rankingData.take(10).firstOrNull { it.schoolInfo?.schoolId == currentSchoolStat.schoolId }
                ?.let { rankingData.remove(it) }
            val selfRankInfo = SchoolRankInfo(
                schoolInfo = SchoolInfo(
                    schoolId = currentSchoolStat.schoolId,
                    name = currentSchoolStat.name,
                    badgeImgUrl = currentSchoolStat.badgeImgUrl
                ),
                ranking = currentSchoolStat.rankings,
                totalDistance = currentSchoolStat.currSchoolTotalDistance,
                totalWinUsers = currentSchoolStat.currSchoolHasAwardUserCount,
                totalRunUsers = currentSchoolStat.totalRunUsers,
                totalGifts = currentSchoolStat.totalGifts,
                schoolDynamicInfoList = currentSchoolStat.schoolDynamicInfoList,
                isMineSchool = true
            )
            // The pinned row is built from statInfo, not from a list entry, and is flagged
            // isMineSchool.
            rankingData.add(0, selfRankInfo)
        }
        // setItems replaces the adapter's content. updateLoadMoreState then takes the cursor from
        // this first page.
        rankingAdapter.setItems(rankingData)
        updateLoadMoreState(results)
        ViewAnimUtils.hide(binding!!.pkRankEndPlaceholderShortIv)
        ViewAnimUtils.show(binding!!.rvList)
    }


    /**
     * Empties and hides the list and ends paging. Callers set the placeholder and header. The
     * cursor is kept, but loadNextPage stops because hasMoreData is false.
     */
    fun showEmptyRanking(): Unit {
        ViewAnimUtils.hide(binding!!.rvList)
        rankingAdapter.setItems(emptyList())
        hasMoreData = false
    }

    /**
     * Visibility is written only when it changes, so repeated scroll callbacks don't set it again.
     * Hiding uses GONE.
     */
    fun setScrollTopVisible(show: Boolean): Unit {
        if (show) {
            if (binding!!.pkRankEndScrollTopIv.visibility != View.VISIBLE) {
                binding!!.pkRankEndScrollTopIv.visibility = View.VISIBLE
            }
            return
        }
        if (binding!!.pkRankEndScrollTopIv.visibility != View.GONE) {
            binding!!.pkRankEndScrollTopIv.visibility = View.GONE
        }
    }
}
