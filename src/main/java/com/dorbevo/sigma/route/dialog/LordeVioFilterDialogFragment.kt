/*
 * Shows a half-screen bottom sheet for one filter's options and reports the chosen ids, with the
 * filter title, through onConfirm. filterData and onConfirm must be set before the sheet is shown;
 * without filterData it closes itself. Closing drops any changes, reset only clears the selection,
 * and confirm takes a snapshot of the adapter's selectedLabels.
 */
package com.dorbevo.sigma.route.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.route.adapter.RouteFilterOptionAdapter
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogRouteFilterBinding
import app.jalvenor.RouteFilterData

/**
 * 路书筛选底部弹窗
 * 回调返回标题和选中的选项ID
 */
class LordeVioFilterDialogFragment : BottomSheetDialogFragment() {

    /** 确认回调 */
    var onConfirm: ((title: String, selectedIds: Set<String>) -> Unit)? = null

    private var binding: DialogRouteFilterBinding? = null

    /**
     * Built on first access and kept for the fragment's lifetime, so the same adapter is attached
     * again if the view is recreated; its click callback is empty.
     */
    @JvmField
    val adapter = lazy { RouteFilterOptionAdapter {} }

    /**
     * Not saved in arguments, so when the system recreates the fragment this is null and
     * onViewCreated dismisses the sheet.
     */
    var filterData: RouteFilterData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_route_filter, container, false).also {
            binding = DialogRouteFilterBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.route_book_bottomsheet_bg)
        immersionBar.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)

            // 全屏高度
            val screenHeight = resources.displayMetrics.heightPixels
            // Height and peek height are both half the screen, e.g. 2400 px gives 1200 px. The
            // state is forced to expanded so the sheet opens at that height.
            val halfScreenHeight = (0.5f * screenHeight).toInt()
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = halfScreenHeight
            bottomSheet.layoutParams = layoutParams

            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = halfScreenHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Returning here skips all binding and listener setup, since there is nothing to show.
        val data = filterData ?: run {
            dismissAllowingStateLoss()
            return
        }

        val binding = binding!!

        // 设置标题
        binding.filterDialogTitle.text = getString(R.string.route_book_dialog_filter_title, data.title)

        // 设置列表
        binding.filterDialogList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LordeVioFilterDialogFragment.adapter.value
        }
        val optionAdapter = adapter.value
        // Cleared before copying so a reused adapter keeps nothing from an earlier showing; the
        // whole list is then redrawn.
        optionAdapter.options.clear()
        optionAdapter.options.addAll(data.options)
        optionAdapter.selectedLabels.clear()
        optionAdapter.selectedLabels.addAll(data.selectedIds)
        optionAdapter.notifyDataSetChanged()

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.filterDialogClose, 300) {
            // 不触发 onConfirm 回调，直接关闭弹窗
            dismiss()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.filterDialogReset, 300) {
            // 重置状态
            adapter.value.selectedLabels.clear()
            adapter.value.notifyDataSetChanged()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.filterDialogConfirm, 500) {
            // Copies into a new set so later changes in the adapter do not alter what the callback
            // received.
            val ids = adapter.value.selectedLabels.toSet()
            onConfirm?.invoke(data.title, ids)
            dismiss()
        }
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme
}
