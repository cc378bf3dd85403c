/*
 * Shows a school's user ranking inside a parent fragment's NestedScrollView and fetches ranking
 * pages through the view model for the period type and school id passed in arguments. onCreate
 * reads the arguments. onViewCreated then requests the first page, registers a view-lifecycle
 * observer that reloads on each resume while visible, and wires scroll listeners. The
 * ivScrollToBottom visibility is recomputed from both the inner RecyclerView position and the
 * parent's scroll offset. Every lookup into the parent's view runs inside try/catch, so a missing
 * parent only logs an error.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentSchoolGameRunlistBinding
import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel
import kotlinx.coroutines.launch
import app.log.AppLog
import app.school3.SchoolUserRankingRequest
import by.kirich1409.viewbindingdelegate.viewBinding

class SchoolRunListFragment : BaseFragment(R.layout.fragment_school_game_runlist), MavericksView {

    val viewModel: SchoolRunListViewModel by fragmentViewModel()
    /**
     * Used as periodType in each ranking request. Stays 3 only when the fragment has no arguments
     * at all.
     */
    var rankTag = 3
    /**
     * Stays empty when no school id was supplied.
     */
    var schoolId = ""

    companion object {
        /**
         * The Bundle keys written here must match the ones read in onCreate.
         */
        fun newInstance(
            rankInternalTag: Int,
            pkSchoolId: String
        ): SchoolRunListFragment {
            val fragment = SchoolRunListFragment()
            val args = Bundle()
            args.putInt("rank_internal_tag", rankInternalTag)
            args.putString("pk_school_id", pkSchoolId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key. So arguments without "rank_internal_tag" give
        // 0, not 3; the fallback applies only when arguments is null.
        rankTag = arguments?.getInt("rank_internal_tag") ?: 3
        schoolId = arguments?.getString("pk_school_id") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.ivScrollToBottom.setOnClickListener {
            stopScrolling()
        }

        viewModel.onAsync(
            SchoolUserRankState::schoolUserRankAsync,
            uniqueOnly(),
            onFail = { },
            onSuccess = { }
        )

        // Bound to the view lifecycle, so the observer is dropped together with the view and
        // reloads only while it exists.
        viewLifecycleOwner.lifecycle.addObserver(ChangeTabContentObserver(this,rankTag))
        if(viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
            loadRankPage(rankTag)
        }

        // Each request asks for 20 rows of the period selected by rankTag.
        val request = SchoolUserRankingRequest(schoolId = schoolId, limit = 20, periodType = rankTag)
        viewModel.fetchSchoolUserRanking(request)

        lifecycleScope.launch {}

        try {
            // requireParentFragment throws when this fragment is not nested; the catch below then
            // leaves no scroll listeners attached. A parent without nested_scroll_view gives null,
            // and only the RecyclerView listener is added.
            val nestedScrollView = requireParentFragment().view?.findViewById<NestedScrollView>(R.id.nested_scroll_view)
            nestedScrollView?.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                updateScrollToBottomButton(scrollY)
            }
            // Feeds the parent's current offset into the button check on every list scroll, so
            // both scroll sources update it.
            viewBinding.rvSchoolRunList.addOnScrollListener(ScrollListener(nestedScrollView, this))
            AppLog.logDebug("SchoolRunListFragment","滚动监听设置成功")
        } catch (e: Exception) {
            AppLog.logError("SchoolRunListFragment", "设置滚动监听失败: ${e.message}")
        }

    }

    private class ScrollListener(
        private val nestedScrollView: NestedScrollView?,
        private val fragment: SchoolRunListFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A null scroll view counts as offset 0, meaning the parent is not scrolled.
            val scrollY = nestedScrollView?.scrollY ?: 0
            fragment.updateScrollToBottomButton(scrollY)
        }
    }

    /**
     * The button is hidden only when the list is at its top, scrollY is at most 100, and
     * hasCollapsed is false. With no app bar, scrollY 80 at the list top hides it. With an app bar
     * present, any scrollY above 0 shows it.
     */
    fun updateScrollToBottomButton(scrollY: Int) {
        try{
            val layoutManager = viewBinding.rvSchoolRunList.layoutManager as? LinearLayoutManager
            // An empty list gives NO_POSITION (-1), so reachedListTop is false and the button
            // stays visible.
            val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0

            val firstItemView = layoutManager?.findViewByPosition(firstVisibleItem)
            // A missing view for that position counts as top 0, which still counts as reached.
            val firstItemTop = firstItemView?.top ?: 0
            val reachedListTop = firstVisibleItem == 0 && firstItemTop >= 0

            val appBarLayout = requireParentFragment().view?.findViewById<AppBarLayout>(R.id.app_bar_layout)
            // When the app bar is found, the result depends only on whether scrollY is above 0;
            // without it, the result is false.
            val hasCollapsed = appBarLayout?.let {
                it.totalScrollRange
                scrollY > 0
            } ?: false

            val shouldHideButton = reachedListTop && !(scrollY > 100) && !hasCollapsed

            viewBinding.ivScrollToBottom.visibility = if (shouldHideButton) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            AppLog.logError("SchoolRunListFragment", "更新按钮显示状态失败: ${e.message}")
        }
    }

    fun stopScrolling() {
        try {
            // 停止 RecyclerView 的滚动
            viewBinding.rvSchoolRunList.stopScroll()

            val nestedScrollView = requireParentFragment().view?.findViewById<NestedScrollView>(R.id.nested_scroll_view)
            nestedScrollView?.apply {
                scrollTo(0, scrollY)
            }
            
            AppLog.logDebug("SchoolRunListFragment","已停止所有正在进行的滚动")
        } catch (e: Exception) {
            AppLog.logError("SchoolRunListFragment", "停止滚动失败: ${e.message}")
        }
    }

    /** Jumps the list and the parent's scroll view back to the top without a long smooth scroll. */
    fun scrollToTopOptimized() {
        try {
            // Jumps straight to position 0 without animating through the items in between.
            viewBinding.rvSchoolRunList.scrollToPosition(0)
            val nestedScrollView = requireParentFragment().view?.findViewById<NestedScrollView>(R.id.nested_scroll_view)
            nestedScrollView?.scrollTo(0, 0)
            // Passes 0 rather than reading the offset, because the parent was just set to 0.
            updateScrollToBottomButton(0)
            AppLog.logDebug("SchoolRunListFragment","已滚动到顶部")
        } catch (e: Exception) {
            AppLog.logError("SchoolRunListFragment", "滚动到顶部失败: ${e.message}")
        }
    }

    /**
     * tabPosition is fixed when the observer is built, so later changes to rankTag do not affect
     * it.
     */
    private class ChangeTabContentObserver(private val fragment: SchoolRunListFragment, val tabPosition: Int) : LifecycleEventObserver{
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if(event == Lifecycle.Event.ON_RESUME){
                // Fragment.isVisible also requires the fragment to be added, not hidden, and its
                // view attached, so hidden tabs skip the reload.
                if(fragment.isVisible){
                    AppLog.logDebug("SchoolRunListFragment", "开始切换tab内容 $tabPosition")
                    fragment.loadRankPage(tabPosition)
                }
            }
        }
    }

    /**
     * Built from requireView, so reading it when the fragment has no view throws; the catches
     * above rely on that.
     */
    internal val viewBinding: FragmentSchoolGameRunlistBinding by viewBinding { fragment: Fragment ->
        FragmentSchoolGameRunlistBinding.bind(fragment.requireView())
    }

    override fun invalidate() = withState(viewModel) {state: SchoolUserRankState ->  }

    /**
     * The parameter shadows the rankTag property, while schoolId is read from the property.
     */
    fun loadRankPage(rankTag: Int){
        val request = SchoolUserRankingRequest(schoolId = schoolId, limit = 20, periodType = rankTag)
        viewModel.fetchSchoolUserRanking(request)
    }

    override fun getPageName(): String = ""

    override fun getPageId(): String = ""

    override fun getPageIndex(): Int = 0

}
