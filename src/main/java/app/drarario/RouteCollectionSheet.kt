/*
 * Wraps the bottom sheet that holds the route card list, and switches among list, loading and
 * message views according to RouteListState. The sheet starts collapsed, non-hideable and GONE,
 * and MapSheetCallback receives this instance to react to sheet changes. routes mirrors what the
 * adapter holds, so each non-list state clears the adapter only when something was shown. The back
 * and action buttons are debounced and forward to the constructor callbacks.
 */
package app.drarario

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.jalvenor.JalveNorItem
import app.jalvenor.RouteListState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorbevo.sigma.route.adapter.LordeVioCardAdapter
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.LayoutRouteCollectionSheetBinding

// 底部列表 BottomSheet 容器
internal class RouteCollectionSheet(
    val binding: LayoutRouteCollectionSheetBinding,
    handler: (JalveNorItem) -> Unit,
    val onDismiss: () -> Unit,
    val onEmptyAction: () -> Unit,
    @JvmField val onSelectAction: () -> Unit
) {
    val sheetView = binding.layoutSheet
    /**
     * BottomSheetBehavior.from throws unless sheetView's parent is a CoordinatorLayout with a
     * bottom sheet behavior attached.
     */
    val sheetBehavior = BottomSheetBehavior.from<View>(sheetView)
    val adapter = LordeVioCardAdapter(handler)
    var routes: List<JalveNorItem> = emptyList()

    init {
        sheetBehavior.isHideable = false
        // With isFitToContents false, the sheet gets an extra stop at HALF_EXPANDED_RATIO of the
        // parent height.
        sheetBehavior.isFitToContents = false
        sheetBehavior.halfExpandedRatio = HALF_EXPANDED_RATIO
        // Converts 190 dp to pixels with the system display metrics; for example, at density 3.0
        // the peek height is 570 px.
        sheetBehavior.peekHeight = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (COLLAPSED_PEEK_HEIGHT).toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        sheetView.visibility = View.GONE
        sheetBehavior.addBottomSheetCallback(MapSheetCallback(this))

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        // Without an item animator, setItems replaces cards with no change animation.
        binding.recyclerView.itemAnimator = null

        setupClicks()
    }

    private fun setupClicks() {
        // Back taps are ignored for 300 ms after one fires, and action taps for 500 ms.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.btnBack, 300L) { onDismiss() }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.btnAction, 500L) { onEmptyAction() }
    }

    fun renderState(state: RouteListState) {
        when (state) {
            is RouteListState.RouteList -> {
                binding.recyclerView.visibility = View.VISIBLE
                binding.layoutMessage.visibility = View.GONE
                binding.loadingLayout.root.visibility = View.GONE
                routes = state.items
                adapter.setItems(routes)
            }

            RouteListState.Idle -> {
                binding.recyclerView.visibility = View.GONE
                binding.layoutMessage.visibility = View.GONE
                binding.loadingLayout.root.visibility = View.VISIBLE
                // Clears the adapter only when it holds items, so repeated Idle states do not push
                // empty updates.
                if (routes.isNotEmpty()) {
                    routes = emptyList()
                    adapter.setItems(routes)
                }
            }

            // Error shows a retry button wired to onEmptyAction through btnAction; any other state
            // shows the empty text with no button.
            RouteListState.Error -> showMessage(
                R.string.route_book_error_tip,
                R.string.route_book_retry
            )

            else -> showMessage(R.string.route_book_empty_no_data, null)
        }
    }

    /**
     * Hides the list and loading views and shows the text; a null actionRes hides the button.
     */
    fun showMessage(messageRes: Int, actionRes: Int?) {
        val context = binding.root.context
        binding.recyclerView.visibility = View.GONE
        binding.loadingLayout.root.visibility = View.GONE
        binding.layoutMessage.visibility = View.VISIBLE
        if (routes.isNotEmpty()) {
            routes = emptyList()
            adapter.setItems(routes)
        }
        binding.tvMessage.text = context.getString(messageRes)
        if (actionRes == null) {
            binding.btnAction.visibility = View.GONE
        } else {
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.text = context.getString(actionRes)
        }
    }

    fun expand() {
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /**
         * Half of the parent height is the middle stop; 190 dp is the collapsed peek height.
         */
        private const val HALF_EXPANDED_RATIO = 0.5f
        private const val COLLAPSED_PEEK_HEIGHT = 190
    }
}
