/*
 * Drives the route detail bottom sheet and its separate bottom bar. bindRoute fills the title,
 * tags, start location, distance and badge from a JalveNorItem, showPlaceholder swaps the content
 * for a loading view, and hideSheet hides both views. Like the list sheet, it starts collapsed,
 * non-hideable and GONE, and DetailSheetCallback receives this instance. Photo taps pass the
 * shared photoUrls list and the tapped position to onPhotoClick, so photoUrls has to match what
 * photoAdapter shows.
 */
package app.drarario

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.coroutines.DistanceFormatter
import app.jalvenor.JalveNorItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorbevo.sigma.route.adapter.LordeVioDetailPhotoAdapter
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.LayoutRouteDetailBottomBarBinding
import com.dorbevo.sigma.run.databinding.LayoutRouteDetailSheetBinding
import com.dorbevo.sigma.run.databinding.LayoutRouteDetailStatItemBinding
import viewext.gone
import viewext.visible

// 路线详情 BottomSheet
internal class RouteDetailSheet(
    val binding: LayoutRouteDetailSheetBinding,
    val bottomBarBinding: LayoutRouteDetailBottomBarBinding,
    val onBackClick: () -> Unit,
    val onNavigateClick: () -> Unit,
    @JvmField val onShareClick: () -> Unit,
    val onPhotoClick: (List<String>, Int) -> Unit
) {
    val sheetView = binding.sheet
    val sheetBehavior = BottomSheetBehavior.from<View>(sheetView)
    val contentBinding = binding.content
    /**
     * This list object itself is passed to onPhotoClick, so the receiver sees its current
     * contents.
     */
    val photoUrls = mutableListOf<String>()
    val photoAdapter = LordeVioDetailPhotoAdapter { position -> onPhotoClick(photoUrls, position) }

    init {
        sheetBehavior.isHideable = false
        sheetBehavior.isFitToContents = false
        sheetBehavior.halfExpandedRatio = HALF_EXPANDED_RATIO
        // Converts 220 dp to pixels; for example, 660 px at density 3.0.
        sheetBehavior.peekHeight = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (COLLAPSED_PEEK_HEIGHT).toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        sheetView.visibility = View.GONE
        // The bottom bar is shown and hidden together with the sheet.
        bottomBarBinding.root.visibility = View.GONE

        sheetBehavior.addBottomSheetCallback(DetailSheetCallback(this))

        contentBinding.routeDetailPhotoList.layoutManager =
            LinearLayoutManager(contentBinding.routeDetailPhotoList.context, LinearLayoutManager.HORIZONTAL, false)
        contentBinding.routeDetailPhotoList.adapter = photoAdapter

        setupClicks()
    }

    private fun setupClicks() {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.routeDetailClose, 300L) { onBackClick() }
        // Close taps are debounced for 300 ms and navigate taps for 500 ms.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(bottomBarBinding.routeDetailBtnNav, 500L) { onNavigateClick() }
    }

    fun bindRoute(item: JalveNorItem) {
        // Resets the scroll so each newly bound route starts at the top.
        binding.scroll.scrollTo(0, 0)
        contentBinding.routeDetailTitle.text = DistanceFormatter.formatTitle(item)
        contentBinding.routeDetailTypeTags.apply {
            // Separator sizes are set inside apply, before setTags, so they already apply when the
            // tags are laid out.
            separatorHeightDp = 10
            separatorMarginDp = 10
        }.setTags(item.cardTags)
        // Shows an empty string when the item has no map data.
        contentBinding.routeDetailLocation.text = item.mapData?.startLocationName.orEmpty()
        contentBinding.routeDetailDistanceFromYou.text =
            DistanceFormatter.formatDistance(contentBinding.root.context, item.distanceFromUser)
        bindRecommend(item)
    }

    fun bindRecommend(item: JalveNorItem) {
        val content = item.detail?.badgeContent.orEmpty()
        // Blank content hides the subtitle layout and leaves the earlier text and background as
        // they were.
        contentBinding.routeDetailSubtitleLayout.visibility = if (!content.isBlank()) View.VISIBLE else View.GONE
        if (content.isBlank()) return
        contentBinding.routeDetailSubtitle.text = content
        // The background depends on text length: 1–5 characters use small, 6–10 use normal, and 11
        // or more use large; for example, 8 characters pick normal.
        val bgRes = when {
            content.length < 6 -> R.drawable.ic_route_book_recommend_small_bg
            content.length < 11 -> R.drawable.ic_route_book_recommend_normal_bg
            else -> R.drawable.ic_route_book_recommend_large_bg
        }
        contentBinding.routeDetailSubtitleBgIv.setImageResource(bgRes)
    }

    /**
     * Hides the data, photos and base info; nothing in this class shows them again.
     */
    fun showPlaceholder() {
        contentBinding.routeDetailDataContainer.visibility = View.GONE
        contentBinding.routeDetailPhotoList.visibility = View.GONE
        contentBinding.routeDetailBaseInfoContainer.visibility = View.GONE
        contentBinding.routeDetailLoadingContainer.root.visibility = View.VISIBLE
    }

    /**
     * With false, the behavior state is kept, so the sheet reappears in the same position when
     * made visible.
     */
    fun hideSheet(resetToCollapsed: Boolean) {
        if (resetToCollapsed) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        sheetView.visibility = View.GONE
        bottomBarBinding.root.visibility = View.GONE
    }

    fun expand() {
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        private const val HALF_EXPANDED_RATIO = 0.5f
        private const val COLLAPSED_PEEK_HEIGHT = 220

        /**
         * Fills one stat cell; gravityRes is assigned directly as the root's gravity flags.
         */
        @JvmStatic
        fun bindStatItem(
            statBinding: LayoutRouteDetailStatItemBinding,
            gravityRes: Int,
            value: String,
            unit: String,
            label: String
        ) {
            statBinding.root.gravity = gravityRes
            statBinding.statValue.text = value
            statBinding.statUnit.text = unit
            statBinding.statLabel.text = label
            // The "--" placeholder hides the unit so no unit appears beside a missing value.
            if (value == "--") {
                statBinding.statUnit.gone()
            } else {
                statBinding.statUnit.visible()
            }
        }
    }
}
