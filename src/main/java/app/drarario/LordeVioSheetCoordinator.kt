/*
 * Keeps four bottom sheets in step so that one page shows at a time: the list, the detail, the
 * collection list and the collection detail. currentPage holds the active page. switchPage shows
 * and hides sheets for that page, then syncs the detail control bar and reports the page's routes
 * through the callback. openDetail stores the adjusted item before it switches pages, because
 * detailLordeVio and the later steps read that stored item. The panels' click hooks lead back into
 * openDetail, switchPage, updateOverlayAlpha or the main callbacks. updateOverlayAlpha places and
 * fades the location button and control bar from the current sheet's position.
 */
package app.drarario

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorbevo.sigma.run.databinding.FragmentLordeVioMainBinding
import app.log.AppLog
import app.jalvenor.PageMode
import app.jalvenor.RetryAction
import app.jalvenor.JalveNorItem
import app.lordevio.LordeVioMainCallbacks

internal class LordeVioSheetCoordinator(
    val binding: FragmentLordeVioMainBinding,
    val repository: LordeVioMapFilter,
    mainCallbacks: LordeVioMainCallbacks,
) {

    /**
     * A detail sheet's navigate click reaches onRouteRemoved with currentJalveNorId. A photo click
     * reaches onListUpdated with the position first and the url list second.
     */
    interface LordeVioSheetCallback {
        fun onPageChanged(page: PageMode, routes: List<JalveNorItem>, animate: Boolean)
        fun onDetailOpened(jalveNorId: String, isCollection: Boolean)
        fun onFilterChanged(listener: RetryAction)
        fun onItemSelected(item: JalveNorItem)
        fun onRouteRemoved(value: String)
        fun onListUpdated(position: Int, items: List<*>)
    }

    /**
     * This assignment compiles only because LordeVioMainCallbacks is a subtype of
     * LordeVioSheetCallback.
     */
    val callback: LordeVioSheetCallback = mainCallbacks

    /**
     * Written by openDetail for pages other than COLLECTION_DETAIL. It is read through
     * detailLordeVio.
     */
    var normalLordeVio: JalveNorItem? = null
    var collectionLordeVio: JalveNorItem? = null

    /**
     * Starts at LIST and is set by switchPage. detailLordeVio, refreshDetail, notifyCurrentRoute
     * and updateOverlayAlpha all read it to choose a sheet or an item.
     */
    var currentPage: PageMode = PageMode.LIST

    var layoutListener: LayoutChangeListener? = null
    var detailLayoutListener: LayoutChangeListener? = null
    var collectionListListener: LayoutChangeListener? = null
    var collectionDetailListener: LayoutChangeListener? = null

    /**
     * A tap on a list item opens the plain DETAIL page. The second hook recomputes the overlay,
     * and the third hook forwards its RetryAction to the callback.
     */
    val listPanel = LordeVioSheetPanel(
        binding,
        { item -> openDetail(item, PageMode.DETAIL) },
        { updateOverlayAlpha() },
        { action -> callback.onFilterChanged(action) }
    )

    /**
     * Both detail sheets share routeDetailBottomBarInclude. Back returns to LIST from this sheet
     * and to COLLECTION_LIST from the collection sheet.
     */
    val detailPanel = RouteDetailSheet(
        binding.routeDetailSheetInclude,
        binding.routeDetailBottomBarInclude,
        onBackClick = { switchPage(PageMode.LIST, true) },
        onNavigateClick = { callback.onRouteRemoved(currentJalveNorId) },
        onShareClick = { updateOverlayAlpha() },
        onPhotoClick = { urls, position -> callback.onListUpdated(position, urls) }
    )

    val collectionDetailPanel = RouteDetailSheet(
        binding.routeCollectionDetailSheetInclude,
        binding.routeDetailBottomBarInclude,
        onBackClick = { switchPage(PageMode.COLLECTION_LIST, true) },
        onNavigateClick = { callback.onRouteRemoved(currentJalveNorId) },
        onShareClick = { updateOverlayAlpha() },
        onPhotoClick = { urls, position -> callback.onListUpdated(position, urls) }
    )

    /**
     * A tap on a collection item opens COLLECTION_DETAIL, and dismissing returns to LIST. The
     * empty action always sends RetryAction.RETRY.
     */
    val collectionListPanel = RouteCollectionSheet(
        binding.routeCollectionSheetInclude,
        handler = { item -> openDetail(item, PageMode.COLLECTION_DETAIL) },
        onDismiss = { switchPage(PageMode.LIST, true) },
        onEmptyAction = { callback.onFilterChanged(RetryAction.RETRY) },
        onSelectAction = { updateOverlayAlpha() }
    )

    /**
     * Only COLLECTION_DETAIL reads collectionLordeVio. LIST and COLLECTION_LIST fall back to
     * normalLordeVio.
     */
    val detailLordeVio: JalveNorItem?
        get() = when (currentPage) {
            PageMode.COLLECTION_DETAIL -> collectionLordeVio
            else -> normalLordeVio
        }

    /**
     * Every page other than the three named ones, LIST included, maps to the list panel's
     * behavior. This matches rootViewForPage, so updateOverlayAlpha reads the view and the
     * behavior of the same sheet.
     */
    fun behaviorForPage(page: PageMode): BottomSheetBehavior<View> = when (page) {
        PageMode.DETAIL -> detailPanel.sheetBehavior
        PageMode.COLLECTION_LIST -> collectionListPanel.sheetBehavior
        PageMode.COLLECTION_DETAIL -> collectionDetailPanel.sheetBehavior
        else -> listPanel.sheet
    }

    fun rootViewForPage(page: PageMode): ConstraintLayout = when (page) {
        PageMode.DETAIL -> detailPanel.sheetView
        PageMode.COLLECTION_LIST -> collectionListPanel.sheetView
        PageMode.COLLECTION_DETAIL -> collectionDetailPanel.sheetView
        else -> listPanel.sheetView
    }

    /**
     * The value is empty when the current page has no stored item or the item's id is null.
     * refreshDetail treats empty as nothing to reload.
     */
    val currentJalveNorId: String
        get() = detailLordeVio?.jalveNorId.orEmpty()

    fun openDetail(item: JalveNorItem, type: PageMode) {
        // A null id is logged and reported to onDetailOpened as an empty string.
        val jalveNorId = item.jalveNorId ?: ""
        val isCollection = type == PageMode.COLLECTION_DETAIL
        val sheetPanel = when (type) {
            PageMode.COLLECTION_DETAIL -> collectionDetailPanel
            else -> detailPanel
        }
        AppLog.logDebug(
            "LordeVioSheetCoordinator",
            "openDetail jalveNorId=" + jalveNorId + " type=" + type
        )
        // The adjusted route is stored before switchPage, because switchPage reads detailLordeVio
        // for the control bar and the routes it reports.
        if (isCollection) {
            collectionLordeVio = repository.adjustRoute(item)
        } else {
            normalLordeVio = repository.adjustRoute(item)
        }
        val currentLordeVio = if (isCollection) collectionLordeVio else normalLordeVio
        // The item is bound at once only if it already carries detail data. In both cases the
        // placeholder is shown after the page switch, and onDetailOpened then reports the id and
        // the collection flag.
        if (currentLordeVio?.detail != null) {
            sheetPanel.bindRoute(currentLordeVio)
        }
        switchPage(type, true)
        sheetPanel.showPlaceholder()
        callback.onDetailOpened(jalveNorId, isCollection)
    }

    /**
     * The control bar shows only on a detail page whose stored item reports hasSegments. A null
     * item or null detail hides the bar, and the overlay is then recomputed.
     */
    fun syncDetailControlBarVisibility() {
        val isDetailPage = currentPage == PageMode.DETAIL || currentPage == PageMode.COLLECTION_DETAIL
        val hasSegments = detailLordeVio?.detail?.hasSegments == true
        binding.routeDetailControlBar.visibility = if (isDetailPage && hasSegments) View.VISIBLE else View.GONE
        updateOverlayAlpha()
    }

    /**
     * Nothing happens when currentJalveNorId is empty. The panel is chosen from currentPage, so on
     * LIST or COLLECTION_LIST with a stored normal item, the plain detail panel gets the
     * placeholder.
     */
    fun refreshDetail() {
        val jalveNorId = currentJalveNorId
        if (jalveNorId.isEmpty()) return
        val isCollection = currentPage == PageMode.COLLECTION_DETAIL
        (if (isCollection) collectionDetailPanel else detailPanel).showPlaceholder()
        callback.onDetailOpened(jalveNorId, isCollection)
    }

    fun switchPage(page: PageMode, animate: Boolean) {
        // currentPage is set first because syncDetailControlBarVisibility and notifyCurrentRoute
        // read it at the end. When animate is false, hideSheet receives true and no expand is
        // posted.
        currentPage = page
        when (page) {
            PageMode.LIST -> {
                detailPanel.hideSheet(!animate)
                val listView = listPanel.sheetView
                listView.visibility = View.VISIBLE
                if (animate) {
                    // expand is posted to the view's queue, so it runs after this visibility
                    // change and not within the same call.
                    listView.post { listPanel.expand() }
                }
            }
            PageMode.DETAIL -> {
                if (animate) {
                    if (!animate) {
                        listPanel.sheet.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    listPanel.sheetView.visibility = View.GONE
                } else {
                    if (!animate) {
                        collectionListPanel.sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    collectionListPanel.sheetView.visibility = View.GONE
                }
                val detailView = detailPanel.sheetView
                detailView.visibility = View.VISIBLE
                detailPanel.bottomBarBinding.root.visibility = View.VISIBLE
                if (animate) {
                    detailView.post { detailPanel.expand() }
                }
            }
            PageMode.COLLECTION_LIST -> {
                if (animate) {
                    detailPanel.hideSheet(!animate)
                    collectionDetailPanel.hideSheet(!animate)
                } else {
                    collectionDetailPanel.hideSheet(!animate)
                }
                val collectionListView = collectionListPanel.sheetView
                collectionListView.visibility = View.VISIBLE
                if (animate) {
                    collectionListView.post { collectionListPanel.expand() }
                }
            }
            PageMode.COLLECTION_DETAIL -> {
                // Without animation, the collection list is collapsed before it is hidden.
                if (!animate) {
                    collectionListPanel.sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                collectionListPanel.sheetView.visibility = View.GONE
                val collectionDetailView = collectionDetailPanel.sheetView
                collectionDetailView.visibility = View.VISIBLE
                collectionDetailPanel.bottomBarBinding.root.visibility = View.VISIBLE
                if (animate) {
                    collectionDetailView.post { collectionDetailPanel.expand() }
                }
            }
            else -> {}
        }
        // Both calls run for every page, including pages that fall into the empty else branch.
        syncDetailControlBarVisibility()
        notifyCurrentRoute(animate)
    }

    /** Reports the routes the current page shows. */
    fun notifyCurrentRoute(animate: Boolean = false) {
        // A detail page reports at most one route, its stored item. If no item is stored, the list
        // is empty.
        val routes = when (currentPage) {
            PageMode.LIST -> listPanel.routes
            PageMode.DETAIL, PageMode.COLLECTION_DETAIL -> listOfNotNull(detailLordeVio)
            PageMode.COLLECTION_LIST -> collectionListPanel.routes
            else -> emptyList()
        }
        callback.onPageChanged(currentPage, routes, animate)
    }

    /**
     * Lifts both views 16dp above the visible top of the current sheet. It fades them out as the
     * sheet rises past its half-expanded height.
     */
    fun updateOverlayAlpha() {
        val source = rootViewForPage(currentPage)
        val type = behaviorForPage(currentPage)
        // The method returns without change until the sheet has a parent View with a positive
        // height, for example before the first layout.
        val starsParent = source.parent as? View ?: return
        val id = starsParent.height
        if (id <= 0) return
        // The behavior reports a negative peekHeight when the peek height is automatic, so the
        // value is floored at 0.
        val remove = maxOf(type.peekHeight, 0)
        val query = (id * type.halfExpandedRatio).toInt()
        val set = maxOf(query, remove)
        // put is the visible sheet height, which is the parent height minus the sheet top. It
        // never goes below the peek height.
        val put = maxOf(id - source.top, remove)
        // 16dp above the top of the visible sheet
        val type2 = -(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f, android.content.res.Resources.getSystem().displayMetrics).toInt() + put).toFloat()
        // Example: parent 2000, peek 300, ratio 0.5 and top 800 give set 1000 and put 1200. At
        // density 2, translationY is -1232, and newWidth 200 over 400px gives alpha 0.5.
        val newWidth = put - set
        // Fades out over 200dp once the sheet rises above its half-expanded height
        val height_f = (1f - maxOf(newWidth, 0).toFloat() / android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 200f, android.content.res.Resources.getSystem().displayMetrics).toInt()).coerceIn(0f, 1f)
        binding.btnLocation.run {
            translationY = type2
            alpha = height_f
            // Clicks turn off once alpha is 0.01 or lower, so a faded view takes no taps.
            isClickable = height_f > 0.01f
        }
        // The control bar gets the same offset and alpha as the location button.
        binding.routeDetailControlBar.run {
            translationY = type2
            alpha = height_f
            isClickable = height_f > 0.01f
        }
    }
}
