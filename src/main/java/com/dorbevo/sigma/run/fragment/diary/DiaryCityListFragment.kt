/*
 * Shows a two-column grid of city items that create packs into the fragment arguments.
 * onViewCreated gives the adapter the parent's typeface, sends taps to a PlanDiaryClickHandler,
 * and loads the items.
 */
package com.dorbevo.sigma.run.fragment.diary

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import feature.training.PlanDiaryClickHandler
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentCallaRenCityListBinding
import com.dorbevo.sigma.run.diary.adapter.CallaRenCityAdapter
import com.dorbevo.sigma.run.diary.adapter.CallaRenCityItem
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment

class DiaryCityListFragment : BaseFragment(R.layout.fragment_map_diary_city_list) {

    private val viewBinding by viewBinding(FragmentCallaRenCityListBinding::bind)
    private val adapter = CallaRenCityAdapter()

    override fun getPageId(): String = "callaren_page"
    override fun getPageName(): String = "diary_city"
    override fun getPageIndex(): Int = 0

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val host = parentFragment as? CallaRenNewFragment
        // The typeface is null unless the parent is a CallaRenNewFragment.
        adapter.typeface = host?.typeface
        viewBinding.root.layoutManager = GridLayoutManager(requireContext(), 2)
        viewBinding.root.adapter = adapter
        // The handler is wrapped in a lambda that passes on item and position and returns Unit,
        // which the adapter's callback type needs.
        adapter.onItemClick = PlanDiaryClickHandler(this, 2).let { handler -> { item: CallaRenCityItem, position: Int -> handler.invoke(item, position); Unit } }
        // If the arguments or the list are missing, the result is an empty list and the grid stays
        // empty.
        val cities = arguments?.getParcelableArrayList<CallaRenCityItem>(KEY_CITIES)?.toList().orEmpty()
        // The adapter lives as long as the fragment, not the view, so clearing first stops a
        // recreated view from listing each city twice.
        adapter.items.clear()
        adapter.items.addAll(cities)
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_CITIES = "key_diary_cities"

        /**
         * The list is copied into an ArrayList so bundleOf can store it as a parcelable list.
         */
        fun create(cities: List<CallaRenCityItem>): DiaryCityListFragment {
            return DiaryCityListFragment().apply {
                arguments = bundleOf(KEY_CITIES to ArrayList(cities))
            }
        }
    }
}
