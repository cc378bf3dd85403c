/*
 * Shows one school's ranking header and a paged list of its users for a single date in a bottom
 * sheet. createAndShow puts the school id, date, optional lucky number and calendar type into the
 * arguments bundle, which onCreate reads back; the SchoolRankInfo is set straight on the field
 * instead. onViewCreated sizes the sheet, wires the adapters and subscribes to three view-model
 * state fields: the detail response fills the header, the user response appends a page and moves
 * the cursor, and an error message ends the current load. loadData pages through users using the
 * loading, hasMore and pageToken fields.
 */
package com.dorbevo.sigma.run.pk

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.R as CommonR
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogFragmentUserRankingListBinding
import com.dorbevo.sigma.run.pk.adapter.SchoolDailyRankingUserAdapter
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import app.imagecolor.DateFormatUtils
import invite.GlobalMatchInfo
import app.school3.DayType
import app.school3.SchoolRankInfo
import unnamed.NumberFormatUtils
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import app.school4.SchoolRankingUserListFetch
import kotlinx.coroutines.launch
import devicecompat.ViewAnimUtils

class UserRankingListInfoDialog : BottomSheetDialogFragment(),
    MavericksView {


    companion object {
        fun createAndShow(
            fragmentManager: FragmentManager,
            rankInfo: SchoolRankInfo?,
            schoolId: String?,
            date: String?,
            calendarType: DayType,
            luckyNum: String?
        ): UserRankingListInfoDialog {
            val dialog = UserRankingListInfoDialog()
            dialog.rankingInfo = rankInfo
            val bundle = Bundle()
            bundle.putString("arg_school_id", schoolId)
            bundle.putString("arg_date", date)
            // A blank lucky number is never stored, so onCreate reads null for both null and blank
            // input.
            if (!luckyNum.isNullOrBlank()) {
                bundle.putString("arg_lucky_num", luckyNum)
            }
            // The enum travels as its int value, and onCreate turns it back into a DayType with
            // fromValue.
            bundle.putInt("arg_calendar_type", calendarType.value)

            dialog.arguments = bundle
            dialog.show(fragmentManager, "UserRankingListInfoDialog")
            return dialog
        }
    }

    /**
     * This is held only in this field and not in the arguments, so it is null whenever the
     * fragment is built without createAndShow.
     */
    private var rankingInfo: SchoolRankInfo? = null
    private var schoolId: String? = null
    private var date: String? = null
    private var luckyNum: String? = null
    private var calendarType: DayType = DayType.REST_DAY

    /**
     * This is assigned in onViewCreated before the response observer that appends pages to it is
     * registered.
     */
    lateinit var userAdapter: SchoolDailyRankingUserAdapter
    @JvmField var loadMoreAdapter: LoadMoreWrapperAdapter? = null
    @JvmField var loading = false
    /**
     * An empty token requests the first page, and each response replaces it with its cursorId.
     */
    @JvmField var pageToken = ""
    @JvmField var hasMore = true

    @JvmField var binding: DialogFragmentUserRankingListBinding? = null
    private val viewModel: SchoolDailyRankingViewModel by fragmentViewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        schoolId = arguments?.getString("arg_school_id")
        date = arguments?.getString("arg_date")
        luckyNum = arguments?.getString("arg_lucky_num")
        calendarType = DayType.Companion.fromValue(arguments?.getInt("arg_calendar_type"))
    }

    override fun getTheme(): Int {
        return CommonR.style.CommonBottomSheetDialogTheme
    }

    override fun invalidate() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogFragmentUserRankingListBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // The wrapper adapter is released before the view goes away, so the next onViewCreated
        // builds a fresh one.
        loadMoreAdapter?.unregister()
        loadMoreAdapter = null
        super.onDestroyView()
        // Once binding is null, renderRankingInfo returns early, which covers observers that fire
        // after the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val screenHeight = resources.displayMetrics.heightPixels
                // On a 2400 px tall screen, the sheet gets a fixed height of 1920 px, and the peek
                // height is set to match.
                val peekHeight = (screenHeight * 0.8f).toInt()
                bottomSheet.layoutParams.height = peekHeight  // 明确高度（约 80% 屏）
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Because the sheet opens expanded and skips the collapsed state, a drag down
                // dismisses it instead of stopping at the peek height.
                behavior.skipCollapsed = true
                behavior.peekHeight = peekHeight
                bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            }

        binding!!.closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }

        userAdapter = SchoolDailyRankingUserAdapter(
            requireContext(),
            calendarType
        )

        // Paging has two triggers, the wrapper's onLoadMore and the scroll view reaching its
        // bottom, and the guard in loadData stops them from starting duplicate requests.
        loadMoreAdapter = LoadMoreWrapperAdapter(userAdapter).also {
            it.onLoadMore = {
                loadData()
            }
        }
        binding!!.rv.layoutManager = LinearLayoutManager(context)

        binding!!.rv.adapter = loadMoreAdapter
        binding!!.nsv.setOnScrollChangeListener { v, _, _, _, _ ->
            // 滚动到底部时加载下一页
            if (!v.canScrollVertically(1)) {
                loadData()
            }
        }

        // uniqueOnly makes each subscription fire only for state values this view has not already
        // received, so a recreated view does not re-append old pages.
        viewModel.onEach(SchoolDailyRankingState::schoolRankingDetailResponse,
            uniqueOnly(null)
        ) { detail ->
            if (detail != null) {
                // The header reads the school's own figures from statInfo, as PKRankEndFragment
                // builds the pinned school's row.
                val statInfo = detail.statInfo
                // currSchoolHasAwardUserCount fills the leftWinUsers parameter, which drives the
                // prize count and whether the list is shown.
                renderRankingInfo(
                    statInfo?.name,
                    statInfo?.badgeImgUrl,
                    statInfo?.currSchoolTotalDistance,
                    statInfo?.totalRunUsers,
                    statInfo?.totalGifts,
                    statInfo?.currSchoolHasAwardUserCount,
                )
            }
        }

        viewModel.onEach(SchoolDailyRankingState::schoolDailyRankingUserResponse,
            uniqueOnly(null)
        ) { response ->
            if (response != null) {
                loading = false
                pageToken = response.cursorId ?: ""
                // The server returns a cursor only while more pages remain.
                hasMore = !response.cursorId.isNullOrBlank()
                // Pages are appended to the adapter's existing rows and never replace them.
                userAdapter.addData(response.schoolUserRankingList.orEmpty())
                // IDLE keeps paging enabled. NO_MORE marks the last page.
                loadMoreAdapter?.setState(
                    if (hasMore) LoadMoreWrapperAdapter.LoadState.IDLE
                    else LoadMoreWrapperAdapter.LoadState.NO_MORE
                )
            }
        }

        viewModel.onEach(SchoolDailyRankingState::errorMessage,
            uniqueOnly(null)
        ) { message ->
            if (message != null) {
                // hasMore and pageToken are left as they are, so the next trigger retries the same
                // page.
                loading = false
                loadMoreAdapter?.setState(LoadMoreWrapperAdapter.LoadState.ERROR)
            }
        }

        // With no date, nothing runs: no header, no search and no first page.
        date?.let { date ->
            rankingInfo?.also {
                // When rankInfo was passed in, the header renders from it directly (totalRunUsers
                // fills totalWinUsers and totalWinUsers fills leftWinUsers). Otherwise
                // searchRanking is called, and the detail observer renders the header later.
                renderRankingInfo(
                    it.schoolInfo?.name,
                    it.schoolInfo?.badgeImgUrl,
                    it.totalDistance,
                    it.totalRunUsers,
                    it.totalGifts,
                    it.totalWinUsers,
                )
            } ?: viewModel.searchRanking(date)
            loadData()
        }
        ImmersionBar.with(this).init()
    }


    /**
     * Every '|' gets its own one-character colour span. For "a | b", only index 2 is tinted, and
     * the search then resumes at index 3 until indexOf returns -1.
     */
    private fun highlightSeparators(fullText: String): SpannableString {
        @ColorInt val semiTransparentWhite = Color.parseColor("#33FFFFFF")
        val sp = SpannableString(fullText)
        var index = fullText.indexOf('|')
        while (index >= 0) {
            val span = ForegroundColorSpan(semiTransparentWhite)
            sp.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 查找下一个
            index = fullText.indexOf('|', index + 1)
        }
        return sp
    }

    fun renderRankingInfo(
        schoolName: String?,
        avatarImgUrl: String?,
        totalDistance: Long?,
        totalWinUsers: Long?,
        leftGiftNums: Long?,
        leftWinUsers: Long?
    ) {
        // The render is skipped when the fragment is no longer attached to a live activity,
        // because Glide.with(this) and the view updates need one.
        if (activity == null || !isAdded || isRemoving || isDetached) {
            return
        }
        val holder = binding ?: return
        val date = date ?: return
        holder.schoolNameTv.text = schoolName ?: ""
        Glide.with(this)
            .load(avatarImgUrl).centerCrop()
            .placeholder(R.drawable.icon_place_holder)
            .into(holder.schoolAvatarIv)


        // The stored date string is reformatted into a short month/day label that prefixes every
        // header line below.
        val dateDesc = DateFormatUtils.reformatDate(date, "M月d号")
        // On a match day, the header shows the runner count and total distance. On any other day
        // type, it shows distance, gifts and the lucky-number result.
        val finalStage = calendarType == DayType.MATCH_DAY
        holder.apply {
            if (finalStage) {
                ViewAnimUtils.hide(prizeCountLl)
                if (totalWinUsers != null && totalWinUsers > 0) {
                    // For example, 12 runners produce the date label, an en space, "12" and the
                    // runner caption.
                    dateDescTv.text = dateDesc + "\u2002" + totalWinUsers + "位有效开跑校友"
                } else {
                    dateDescTv.text = dateDesc + "\u2002" + "暂无有效开跑校友"
                }
                // A positive distance shows the list and the split digit display. A zero or
                // missing distance hides both and shows a placeholder image.
                if (totalDistance != null && totalDistance > 0) {
                    // 比赛期展示 totalDistance 且>0
                    ViewAnimUtils.hide(tipIv)
                    ViewAnimUtils.show(rv)
                    ViewAnimUtils.show(totalNumLl)
                    val formateDistance = NumberFormatUtils.formatDistance(totalDistance)
                    totalNumUnitTv.text = formateDistance.second
                    // The formatted number goes to the split-digit view together with luckyNum,
                    // and the unit goes to the separate unit text.
                    totalNumTv.setSplitText(
                        formateDistance.first,
                        true,
                        luckyNum,
                        28f,
                        charMargin = 6,
                        minWidth = 30,
                        minHeight = 34,
                        splitLastChar = false,
                        boldText = true,
                        customFontResId = R.font.futura,
                        textStyle = 700,
                        lineHeightDp = 34,
                    )
                } else {
                    ViewAnimUtils.hide(totalNumLl)
                    ViewAnimUtils.hide(rv)
                    ViewAnimUtils.show(tipIv)
                    // The placeholder image depends on the GlobalMatchInfo checks, and the same
                    // pair of checks picks the image in every empty state below.
                    if (GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isInGame()) {
                        tipIv.setImageResource(R.drawable.ic_ranking_user_list_no_run_bg)
                    } else {
                        tipIv.setImageResource(R.drawable.ic_ranking_end_user_list_no_run_bg)
                    }
                }
            } else {
                ViewAnimUtils.hide(totalNumLl)
                var dateDescStr = ""
                if (totalDistance != null && totalDistance > 0) {
                    val formateDistance = NumberFormatUtils.formatDistance(totalDistance)
                    // Each prefix ends with an en-space-wrapped '|', which highlightSeparators
                    // later dims.
                    dateDescStr = "比赛日\u2002" + formateDistance.first + formateDistance.second + "\u2002|\u2002"
                } else {
                    dateDescStr = "暂无有效开跑校友\u2002|\u2002"
                }

                // Any positive gift count shows the prize row and the gift caption. The list is
                // then shown only if some users won.
                if (leftGiftNums != null && leftGiftNums > 0) {
                    ViewAnimUtils.show(prizeCountLl)
                    dateDescTv.text =
                        highlightSeparators(dateDescStr + dateDesc + "\u2002掉落" + leftGiftNums + "个运动周边")
                    // A missing winner count is shown as "0" rather than left blank.
                    val prizeCount = (leftWinUsers ?: 0L).toString()
                    prizeCountTv.text = prizeCount
                    if (leftWinUsers != null && leftWinUsers > 0) {
                        ViewAnimUtils.show(rv)
                        ViewAnimUtils.hide(tipIv)
                    } else {
                        ViewAnimUtils.hide(rv)
                        ViewAnimUtils.show(tipIv)
                        if (GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isInGame()) {
                            tipIv.setImageResource(R.drawable.ic_ranking_user_list_no_prize_bg)
                        } else {
                            tipIv.setImageResource(R.drawable.ic_ranking_end_user_list_no_prize_bg)
                        }
                        val layoutParams = holder.tipIv.layoutParams
                        if (layoutParams is LinearLayout.LayoutParams) {
                            // The placeholder is pulled up by 25 dp, converted with the system
                            // display metrics, but only when the view's parent uses LinearLayout
                            // params.
                            layoutParams.topMargin = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                -25f,
                                Resources.getSystem().displayMetrics
                            ).toInt()
                            holder.tipIv.layoutParams = layoutParams
                        }
                    }
                } else {
                    // With no gifts, the prize row and list are hidden and the header reports that
                    // the school's lucky number missed.
                    ViewAnimUtils.hide(prizeCountLl)
                    ViewAnimUtils.hide(rv)
                    ViewAnimUtils.show(tipIv)
                    if (GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isInGame()) {
                        tipIv.setImageResource(R.drawable.ic_ranking_user_list_no_lucy_bg)
                    } else {
                        tipIv.setImageResource(R.drawable.ic_ranking_end_user_list_no_lucy_bg)
                    }
                    dateDescTv.text =
                        highlightSeparators(dateDescStr + dateDesc + "\u2002" + "学校未押中幸运数")

                }
            }
        }

    }

    fun loadData() {
        // A missing date, a load already in flight, or no further pages all make this a no-op.
        val date = date ?: return
        if (loading || !hasMore) return
        // loading is reset only by the response or error observers, so a fetch that never updates
        // state blocks all further paging.
        loading = true
        loadMoreAdapter?.setState(LoadMoreWrapperAdapter.LoadState.LOADING)
        // Each request asks for 20 users after pageToken, using an empty school id when none was
        // supplied.
        viewModel.viewModelScope.launch { viewModel.SchoolRankingUserListFetch(pageToken, 20, date, schoolId.orEmpty()) }
    }
}
