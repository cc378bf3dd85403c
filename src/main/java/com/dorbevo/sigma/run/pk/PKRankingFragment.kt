/*
 * Drives a daily school ranking page: a calendar pager picks a day, and that day's date is sent to
 * the ranking view model to get a school detail and a cursor-paged ranking list. The calendar
 * subscription selects the day and calls refreshData(false), which reaches reloadData. The detail
 * and list subscriptions park their results in pendingSchool and pendingRanking and raise canFlush
 * and rankingReady. flushPendingUpdate binds both together once the selected day has what it
 * needs, and waits for a running pull refresh to end through pendingUpdate. Later list pages are
 * appended when loadMore has set both isLoadingMore and isPendingRefresh, and every reload resets
 * the shared flags and cursor.
 */
package com.dorbevo.sigma.run.pk

import app.pk.observers.PkRankingSubscriptionCollector
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.Utils
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentPkRankingBinding
import com.dorbevo.sigma.run.pk.adapter.PkRankingAdapter
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.rungame.viewmodel.UserSchoolViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import app.school3.DayType
import app.school3.SchoolCalendarItem
import app.school3.SchoolDailyRankingResponse
import app.school3.SchoolRankInfo
import app.school3.SchoolRankingDetailResponse
import invite.GlobalMatchInfo
import com.hjq.toast.Toaster
import app.tracking.TrackEvent
import app.tracking.Tracker
import app.zalnoren.proto.EventType
import app.school.SchoolInfo
import devicecompat.hide
import devicecompat.show
import unnamed.NumberFormatUtils.Companion.formatDistance

/**
 * Implements MavericksView with an empty invalidate, so all UI updates come from the onEach
 * subscriptions registered in onViewCreated. The binding is set in onViewCreated and set back to
 * null in onDestroyView. Most methods dereference it with !!, so they must only run while the view
 * exists.
 */
class PKRankingFragment : BaseFragment(R.layout.fragment_pk_ranking), MavericksView {

    private val schoolCalendarViewModel: SchoolCalendarViewModel by fragmentViewModel()
    val rankingViewModel: SchoolDailyRankingViewModel by fragmentViewModel()
    val userSchoolViewModel: UserSchoolViewModel by fragmentViewModel()

    @JvmField var binding: FragmentPkRankingBinding? = null
    /**
     * Holds the coroutine started in onResume that reloads the calendar; onPause cancels it, and
     * each resume cancels any earlier one before starting a new one.
     */
    private var calendarJob: Job? = null
    @JvmField var calendarManager: RankingCalendarManager? = null

    var isJoinSuccess = false
    /**
     * The selected calendar day, set by the calendar subscription and by the calendar manager's
     * day callback. Its date is passed as schoolId to both ranking requests, and its isFuture and
     * type choose the header branch in bindSchoolData. While it is null, reloadData and loadMore
     * return without sending a request.
     */
    @JvmField var userSchoolInfo: SchoolCalendarItem? = null
    /**
     * Deferred bind captured by flushPendingUpdate while a pull refresh is running; the
     * refresh-state listener runs it and clears it once refreshing stops.
     */
    var pendingUpdate: (() -> Unit)? = null
    /**
     * Becomes true on the first calendar emission; until then reloadData goes through
     * refreshData(true) so that a day can be chosen first.
     */
    private var calendarReady = false
    /**
     * canFlush means the school detail for the current request has arrived, and rankingReady means
     * the first list page has. Every reload and every flush clears both, so a stale half never
     * combines with a new one.
     */
    @JvmField var canFlush = false
    @JvmField var rankingReady = false

    @JvmField var pendingRanking: SchoolDailyRankingResponse? = null
    @JvmField var pendingSchool: SchoolRankingDetailResponse? = null

    /**
     * An empty string means there is no next page; updateLoadMoreState sets it from the response
     * cursor.
     */
    private var cursor = ""
    @JvmField var hasMore = true
    /**
     * When loadMore sets both flags, the next list response is appended as a page. reloadData sets
     * only isLoadingMore, so the first page still goes through the pending-and-flush path.
     */
    @JvmField var isLoadingMore = false
    @JvmField var isPendingRefresh = false
    /**
     * True only while the app bar is fully expanded (offset 0); updateRefreshEnabled also requires
     * the outer scroll view to be at the top.
     */
    @JvmField var refreshEnabled = true

    lateinit var rankingAdapter: PkRankingAdapter
    lateinit var loadMoreAdapter: LoadMoreWrapperAdapter
    /**
     * True until the first bindSchoolData finishes. On that first pass the list bind is delayed by
     * 200 ms and the list content fades in.
     */
    @JvmField var isFirstBind = true

    /**
     * With scroll true, clears every pending flag and asks the calendar to load again with true,
     * leaving the ranking reload to the calendar subscription. With false, reloads the current day
     * directly. The user school info is fetched on either path.
     */
    fun refreshData(scroll: Boolean) {
        if (scroll) {
            calendarReady = false
            canFlush = false
            rankingReady = false
            pendingSchool = null
            pendingRanking = null
            schoolCalendarViewModel.loadCalendar(true)
        } else {
            reloadData(false)
        }
        userSchoolViewModel.fetchUserSchoolInfo()
    }

    /**
     * Requests the next page of the current day with the stored cursor. Example: after a first
     * page with fewer than pageSize entries, cursor is empty, so this marks NO_MORE and returns
     * without a request.
     */
    fun loadMore() {
        if (cursor == "" || !hasMore) {
            hasMore = false
            loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.NO_MORE)
            return
        }
        val schoolId = userSchoolInfo?.date ?: return
        // Setting both flags routes the coming list response to appendItems instead of the pending
        // bind.
        isLoadingMore = true
        isPendingRefresh = true
        loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.LOADING)
        rankingViewModel.launchRanking(schoolId, cursor)
    }

    /**
     * Starts a fresh request for the selected day, resetting paging to the first page and
     * discarding any half-collected detail or list.
     */
    fun reloadData(showLoading: Boolean) {
        if (!isAdded || isRemoving || isDetached || activity == null) return
        if (!calendarReady) {
            refreshData(true)
            return
        }
        val schoolId = userSchoolInfo?.date ?: return
        // The first page is always fetched with an empty cursor, so paging restarts from the top.
        cursor = ""
        hasMore = true
        // isPendingRefresh stays false, so the list subscription treats the answer as a first
        // page, not an appended one.
        isLoadingMore = true
        isPendingRefresh = false
        canFlush = false
        rankingReady = false
        pendingSchool = null
        pendingRanking = null
        if (showLoading) {
            binding!!.pkRankingListProgress.hide()
            binding!!.rvList.hide()
            binding!!.pkRankingHeader.root.hide()
            binding!!.pkRankingPlaceholderShortIv.hide()
            binding!!.pkRankingPlaceholderLongLl.hide()
        }
        // A future day asks only for the school detail, and flushPendingUpdate then waits for
        // canFlush alone. Other days also request the first list page.
        if (userSchoolInfo?.isFuture == true) {
            rankingViewModel.searchRanking(schoolId)
        } else {
            rankingViewModel.searchRanking(schoolId)
            rankingViewModel.launchRanking(schoolId, "")
        }
    }

    /**
     * Binds the collected detail and list once the selected day has what it needs, then clears all
     * pending state for the next request.
     */
    fun flushPendingUpdate() {
        if (activity == null || !isAdded || isRemoving || isDetached) return
        val isJoin = userSchoolInfo?.isFuture == true
        // A future day has no ranking list, so only the school data is awaited
        val ready = if (isJoin) canFlush else (canFlush && rankingReady)
        if (!ready) return
        // The values are copied into locals before the fields are cleared below, so the deferred
        // lambda keeps this request's data.
        val schoolState = pendingSchool
        val rankingState = pendingRanking
        pendingUpdate = { bindSchoolData(rankingState, schoolState) }
        val pullRefresh = binding!!.pkRankingPullRefresh
        // While refreshing, the data is bound once the refresh has finished
        if (pullRefresh.refreshing) {
            // Stopping the refresh lets the refresh-state listener set in onViewCreated run
            // pendingUpdate once refreshing reads false.
            pullRefresh.setRefreshing(false)
        } else {
            pendingUpdate = null
            bindSchoolData(rankingState, schoolState)
        }
        isLoadingMore = false
        isPendingRefresh = false
        canFlush = false
        rankingReady = false
        pendingSchool = null
        pendingRanking = null
    }

    /**
     * Derives paging state from a list response: a page shorter than pageSize, or a blank
     * cursorId, ends paging. Example with pageSize 20: 20 entries with cursorId "c2" keep paging
     * with cursor "c2". Fifteen entries, or 20 entries with a blank cursorId, set cursor to empty
     * and show NO_MORE. A null response counts as an empty page.
     */
    fun updateLoadMoreState(state: SchoolDailyRankingResponse?) {
        val list = state?.rankInfoList ?: emptyList()
        val nextCursor = state?.cursorId ?: ""
        if (list.size < rankingViewModel.pageSize || nextCursor.isBlank()) {
            cursor = ""
            hasMore = false
        } else {
            cursor = nextCursor
            hasMore = true
        }
        if (hasMore) {
            loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.IDLE)
        } else {
            loadMoreAdapter.setState(LoadMoreWrapperAdapter.LoadState.NO_MORE)
        }
    }

    /**
     * Fills the list adapter from the first page, pins the user's own school at the top, updates
     * paging and records an impression event.
     */
    fun bindRankingList(
        rankingState: SchoolDailyRankingResponse?,
        schoolState: SchoolRankingDetailResponse?
    ) {
        if (!isAdded || isRemoving || isDetached || activity == null) return
        rankingAdapter.highlightColor =
            formatDistance(schoolState?.statInfo?.totalDistance, compact = true).first.trim()
        // Copied into a new list, so removing and inserting the own school does not change the
        // response's list.
        val items = ArrayList(rankingState?.rankInfoList ?: emptyList())
        val selfSchoolId = schoolState?.statInfo?.schoolId
        if (!selfSchoolId.isNullOrBlank()) {
            val selfSchool = schoolState!!.statInfo!!
            // The own school is pinned to the top instead of its place in the first page
            val current = items.find {
                it.schoolInfo?.schoolId == selfSchool.schoolId
            }
            // Example: page [A, B, Own, C] becomes [Own, A, B, C]. If the own school is not in the
            // page, the list grows by one, so [A, B, C] becomes [Own, A, B, C].
            if (current != null) items.remove(current)
            // The pinned row is rebuilt from statInfo, with true as its last argument, rather than
            // reusing the entry from the page.
            val schoolModel = SchoolInfo(selfSchool.schoolId, selfSchool.name, selfSchool.badgeImgUrl)
            items.add(
                0,
                SchoolRankInfo(
                    schoolModel,
                    selfSchool.rankings,
                    selfSchool.rankingTrend,
                    selfSchool.currSchoolTotalDistance,
                    selfSchool.totalRunUsers,
                    selfSchool.totalGifts,
                    selfSchool.currSchoolHasAwardUserCount,
                    selfSchool.schoolDynamicInfoList,
                    true
                )
            )
        }
        rankingAdapter.setItems(items)
        // Paging is judged on the response's own list size, before the pinned row was added.
        updateLoadMoreState(rankingState)
        binding!!.pkRankingPlaceholderShortIv.hide()
        binding!!.pkRankingPlaceholderLongLl.hide()
        binding!!.rvList.show()
        // When no day is selected, the event reports date_type 1.
        val dateType = userSchoolInfo?.type ?: 1
        val tracker = Tracker.get()
        val event = TrackEvent.Builder()
        event.eventId = 97205
        event.pageName = "school_pk_daily_events"
        event.eventName = "school_pk_daily_events_schools"
        event.putString("school_pk_school_name", GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name ?: "")
        event.putInt(dateType, "date_type")
        event.eventType = EventType.IMPRESSION
        tracker.track(event)
    }

    /**
     * Clears and hides the list and stops paging; the load-more footer state is left as it was.
     */
    private fun showEmptyRankingList() {
        binding!!.rvList.hide()
        rankingAdapter.setItems(emptyList())
        hasMore = false
    }

    /**
     * Shows the header for the selected day and the top section, then resets scroll. The header
     * branches are checked in order. A future day shows a dated waiting tip and an empty list. A
     * match day (type 2) shows the own school's total distance and the list, or an empty state
     * when the distance is zero or below. Otherwise drawStatus 1 shows lucky counts and the list,
     * or an empty state when luckySchoolCount is zero or below. Anything else shows the
     * not-yet-published tip.
     */
    fun bindSchoolData(
        scheduleState: SchoolDailyRankingResponse?,
        school: SchoolRankingDetailResponse?,
    ) {
        if (activity == null || !isAdded || isRemoving || isDetached) return
        // drawStatus 1 is the only value treated as published.
        val isLuckyPublished = school?.drawStatus == 1
        val selfSchool = school?.statInfo
        val day = userSchoolInfo
        if (day != null) {
            val header = binding!!.pkRankingHeader
            header.root.show()
            // The adapter's dayType follows the selected day's type before any list bind.
            rankingAdapter.dayType = DayType.Companion.fromValue(userSchoolInfo?.type)
            val luckyLl = header.itemRankingSchoolLl
            val distanceLl = header.itemRankingTotalLl
            val tipsTv = header.itemRankingHeaderTipTv
            if (day.isFuture) {
                distanceLl.hide()
                luckyLl.hide()
                binding!!.pkRankingPlaceholderShortIv.hide()
                binding!!.pkRankingPlaceholderLongLl.show()
                tipsTv.show()
                // Type 2 picks the match-day suffix; any other type picks the rest-day suffix.
                val suffix = if (day.type == 2) {
                    "为比赛日，待开赛"
                } else {
                    "为休赛日，待开奖"
                }
                // The first day of a month already carries the month in its text
                if (day.dayOfMonth?.contains("月1") == true) {
                    tipsTv.text = day.dayOfMonth + suffix
                } else {
                    // Example: month "5" and dayOfMonth "12" give the tip "5月12" followed by the
                    // suffix.
                    tipsTv.text = "${day.month}月${day.dayOfMonth}$suffix"
                }
                showEmptyRankingList()
            } else if (day.type == 2) {
                // A missing statInfo or distance counts as 0, which takes the empty branch.
                val distance = selfSchool?.totalDistance ?: 0L
                if (distance <= 0L) {
                    showEmptyRankingList()
                    tipsTv.text = "暂无学校开跑"
                    tipsTv.show()
                    distanceLl.hide()
                    luckyLl.hide()
                    binding!!.pkRankingPlaceholderShortIv.show()
                    binding!!.pkRankingPlaceholderShortIv.setImageResource(R.drawable.ic_ranking_list_placeholder_no_school)
                    binding!!.pkRankingPlaceholderLongLl.hide()
                } else {
                    distanceLl.show()
                    luckyLl.hide()
                    tipsTv.hide()
                    val formatted = formatDistance(selfSchool?.totalDistance)
                    header.itemRankingHeaderTotalNumUnitTv.text = formatted.second
                    header.itemRankingHeaderTotalNumTv.setSplitText(
                        formatted.first,
                        defaultTextSize = 13f,
                        boldText = true,
                        customFontResId = R.font.futura,
                        textStyle = 500
                    )
                    // On the first bind the list is bound 200 ms later through the RecyclerView's
                    // message queue. isFirstBind is flipped at the end of this call, so later
                    // binds are direct.
                    if (isFirstBind) {
                        try {
                            binding!!.rvList.postDelayed({
                                bindRankingList(scheduleState, school)
                            }, 200L)
                        } catch (e: Exception) {
                            Unit
                        }
                    } else {
                        bindRankingList(scheduleState, school)
                    }
                }
            } else if (isLuckyPublished) {
                // Missing counts show as 0.
                val hitCount = selfSchool?.luckySchoolCount ?: 0
                if (hitCount <= 0) {
                    showEmptyRankingList()
                    tipsTv.show()
                    distanceLl.hide()
                    luckyLl.hide()
                    tipsTv.text = "暂无学校命中幸运数"
                    binding!!.pkRankingPlaceholderShortIv.show()
                    binding!!.pkRankingPlaceholderShortIv.setImageResource(R.drawable.ic_ranking_list_placeholder_no_open)
                    binding!!.pkRankingPlaceholderLongLl.hide()
                } else {
                    tipsTv.hide()
                    distanceLl.hide()
                    luckyLl.show()
                    header.itemRankingSchoolLuckyNumTv.text = (selfSchool?.luckySchoolCount ?: 0).toString()
                    header.itemRankingPeopleLuckyNumTv.text = (selfSchool?.hasAwardUserCount ?: 0).toString()
                    if (isFirstBind) {
                        try {
                            binding!!.rvList.postDelayed({
                                bindRankingList(scheduleState, school)
                            }, 200L)
                        } catch (e: Exception) {
                            Unit
                        }
                    } else {
                        bindRankingList(scheduleState, school)
                    }
                }
            } else {
                showEmptyRankingList()
                tipsTv.show()
                distanceLl.hide()
                luckyLl.hide()
                tipsTv.text = "幸运学校即将公布"
                binding!!.pkRankingPlaceholderShortIv.show()
                binding!!.pkRankingPlaceholderShortIv.setImageResource(R.drawable.ic_ranking_list_placeholder_no_open)
                binding!!.pkRankingPlaceholderLongLl.hide()
            }
        }

        // The top section is handled after the header whichever header branch ran. A null detail
        // only raises a toast and leaves the top section untouched.
        if (school == null) {
            Toaster.show("获取校园数据出错")
        } else {
            // The own school's badge, rank and trend are shown only when statInfo has a non-blank
            // schoolId; a null rank shows "--".
            if (!school.statInfo?.schoolId.isNullOrBlank()) {
                val selfInfo = school.statInfo!!
                Glide.with(this).load(selfInfo.badgeImgUrl).centerCrop().placeholder(R.drawable.icon_place_holder)
                    .into(binding!!.pkRankingTotalImgIv)
                binding!!.pkRankingTotalNumTv.text = selfInfo.rankings?.toString() ?: "--"
                setRankingTrendIcon(selfInfo.rankingTrend, binding!!.pkRankingTotalStateIv)
            }
            val topList = school.top3RankingList
            // With no top entries, all top-three views are hidden and the no-ranking background is
            // used.
            if (topList.isNullOrEmpty()) {
                setPlaceholderVisibility(showPlaceholder = false, showLoading = false, showMatching = true)
            } else {
                // The own school total row appears only when the own school id is present.
                setPlaceholderVisibility(
                    showPlaceholder = true,
                    showLoading = !school.statInfo?.schoolId.isNullOrBlank(),
                    showMatching = false
                )
                // Only the first three entries are drawn; later indices fall through the when
                // without effect.
                topList.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            Glide.with(this).load(item.schoolInfo?.badgeImgUrl).centerCrop().placeholder(R.drawable.icon_place_holder)
                                .into(binding!!.pkRankingTop1Iv)
                            setRankingTrendIcon(item.rankingTrend, binding!!.pkRankingTop1StateIv)
                        }
                        1 -> {
                            Glide.with(this).load(item.schoolInfo?.badgeImgUrl).centerCrop().placeholder(R.drawable.icon_place_holder)
                                .into(binding!!.pkRankingTop2Iv)
                            setRankingTrendIcon(item.rankingTrend, binding!!.pkRankingTop2StateIv)
                        }
                        2 -> {
                            Glide.with(this).load(item.schoolInfo?.badgeImgUrl).centerCrop().placeholder(R.drawable.icon_place_holder)
                                .into(binding!!.pkRankingTop3Iv)
                            setRankingTrendIcon(item.rankingTrend, binding!!.pkRankingTop3StateIv)
                        }
                    }
                }
            }
        }

        // Both the outer scroll view and the list go back to the top, so a newly chosen day starts
        // at its first row.
        binding!!.pkRankingListContainer.scrollTo(0, 0)
        binding!!.rvList.scrollToPosition(0)
        // The list content is made transparent, then faded to opaque in a posted runnable after
        // this bind.
        if (isFirstBind) {
            binding!!.pkRankingListContent.alpha = 0f
            isFirstBind = false
            val listContent = binding!!.pkRankingListContent
            listContent.post {
                listContent.animate().alpha(1f).start()
            }
        }
    }

    /**
     * One switch controls all top-three badges, borders, trend and text views, the click area and
     * the leaf animation view. showLoading drives the own school total row. showMatching picks the
     * background drawable, with true choosing the no-ranking background.
     */
    private fun setPlaceholderVisibility(
            showPlaceholder: Boolean,
            showLoading: Boolean,
            showMatching: Boolean,
    ) {
        val show = if (showPlaceholder) View.VISIBLE else View.GONE
        binding!!.pkRankingTop1BroderIv.visibility = show
        binding!!.pkRankingTop1Iv.visibility = show
        binding!!.pkRankingTop1StateIv.visibility = show
        binding!!.pkRankingTop1TextIv.visibility = show
        binding!!.pkRankingTop2BroderIv.visibility = show
        binding!!.pkRankingTop2Iv.visibility = show
        binding!!.pkRankingTop2StateIv.visibility = show
        binding!!.pkRankingTop2TextIv.visibility = show
        binding!!.pkRankingTop3BroderIv.visibility = show
        binding!!.pkRankingTop3Iv.visibility = show
        binding!!.pkRankingTop3StateIv.visibility = show
        binding!!.pkRankingTop3TextIv.visibility = show
        binding!!.pkRankingTopClickView.visibility = show
        binding!!.pkRankingAnimView2.visibility = show

        if (showLoading) {
            binding!!.pkRankingTotalLl.show()
        } else {
            binding!!.pkRankingTotalLl.hide()
        }

        if (showMatching) {
            binding!!.pkRankingBgIv.setImageResource(R.drawable.ic_ranking_no_bg)
        } else {
            binding!!.pkRankingBgIv.setImageResource(R.drawable.ic_ranking_bg)
        }
    }

    /**
     * Toggles the scroll-to-top icon, changing visibility only when it differs from the target;
     * the scroll listener calls it with scrollY > 0.
     */
    fun setLoadingVisible(visible: Boolean) {
        val viewBinding = binding!!
        if (visible) {
            if (viewBinding.pkRankingScrollTopIv.visibility != View.VISIBLE) {
                viewBinding.pkRankingScrollTopIv.visibility = View.VISIBLE
            }
        } else if (viewBinding.pkRankingScrollTopIv.visibility != View.GONE) {
            viewBinding.pkRankingScrollTopIv.visibility = View.GONE
        }
    }

    /**
     * Trend -1 shows the decrease icon and 1 shows the increase icon; any other value, including
     * null and 0, hides the view.
     */
    private fun setRankingTrendIcon(hasMatch: Int?, view: AppCompatImageView){
        when(hasMatch){
            -1 ->{
                view.show()
                view.setImageResource(R.drawable.icon_ranking_decrease)
            }
            1 ->{
                view.show()
                view.setImageResource(R.drawable.icon_ranking_increase)
            }
            else ->{
                view.hide()
            }
        }
    }

    /**
     * Stops the adapter's flipping when the fragment itself is destroyed, after its view is
     * already gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        rankingAdapter.stopFlip()
    }

    /**
     * Both PAG views are stopped and their compositions dropped before the binding is nulled.
     * After this, every binding!! access throws until a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadMoreAdapter.unregister()
        val topAnimView = binding!!.pkRankingAnimView
        topAnimView.stop()
        topAnimView.setComposition(null)
        val leafView = binding!!.pkRankingAnimView2
        leafView.stop()
        leafView.setComposition(null)
        binding = null
    }

    /**
     * Pauses both animations and cancels the calendar job, so no calendar reload runs while
     * paused.
     */
    override fun onPause() {
        super.onPause()
        if (binding!!.pkRankingAnimView.isPlaying) {
            binding!!.pkRankingAnimView.pause()
        }
        if (binding!!.pkRankingAnimView2.isPlaying) {
            binding!!.pkRankingAnimView2.pause()
        }
        calendarJob?.cancel()
        calendarJob = null
    }

    /**
     * Only the top background is resumed here; the leaf animation paused in onPause is not
     * restarted. Each resume reloads the calendar with false, and the result reaches the calendar
     * subscriptions if the calendar data changed.
     */
    override fun onResume() {
        super.onResume()
        if (!binding!!.pkRankingAnimView.isPlaying) {
            binding!!.pkRankingAnimView.play()
        }
        calendarJob?.cancel()
        calendarJob = null
        calendarJob = viewLifecycleOwner.lifecycleScope.launch {
            schoolCalendarViewModel.loadCalendar(false)
        }
    }

    /**
     * Loads the top background animation: the matching animation only when the given type equals
     * DayType.MATCH_DAY.value, and the other animation for any other type.
     */
    fun playTopBackground(matchDays: Int) {
        val path = if (matchDays == DayType.MATCH_DAY.value) {
            "pag/animation_pk_top_matching_bg.pag"
        } else {
            "pag/animation_pk_top_no_matching_bg.pag" // 非比赛日
        }
        // The activity's assets are used when attached, with Utils.getApp() as the fallback.
        val pagContext = activity ?: Utils.getApp()
        val pagView = binding!!.pkRankingAnimView
        pagView.setComposition(PAGFile.Load(pagContext?.assets, path))
        // A repeat count of 0 makes the PAG view loop without end.
        pagView.setRepeatCount(0)
        val topAnimView = binding!!.pkRankingAnimView
        if (!topAnimView.isPlaying) {
            topAnimView.play()
        }
    }

    /**
     * Sets up views, listeners and view model subscriptions, then starts the first load with
     * refreshData(true). calendarManager is created before the calendar subscription that reads
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPkRankingBinding.bind(view)
        // The is_join_success argument lets one later user school response trigger a reload once
        // the user has joined.
        isJoinSuccess = arguments?.getBoolean("is_join_success", false) ?: false
        // The top-three views start hidden until the first detail arrives.
        setPlaceholderVisibility(showPlaceholder = false, showLoading = false, showMatching = false)

        binding!!.pkRankingTitleTv.alpha = 0f
        binding!!.pkRankingTitleTv.visibility = View.INVISIBLE

        val topContext = activity ?: Utils.getApp()
        val topAnimView = binding!!.pkRankingAnimView
        topAnimView.setComposition(PAGFile.Load(topContext?.assets, "pag/animation_pk_top_matching_bg.pag"))
        topAnimView.setRepeatCount(0)
        // 叶子
        val leafContext = activity ?: Utils.getApp()
        val leafView = binding!!.pkRankingAnimView2
        leafView.setComposition(PAGFile.Load(leafContext?.assets, "pag/animation_leaf.pag"))
        // The leaf animation plays once, while the top background loops.
        leafView.setRepeatCount(1)
        binding!!.pkRankingAnimView.setScaleMode(1)
        binding!!.pkRankingAnimView2.setScaleMode(1)

        // The root stays invisible, and the app bar sits 500 dp above its place, until the posted
        // runnable reveals the root and slides the app bar down.
        binding!!.pkRankingRoot.alpha = 0f
        val appBarOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 500f, Resources.getSystem().displayMetrics
        ).toInt()
        binding!!.pkRankingAppbar.translationY = -appBarOffset.toFloat()
        binding!!.pkRankingAppbar.post {
            // The binding may already be null if the view was destroyed before the runnable ran.
            val viewBinding = binding ?: return@post
            viewBinding.pkRankingRoot.alpha = 1f
            viewBinding.pkRankingAppbar.animate().translationY(0f).start()
        }

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(android.R.color.transparent)
        immersionBar.transparentBar()
        immersionBar.transparentNavigationBar()
        immersionBar.titleBar(binding!!.pkRankingTitleLayout).init()
        val barHeight = ImmersionBar.getStatusBarHeight(this)
        // The collapsed toolbar keeps the status bar height plus 50 dp, so the title bar stays
        // clear of the status bar.
        binding!!.pkRankingCollapsingToolbar.minimumHeight = barHeight + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 50f, Resources.getSystem().displayMetrics
        ).toInt()

        rankingAdapter = PkRankingAdapter()
        loadMoreAdapter = LoadMoreWrapperAdapter(rankingAdapter)
        binding!!.rvList.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off for the list; scroll position is tracked on
        // pkRankingListContainer instead.
        binding!!.rvList.isNestedScrollingEnabled = false
        // Tapping a ranking row reloads the current day with the loading views hidden.
        rankingAdapter.onItemClick = {
            reloadData(true)
        }
        // The RecyclerView gets the wrapper, which adds the load-more footer around rankingAdapter
        // and calls onLoadMore.
        binding!!.rvList.adapter = loadMoreAdapter
        loadMoreAdapter.onLoadMore = {
            loadMore()
        }
        val loadingView = binding!!.loadingView
        binding!!.pkRankingPullRefresh.setLoadingView(loadingView)
        // Pull refresh reloads the current day without reloading the calendar.
        binding!!.pkRankingPullRefresh.setOnRefreshListener {
            refreshData(false)
        }

        // Runs the deferred bind left by flushPendingUpdate once refreshing has stopped.
        binding!!.pkRankingPullRefresh.setOnRefreshStateChanged {
            updateRefreshEnabled()
            if (!binding!!.pkRankingPullRefresh.refreshing) {
                pendingUpdate?.invoke()
                pendingUpdate = null
            }
        }
        binding!!.pkRankingPullRefresh.setOnDragProgress { _, _ ->
        }

        // Picking a day in the pager makes it the selected day and reloads its data with the
        // loading views hidden.
        calendarManager = RankingCalendarManager(binding!!.pkRankingCalendarVp) { day ->
            userSchoolInfo = day
            reloadData(true)
        }

        binding!!.pkRankingCalendarVp.registerOnPageChangeCallback(InitCalendarCallback())

        // Back, whether from the system or the back icon below, finishes the activity.
        this.requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finish()
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingShareIv, 500L) {
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingGiftIv, 500L) {
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingTopClickView, 500L) {
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingTitleIv, 500L) {
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingBackIv, 500L) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingJoinSchoolLl, 500L) {
        }

        ClickUtils.applySingleDebouncing(binding!!.pkRankingInviteBtnTv, 500L) {
        }

        // Refresh is allowed only while the app bar is fully expanded.
        binding!!.pkRankingAppbar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                refreshEnabled = verticalOffset == 0
                updateRefreshEnabled()
            }
        )

        binding!!.pkRankingListContainer.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                setLoadingVisible(scrollY > 0)
                updateRefreshEnabled()
            }
        )

        // Returns both the outer scroll view and the app bar to their top positions.
        binding!!.pkRankingScrollTopIv.setOnClickListener {
            binding!!.pkRankingListContainer.scrollTo(0, 0)
            binding!!.pkRankingAppbar.setExpanded(true)
        }

        binding!!.loadingView.show()
        binding!!.loadingView.playAnimation()
        schoolCalendarViewModel.onEach(SchoolCalendarState::calendarData, uniqueOnly()) { calendar ->
            calendarReady = true
            // Reloading happens only when the calendar brings days; its default day becomes the
            // selected one.
            val days = calendar?.calendarList
            val manager = calendarManager
            if (manager != null && !days.isNullOrEmpty()) {
                manager.setDays(days)
                manager.updateWeeks()
                manager.scrollToSelected()
                // The manager's selected day after setDays becomes userSchoolInfo.
                // refreshData(false) then reaches reloadData, which now passes the calendarReady
                // check.
                userSchoolInfo = manager.selectedDay
                refreshData(false)
            }
        }
        // Detail responses set canFlush; null values are ignored.
        rankingViewModel.onEach(SchoolDailyRankingState::schoolRankingDetailResponse, uniqueOnly()) { ranking ->
            if (ranking != null) {
                pendingSchool = ranking
                canFlush = true
                flushPendingUpdate()
            }
        }
        rankingViewModel.onEach(SchoolDailyRankingState::schoolRankingResponse, uniqueOnly()) { list ->
            if (list == null) return@onEach
            // Appended pages bypass the pending bind and go straight to the adapter.
            if (isLoadingMore && isPendingRefresh) {
                isLoadingMore = false
                isPendingRefresh = false
                rankingAdapter.appendItems(list.rankInfoList.orEmpty())
                updateLoadMoreState(list)
            } else {
                // A first page waits in pendingRanking until the detail is also there.
                pendingRanking = list
                rankingReady = true
                flushPendingUpdate()
            }
        }
        // An error clears the load-more flags and ends the pull refresh; canFlush and rankingReady
        // are left as they were.
        rankingViewModel.onEach(SchoolDailyRankingState::errorMessage, uniqueOnly()) { error ->
            if (error != null) {
                isLoadingMore = false
                isPendingRefresh = false
                binding?.pkRankingPullRefresh?.setRefreshing(false)
            }
        }
        // A custom subscription id keeps this second subscription to calendarData apart from the
        // first one.
        schoolCalendarViewModel.onEach(SchoolCalendarState::calendarData, uniqueOnly("top_background")) { calendar ->
            // The top background follows the type of the calendar's default day.
            val dateType = calendarManager?.selectedDay?.type ?: calendar?.calendarList?.firstOrNull { it.isToday }?.type
            // Falls back to the rest-day background when neither a selected day nor today's entry
            // gives a type.
            playTopBackground(dateType ?: DayType.REST_DAY.value)
        }
        userSchoolViewModel.onEach(UserSchoolState::userSchoolResponse, uniqueOnly()) { userSchool ->
            val joined = userSchool?.userSchoolInfo != null
            // The join row shows only while the response has no userSchoolInfo.
            binding?.pkRankingJoinSchoolLl?.visibility = if (joined) View.GONE else View.VISIBLE
            // isJoinSuccess is cleared first, so the reload happens only once.
            if (joined && isJoinSuccess) {
                isJoinSuccess = false
                reloadData(true)
            }
        }
        // The invite row (badge, button and content text) follows the user school response.
        userSchoolViewModel.onEach(UserSchoolState::userSchoolResponse, uniqueOnly("invite"), PkRankingSubscriptionCollector(this))
        lifecycleScope.launch {
            binding?.pkRankingAnimView2?.play()
        }
        // Starts the chain: calendar load, then day selection, then the ranking requests.
        refreshData(true)

        val tracker = Tracker.get()
        val event = TrackEvent.Builder()
        event.eventId = 97202
        event.pageName = "school_pk_daily_events"
        event.eventName = "school_pk_daily_events_headline"
        event.putString("school_pk_school_name", GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name ?: "")
        event.eventType = EventType.IMPRESSION
        tracker.track(event)
    }

    override fun invalidate() {}

    override fun getPageName(): String = "school_pk_ranking_page"

    override fun getPageId(): String = "school_pk_page"

    override fun getPageIndex(): Int = 86226

    fun updateRefreshEnabled() {
        // Pull refresh is enabled only when the app bar is expanded and the outer scroll view is
        // at scrollY 0.
        val atTop = binding!!.pkRankingListContainer.scrollY == 0
        binding!!.pkRankingPullRefresh.setRefreshEnabled(refreshEnabled && atTop)
    }

    /**
     * Disables pull refresh while the calendar pager is dragged or settling. When the pager is
     * idle, it enables refresh and then reapplies the app bar and scroll checks, which may disable
     * it again.
     */
    inner class InitCalendarCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            binding!!.pkRankingPullRefresh.setRefreshEnabled(state == ViewPager2.SCROLL_STATE_IDLE)
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                updateRefreshEnabled()
            }
        }
    }
}
