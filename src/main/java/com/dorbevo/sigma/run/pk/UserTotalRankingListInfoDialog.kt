/*
 * Shows a bottom sheet, 80% of the screen tall, with a school's header figures and a cursor-paged
 * list of its users' rankings. The caller sets rankingInfo before the view is created, because
 * onViewCreated reads it once to fill the header and request the first page. Every page request
 * goes through loadMoreRankings, which marks a request as running and calls the view model with
 * the stored cursor and the school id. The response subscription appends rows and stores the next
 * cursor; the error subscription shows the error footer. Requests start from the first load, from
 * the wrapper's onLoadMore and from scrolling to the bottom.
 */
package com.dorbevo.sigma.run.pk

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.R as BizCommonR
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogFragmentUserRankingListBinding
import com.dorbevo.sigma.run.pk.adapter.SchoolTotalRankingUserAdapter
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import app.school3.RnBridgeSchoolRankInfo
import devicecompat.ViewAnimUtils
import unnamed.NumberFormatUtils

class UserTotalRankingListInfoDialog : BottomSheetDialogFragment(), MavericksView {

    private val viewModel: SchoolDailyRankingViewModel by fragmentViewModel()

    private var binding: DialogFragmentUserRankingListBinding? = null

    /**
     * Read only in onViewCreated and loadMoreRankings; if it is null, the header stays empty and
     * no page is ever requested.
     */
    internal var rankingInfo: RnBridgeSchoolRankInfo? = null

    @JvmField var userAdapter: SchoolTotalRankingUserAdapter? = null
    @JvmField var loadMoreAdapter: LoadMoreWrapperAdapter? = null
    /**
     * Cursor for the next page: empty for the first request, then the last response's cursorId.
     */
    @JvmField var keyword: String = ""
    /**
     * Set before a request is sent and cleared by a response or error, so repeated triggers send
     * only one request at a time.
     */
    @JvmField var loadingMore = false
    /**
     * Starts true so the first request can go out, and turns false once a response comes back with
     * a blank cursor.
     */
    @JvmField var hasMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentUserRankingListBinding.inflate(inflater, container, false)
        // The binding is non-null here because it was just inflated.
        return binding!!.root
    }

    override fun onDestroyView() {
        // The wrapper is unregistered and dropped before the view goes, so later calls through
        // loadMoreAdapter?. do nothing.
        loadMoreAdapter?.unregister()
        loadMoreAdapter = null
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getTheme(): Int {
        // Uses the shared bottom-sheet theme from the common module instead of the default dialog
        // theme.
        return BizCommonR.style.CommonBottomSheetDialogTheme
    }

    // State changes are delivered through the onEach subscriptions.
    override fun invalidate() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.let { dialogInstance ->
            dialogInstance.findViewById<View?>(
                MaterialR.id.design_bottom_sheet
            )?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)

                // Example: a 2400 px screen gives a 1920 px sheet; the peek height is set to the
                // same value and the collapsed state is skipped, so the sheet opens fully
                // expanded.
                val screenHeight = resources.displayMetrics.heightPixels
                val targetHeight = (screenHeight * 0.8f).toInt()

                sheet.layoutParams.height = targetHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.peekHeight = targetHeight

                // Clears the sheet container's own background so the layout's background is what
                // shows.
                sheet.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        binding!!.closeIv.setOnClickListener {
            dismiss()
        }

        userAdapter = SchoolTotalRankingUserAdapter(requireContext())
        loadMoreAdapter = LoadMoreWrapperAdapter(userAdapter!!).also {
            // The wrapper's load-more hook goes through the same guarded method as the scroll
            // trigger, so the two cannot send duplicate requests.
            it.onLoadMore = { loadMoreRankings() }
        }
        binding!!.rv.layoutManager = LinearLayoutManager(context)
        binding!!.rv.adapter = loadMoreAdapter
        // Fires whenever the outer scroll view cannot scroll further down; the guards in
        // loadMoreRankings stop these repeated events from sending extra requests.
        binding!!.nsv.setOnScrollChangeListener { v, _, _, _, _ ->
            if (!v.canScrollVertically(1)) {
                loadMoreRankings()
            }
        }

        // uniqueOnly only delivers a response that differs from the previous one; rows are
        // appended, not replaced, so each delivery adds one page.
        viewModel.onEach(SchoolDailyRankingState::schoolDailyRankingUserResponse, uniqueOnly()) { response ->
            if (response != null) {
                userAdapter?.addItems(response.schoolUserRankingList.orEmpty())
                keyword = response.cursorId.orEmpty()
                // Example: cursorId "abc" makes keyword "abc" and keeps hasMore true; a null or
                // blank cursor makes keyword empty and hasMore false, so later calls do nothing.
                hasMore = !response.cursorId.isNullOrBlank()
            }
            if (response == null) return@onEach

            // The busy state is cleared only once a page has arrived; the empty state delivered on
            // start leaves the first request marked as running.
            loadingMore = false
            loadMoreAdapter?.setState(LoadMoreWrapperAdapter.LoadState.IDLE)
        }

        viewModel.onEach(SchoolDailyRankingState::errorMessage, uniqueOnly()) { message ->
            if (message != null) {
                // A null message is ignored, so loadingMore stays set until an actual error or a
                // page arrives.
                loadingMore = false
                loadMoreAdapter?.setState(LoadMoreWrapperAdapter.LoadState.ERROR)
            }
        }

        if (rankingInfo != null) {
            if (!rankingInfo?.schoolInfo?.name.isNullOrBlank()) {
                val schoolName = rankingInfo?.schoolInfo?.groupName
                val schoolBadge = rankingInfo?.schoolInfo?.badgeImgUrl
                val totalDistance = rankingInfo?.totalDistance
                val totalRunUsers = rankingInfo?.totalRunUsers
                val ranking = rankingInfo?.ranking
                if (!rankingInfo?.schoolInfo?.name.isNullOrBlank()) {
                    binding?.apply {
                        schoolNameTv.text = schoolName ?: ""
                        Glide.with(this@UserTotalRankingListInfoDialog)
                            .load(schoolBadge)
                            .centerCrop()
                            .placeholder(R.drawable.icon_place_holder)
                            .into(schoolAvatarIv)

                        ViewAnimUtils.gone(placeholderView)

                        // With no run users (null or 0 or less), the alternative text is shown; in
                        // both branches a ranking that is null or 0 or less is shown as "-".
                        if (totalRunUsers != null && totalRunUsers > 0) {
                            val rankingText = if (ranking != null && ranking > 0) {
                                ranking.toString()
                            } else {
                                "-"
                            }
                            dateDescTv.text = buildHighlightedText(
                                "${totalRunUsers}位\u2002有效开跑校友\u2002|\u2002排名 $rankingText"
                            )
                        } else {
                            val rankingText = if (ranking != null && ranking > 0) {
                                ranking.toString()
                            } else {
                                "-"
                            }
                            dateDescTv.text = buildHighlightedText(
                                "暂无有效开跑校友\u2002|\u2002排名 $rankingText"
                            )
                        }

                        val recyclerView = rv
                        val distanceLayout = totalNumLl
                        val imageView = tipIv

                        // A positive total distance shows the list and the total; otherwise the
                        // list and total are hidden and a tip image is shown instead, although the
                        // first page is still requested below.
                        if (totalDistance != null && totalDistance > 0) {
                            ViewAnimUtils.gone(imageView)
                            ViewAnimUtils.visible(recyclerView)
                            ViewAnimUtils.visible(distanceLayout)

                            // The pair returned gives the number in first and its unit in second,
                            // which are set into separate views.
                            val distance = NumberFormatUtils.formatDistance(totalDistance)
                            totalNumUnitTv.text = distance.second
                            totalNumTv.setSplitText(
                                distance.first,
                                true,
                                null,
                                28.0f,
                                charMargin = 6,
                                minWidth = 30,
                                minHeight = 34,
                                splitLastChar = false,
                                boldText = true,
                                customFontResId = R.font.futura,
                                textStyle = 700,
                                lineHeightDp = 34
                            )
                        } else {
                            ViewAnimUtils.gone(distanceLayout)
                            ViewAnimUtils.gone(recyclerView)
                            ViewAnimUtils.visible(imageView)

                            imageView.setImageResource(R.drawable.ic_ranking_user_list_no_run_bg)
                        }
                    }
                }

                // This first request uses the empty cursor and hasMore's initial true value.
                loadMoreRankings()
            }
        }

        ImmersionBar.with(this).init()
    }

    // Dims every '|' separator in the text.
    fun buildHighlightedText(text: String): SpannableString {
        // Example: text with pipes at 10 and 20 gets spans 10–11 and 20–21; each search resumes
        // one past the last pipe, and the loop ends when indexOf returns -1, so text without a
        // pipe comes back unstyled.
        val spannable = SpannableString(text)
        var pipeIndex = text.indexOf('|', 0)
        while (pipeIndex >= 0) {
            spannable.setSpan(
                ForegroundColorSpan("#33FFFFFF".toColorInt()),
                pipeIndex,
                pipeIndex + 1,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
            pipeIndex = text.indexOf('|', pipeIndex + 1)
        }
        return spannable
    }

    // Requests the next page when a school is set, no request is running and more data is available.
    fun loadMoreRankings() {
        val schoolName = rankingInfo?.schoolInfo?.schoolId
        if (!schoolName.isNullOrBlank() && !loadingMore && hasMore) {
            // This flag and the LOADING footer are set before the call, so scroll events that
            // arrive while the request runs return early.
            loadingMore = true
            loadMoreAdapter?.setState(LoadMoreWrapperAdapter.LoadState.LOADING)
            // Asks for 20 rows per page (the view model's page size), starting after the stored cursor.
            viewModel.launchRanking(keyword, schoolName)
        }
    }

    companion object {

    }
}
