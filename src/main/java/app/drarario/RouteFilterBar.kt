/*
 * Holds the filter tags and keeps one tab view per tag type in step with that tag's selectedIds.
 * tabViews and selectedState are keyed by tag type. bindTab styles a tab from its tag.
 * updateTabSelection swaps in a copy of a tag with new ids, rebinds that tab and notifies the
 * callback. FilterTabClickListener reads tags, selectedState and callback to choose between
 * clearing a tab and passing it on.
 */
package app.drarario

import com.dorbevo.sigma.route.fragment.LordeVioMainFragmentCallback
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentLordeVioMainBinding
import me.simple.fwtv.FontWeightTextView
import app.jalvenor.RouteFilterData
import feature.training.PlanDiaryClickHandler

/**
 * 筛选栏控制器
 */
class RouteFilterBar(
    val binding: FragmentLordeVioMainBinding,
    callback: LordeVioMainFragmentCallback
) {
    /** 筛选栏回调 */
    interface RouteFilterBarCallback {
        /**
         * FilterTabClickListener calls this for a tab that is not selected, passing the tag as
         * found in tags.
         */
        fun onTabClicked(tag: RouteFilterData, onSelectionChanged: PlanDiaryClickHandler)
        fun onSelectionChanged()
        fun onFilterReset()
    }

    /**
     * The constructor's LordeVioMainFragmentCallback must be a RouteFilterBarCallback for this
     * assignment to compile.
     */
    val callback: RouteFilterBarCallback = callback

    /** 当前筛选标签列表 */
    var tags: List<RouteFilterData> = emptyList()

    /** 标签视图映射 (type -> view) */
    val tabViews = LinkedHashMap<String, FontWeightTextView>()

    /** 标签选中状态 */
    val selectedState = mutableMapOf<String, Boolean>()

    var filtersChanged = false

    /** Set by the fragment once the tag load has started, so the tags load only once. */
    var isLocked = false

    fun bindTab(tag: RouteFilterData) {
        // A tag with no view registered under its type is skipped without error.
        val view = tabViews[tag.type] ?: return
        view.text = tag.title
        // Any non-empty selectedIds marks the tab selected, with weight 500 and the cancel icon.
        // Otherwise the tab gets weight 400 and the arrow icon.
        val hasSelection = tag.selectedIds.isNotEmpty()
        view.isSelected = hasSelection
        if (hasSelection) {
            view.setBackgroundResource(R.drawable.route_book_filter_tab_selected_bg)
            view.setTextColor(-704643072)
            view.fontWeight = 500
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_route_book_cancel, 0)
        } else {
            view.setBackgroundResource(R.drawable.route_book_filter_tab_bg)
            view.setTextColor(-687865857)
            view.fontWeight = 400
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_route_book_arrow_bottom, 0)
        }
    }

    /**
     * Joins the selectedIds of all tags in list order and keeps duplicates across tags. With no
     * tags, the result is empty.
     */
    fun collectSelectedTags(): List<String> {
        val allSelectedIds = mutableListOf<String>()
        tags.forEach { allSelectedIds.addAll(it.selectedIds) }
        return allSelectedIds
    }

    fun updateTabSelection(tabType: String, selectedIds: Set<String>) {
        // An unknown type is ignored, so no tab is rebound and no callback fires.
        if (tags.none { it.type == tabType }) return
        // tags is replaced by a new list instead of being changed in place, so any reference to
        // the earlier list keeps the old ids.
        tags = tags.map {
            if (it.type == tabType) it.copy(selectedIds = selectedIds) else it
        }
        // 更新单个 tab 的 UI
        tags.find { it.type == tabType }?.let { bindTab(it) }
        // 通知选择变化
        collectSelectedTags()
        callback.onFilterReset()
    }
}
