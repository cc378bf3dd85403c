/*
 * Shows a bottom sheet with a school's end-of-ranking summary above a paged list of its users.
 * onViewCreated sizes the sheet, builds the list adapters, subscribes to the view model's page and
 * error state, fills the header from rankEndData and requests the first page. After that,
 * loadNextPage is driven by the load-more adapter and the scroll listener. isLoading, hasMore and
 * pageKey are shared between loadNextPage and the page subscription: a request sets isLoading, and
 * a received page or an error clears it. rankEndData must be set before the view is created, or
 * the header stays unfilled and no page is ever requested.
 */
package com.dorbevo.sigma.run.pk

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogRankEndUserRankingListBinding
import com.dorbevo.sigma.run.pk.adapter.SchoolTotalRankingUserAdapter
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel

import app.school3.RnBridgeSchoolRankInfo
import unnamed.NumberFormatUtils
import devicecompat.hide
import devicecompat.show

class UserRankEndListInfoDialog : BottomSheetDialogFragment(), MavericksView {

    private val viewModel: SchoolDailyRankingViewModel by fragmentViewModel()

    /**
     * Set in onCreateView and cleared in onDestroyView; the `!!` reads in onViewCreated depend on
     * it being non-null between those two calls.
     */
    private var binding: DialogRankEndUserRankingListBinding? = null
    /**
     * Read by onViewCreated and loadNextPage; when it is null or its school id is null or blank,
     * neither fills the header nor sends a request.
     */
    internal var rankEndData: RnBridgeSchoolRankInfo? = null
    @JvmField var rankingAdapter: SchoolTotalRankingUserAdapter? = null
    @JvmField var loadMoreAdapter: LoadMoreWrapperAdapter? = null
    /**
     * Empty before the first page; after each page it holds that page's cursorId, or empty when
     * the cursor is null.
     */
    @JvmField var pageKey: String = ""
    /**
     * Stops a second request while one is pending, since the scroll listener and the load-more
     * adapter can both call loadNextPage for the same bottom position.
     */
    @JvmField var isLoading = false
    /**
     * Becomes false once a page arrives with a null or blank cursor, after which loadNextPage
     * sends nothing more.
     */
    @JvmField var hasMore = true

    override fun getTheme(): Int = com.sellafen.slytherin.biz_common.R.style.CommonBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_rank_end_user_ranking_list, container, false)
        binding = DialogRankEndUserRankingListBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        // The wrapper is released before the view goes away; onViewCreated builds a new one for
        // each new view.
        loadMoreAdapter?.unregister()
        loadMoreAdapter = null
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.let { dialog ->
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // The sheet is 80% of the screen height, e.g. 2400 px gives 1920 px; with the peek
                // height equal to that and collapse skipped, it opens fully expanded at that
                // height.
                val screenHeight = resources.displayMetrics.heightPixels
                val customHeight = (screenHeight * 0.8f).toInt()
                it.layoutParams.height = customHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.peekHeight = customHeight
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        binding!!.dialogRankEndCloseIv.setOnClickListener {
            dismiss()
        }

        rankingAdapter = SchoolTotalRankingUserAdapter(requireContext())
        // The list shows the ranking adapter through the load-more wrapper, whose callback goes
        // through the same guards in loadNextPage.
        loadMoreAdapter = LoadMoreWrapperAdapter(rankingAdapter!!).apply {
            onLoadMore = {
                loadNextPage()
            }
        }

        binding!!.dialogRankEndRv.apply {
            layoutManager = LinearLayoutManager(this@UserRankEndListInfoDialog.context)
            adapter = loadMoreAdapter
        }

        // 设置滚动监听
        binding!!.dialogRankEndNsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            val child = v.getChildAt(0)
            // Fires when the scrolled content reaches the bottom, e.g. child 3000 px, view 1000
            // px, scrollY 2000 gives 3000 <= 3000; repeated firings at the bottom are stopped by
            // isLoading.
            if (child.measuredHeight <= v.measuredHeight + scrollY) {
                // 到达底部，加载更多
                loadNextPage()
            }
        })

        // With uniqueOnly, the same page object is appended only once. A null page leaves the
        // loading flag, the cursor and the list as they are.
        viewModel.onEach(SchoolDailyRankingState::schoolDailyRankingUserResponse, uniqueOnly()) { page ->
            if (page != null) {
                isLoading = false
                pageKey = page.cursorId.orEmpty()
                // A null or blank cursor means this was the last page.
                hasMore = !page.cursorId.isNullOrBlank()
                rankingAdapter?.addItems(page.schoolUserRankingList.orEmpty())
            }
        }

        // An error clears only the loading flag, so the next loadNextPage retries with the same
        // pageKey; uniqueOnly means a repeated identical message triggers nothing.
        viewModel.onEach(SchoolDailyRankingState::errorMessage, uniqueOnly()) { error ->
            if (error != null) {
                isLoading = false
            }
        }

        // Nothing is shown or requested unless the school id is non-blank.
        rankEndData?.let { data ->
            if (!data.schoolInfo?.schoolId.isNullOrBlank()) {
                val schoolName = data.schoolInfo?.name
                val badgeImgUrl = data.schoolInfo?.badgeImgUrl
                val totalDistance = data.totalDistance
                val totalRunUsers = data.totalRunUsers
                val ranking = data.ranking
                val schoolId = data.schoolInfo?.schoolId

                if (!schoolId.isNullOrBlank()) {
                    binding?.let {
                        it.dialogRankEndSchoolNameTv.text = schoolName ?: ""
                        Glide.with(this).load(badgeImgUrl)
                            .centerCrop().placeholder(R.drawable.icon_place_holder)
                            .into(it.dialogRankEndSchoolAvatarIv)
                        // A null, zero or negative runner count shows "0".
                        if (totalRunUsers != null && totalRunUsers > 0) {
                            it.dialogRankEndUserNumTv.text = totalRunUsers.toString()
                        } else {
                            it.dialogRankEndUserNumTv.text = "0"
                        }
                        // Ranks 1 to 3 show a medal icon and the top-3 background, ranks above 3
                        // show the number, and a null or non-positive rank shows "-"; the `else`
                        // of the `when` is never reached because ranking is already within 1 to 3
                        // there.
                        if (ranking != null && ranking > 0) {
                            if (ranking > 3) {
                                it.dialogRankEndSchoolRankIv.hide()
                                it.dialogRankEndSchoolRankTv.show()
                                it.dialogRankEndSchoolRankDescTv.show()
                                it.dialogRankEndSchoolRankTv.text = ranking.toString()
                                it.dialogRankEndTitleBgIv.setBackgroundResource(R.drawable.bg_bottom_dialog_title)
                                it.dialogRankEndTop3BgIv.hide()
                            } else {
                                it.dialogRankEndTop3BgIv.show()
                                it.dialogRankEndSchoolRankIv.show()
                                // INVISIBLE keeps the two text views' space in the layout while
                                // the icon is shown.
                                it.dialogRankEndSchoolRankTv.visibility = View.INVISIBLE
                                it.dialogRankEndSchoolRankDescTv.visibility = View.INVISIBLE
                                val rankIcon = when (ranking) {
                                    1 -> R.drawable.ic_rank_top1
                                    2 -> R.drawable.ic_rank_top2
                                    3 -> R.drawable.ic_rank_top3
                                    else -> R.drawable.ic_rank_top3
                                }
                                it.dialogRankEndSchoolRankIv.setImageResource(rankIcon)
                                it.dialogRankEndTitleBgIv.setBackgroundResource(R.drawable.bg_bottom_dialog_title1)
                            }
                        } else {
                            it.dialogRankEndSchoolRankIv.hide()
                            it.dialogRankEndSchoolRankTv.show()
                            it.dialogRankEndSchoolRankDescTv.show()
                            it.dialogRankEndSchoolRankTv.text = "-"
                            it.dialogRankEndTitleBgIv.setBackgroundResource(R.drawable.bg_bottom_dialog_title)
                            it.dialogRankEndTop3BgIv.hide()
                        }
                        // With no positive distance the user list is hidden behind a placeholder
                        // image and the total shows "0"; the unit text is left as it was.
                        if (totalDistance != null && totalDistance > 0) {
                            it.dialogRankEndTipIv.hide()
                            it.dialogRankEndRv.show()
                            val formattedDistance = NumberFormatUtils.formatDistance(
                                totalDistance,
                                0,
                                false,
                                true,
                                false,
                                false
                            ).first
                            it.dialogRankEndTotalNumTv.text = formattedDistance
                            // The unit is added from 10,000,000 up, e.g. 12,000,000 gets it and
                            // 9,999,999 does not.
                            val addUnit = totalDistance >= 10_000_000L
                            if (addUnit) {
                                it.dialogRankEndTotalNumUnitTv.text = "万"
                            } else {
                                it.dialogRankEndTotalNumUnitTv.text = ""
                            }
                        } else {
                            it.dialogRankEndRv.hide()
                            it.dialogRankEndTipIv.show()
                            it.dialogRankEndTipIv.setImageResource(R.drawable.ic_ranking_end_user_list_no_run_bg1)
                            it.dialogRankEndTotalNumTv.text = "0"
                        }
                    }
                }
                // Requests the first page with the empty pageKey; this runs even when the list was
                // hidden for zero distance.
                loadNextPage()
            }
        }

        ImmersionBar.with(this).init()
    }

    /**
     * Sends a request only when the school id is non-blank, no request is pending and more pages
     * remain; it marks the wrapper as loading before asking the view model.
     */
    fun loadNextPage() {
        val schoolId = rankEndData?.schoolInfo?.schoolId
        if (!schoolId.isNullOrBlank()) {
            if (!isLoading && hasMore) {
                isLoading = true
                loadMoreAdapter?.setState(LoadMoreWrapperAdapter.LoadState.LOADING)
                // Each request asks for 20 users (the view model's page size) after pageKey for
                // the current school.
                viewModel.launchRanking(pageKey, schoolId)
            }
        }
    }

    /**
     * Left empty because state is consumed through the onEach subscriptions in onViewCreated.
     */
    override fun invalidate() {

    }

    companion object
}
