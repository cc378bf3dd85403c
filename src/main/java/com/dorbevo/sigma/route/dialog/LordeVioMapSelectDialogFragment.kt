/*
 * Shows a half-screen bottom sheet with optional end and start distance cards above a list of map
 * apps. Tapping a card picks which point to navigate to; tapping an app reports that app and
 * endSelected through onMapSelected, then closes the sheet. mapApps, both distance texts and the
 * callback are plain fields that the caller sets before showing the sheet. With no map apps the
 * sheet dismisses itself before binding anything. endSelected is shared by the card clicks,
 * updateCardBackgrounds and the adapter callback.
 */
package com.dorbevo.sigma.route.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.route.adapter.LordeVioMapAppAdapter
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogLordeVioMapSelectBinding
import app.jalvenor.MapApp

/**
 * 路书地图选择底部弹窗
 * 从底部滑出，高度为屏幕一半，顶部显示起终点距离卡片
 */
class LordeVioMapSelectDialogFragment : BottomSheetDialogFragment() {

    /** 可用的地图App列表 */
    var mapApps: List<MapApp> = emptyList()

    /** 终点距离文案（空则不显示终点卡片） */
    var endDistance: String = ""

    /** 起点距离文案（空则不显示起点卡片） */
    var startDistance: String = ""

    /** 选择回调 */
    var onMapSelected: ((MapApp, Boolean) -> Unit)? = null

    /** 当前选中的导航终点：true=终点，false=起点 */
    @JvmField
    internal var endSelected: Boolean = true

    /**
     * Non-null only between onCreateView and onDestroyView. bindDistance and updateCardBackgrounds
     * dereference it with !!, so they may run only while the view exists.
     */
    @JvmField
    internal var binding: DialogLordeVioMapSelectBinding? = null

    /**
     * The callback reads endSelected when an app is tapped, not when the adapter is built, so the
     * latest card choice is sent.
     */
    private val adapter = lazy { LordeVioMapAppAdapter { app -> onMapSelected?.invoke(app, endSelected); dismiss() } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_route_book_map_select, container, false).also {
            binding = DialogLordeVioMapSelectBinding.bind(it)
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

        // 设置弹窗高度为屏幕一半
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            val screenHeight = resources.displayMetrics.heightPixels
            val halfScreenHeight = (0.5f * screenHeight).toInt()

            // 设置容器高度为屏幕一半
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = halfScreenHeight
            bottomSheet.layoutParams = layoutParams

            // 设置 BottomSheetBehavior
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = halfScreenHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // 没有可用地图App时直接关闭弹窗
        if (mapApps.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        // 绑定距离卡片
        bindDistance(binding!!.mapSelectEndCard, endDistance, isEnd = true)
        bindDistance(binding!!.mapSelectStartCard, startDistance, isEnd = false)
        // 默认优先选中终点卡片；若只存在起点，则默认选中起点
        endSelected = !endDistance.isBlank() || startDistance.isBlank()
        updateCardBackgrounds()

        val binding = binding!!

        // 设置地图App列表
        binding.mapSelectList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LordeVioMapSelectDialogFragment.adapter.value
        }
        val mapAppAdapter = adapter.value
        // Cleared and then filled so the adapter holds exactly this fragment's list.
        mapAppAdapter.mapApps.clear()
        mapAppAdapter.mapApps.addAll(mapApps)
        mapAppAdapter.notifyDataSetChanged()

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.mapSelectClose, 300) {
            dismiss()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.mapSelectEndCard, 300) {
            // 点击终点卡片：选中终点作为导航目标
            endSelected = true
            updateCardBackgrounds()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.mapSelectStartCard, 300) {
            // 点击起点卡片：选中起点作为导航目标
            endSelected = false
            updateCardBackgrounds()
        }
    }

    /**
     * 绑定距离卡片：有距离文案则显示，否则隐藏
     */
    private fun bindDistance(card: View, text: String, isEnd: Boolean) {
        if (text.isBlank()) {
            card.visibility = View.GONE
        } else {
            card.visibility = View.VISIBLE
            // Only the text view that matches isEnd is written; the card passed in is used just
            // for its visibility.
            if (isEnd) binding!!.mapSelectEndDistance.text = text else binding!!.mapSelectStartDistance.text = text
        }
    }

    /**
     * 更新起终点卡片背景选中态
     */
    fun updateCardBackgrounds() {
        val binding = binding!!
        binding.mapSelectEndCard.setBackgroundResource(
            if (endSelected) R.drawable.route_book_nav_card_bg_selected else R.drawable.route_book_nav_card_bg
        )
        binding.mapSelectStartCard.setBackgroundResource(
            if (endSelected) R.drawable.route_book_nav_card_bg else R.drawable.route_book_nav_card_bg_selected
        )
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme
}
