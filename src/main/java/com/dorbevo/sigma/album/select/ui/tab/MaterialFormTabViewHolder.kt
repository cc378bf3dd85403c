/*
 * Sets up one tab page of the album picker: a three-column vertical grid of media whose adapter is
 * created lazily and added to a list that all pages share. The tab adapter feeds it through
 * setData, which replaces the grid's items, records how many fill the first screen and posts the
 * follow-up load step. As a PositionListener it is passed to the grid adapter's initializer and,
 * when the timeline is shown, to a TimelineScrollListener. scrollToItem scrolls the grid when an
 * item's bottom lies below a limit set 142dp above the navigation bar or the screen bottom.
 */
package com.dorbevo.sigma.album.select.ui.tab

import app.fragment.ActionLambda
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import com.dorbevo.sigma.camvault.R
import com.lorvodex.widgets.recyclerviewwidget.decoration.GridSpacingItemDecoration
import com.blankj.utilcode.util.BarUtils
import devicecompat.RomUtil
import host.AdapterHost
import ub.SelectItemListener
import ui.listing.ItemStyle
import ui.listing.TypeProvider
import ui.listing.ViewHolderFactory
import app.log.AppLog
import app.log.LogBusiness
import sysprops.SystemPropertyHelper
import app.task3.ItemListState
import app.tasks3.ActionRunnable
import typetoken.AdapterInitializer
import typetoken.PositionListener
import typetoken.TimelineScrollListener
import java.util.ArrayList

class MaterialFormTabViewHolder(
    view: View,
    adapters: ArrayList<MaterialSelectBaseAdapter>,
    itemSources: List<ViewHolderFactory>,
    callback: SelectItemListener?,
    selectionController: ItemListState,
    loadMoreListener: MaterialLoadMoreRecyclerView.OnLoadMoreListener,
    timelineConfig: ItemStyle,
    tabController: AdapterHost,
    albumItemTimeLineListener: ActionLambda
) : RecyclerView.ViewHolder(view), PositionListener {

    val timelineConfig: ItemStyle
    /**
     * Turned off once scrollToItem starts a programmatic scroll.
     */
    var autoScrollEnabled = true
    /**
     * Set again each time setData installs a list.
     */
    var dataLoaded = true

    companion object {
        /**
         * 3dp converted to pixels with the system display metrics, used as the gap between grid
         * cells.
         */
        val itemSpacing = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 3f, android.content.res.Resources.getSystem().displayMetrics).toInt()
    }

    /**
     * Created on the first getAdapter call, which the init block makes. This property must stay
     * above init, because Kotlin runs property initializers and init blocks in source order and
     * the lazy holder would otherwise still be null there.
     */
    val adapterLazy =
        lazy(
            AdapterInitializer(
                itemSources = itemSources,
                callback = callback,
                selectionController = selectionController,
                tabController = tabController,
                timelineScroller = this,
                albumItemTimeLineListener = albumItemTimeLineListener
            )
        )
    lateinit var recyclerView: MaterialLoadMoreRecyclerView

    init {
        this.timelineConfig = timelineConfig

        val contentViewId = R.id.mediaRv
        val findViewById = view.findViewById<MaterialLoadMoreRecyclerView>(contentViewId)
        this.recyclerView = findViewById

        // A pool owned by this page that keeps up to 18 spare views for each view type from 0 to
        // itemSources.size - 1, so scrolling reuses cells instead of inflating new ones.
        val pool = RecyclerView.RecycledViewPool()
        for (index in itemSources.indices) {
            pool.setMaxRecycledViews(index, 18)
        }

        this.recyclerView.apply {
            setRecycledViewPool(pool)
            adapter = this@MaterialFormTabViewHolder.getAdapter()
            val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            // Every cell takes one of the three columns, so each full row holds exactly three
            // items.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
            this.layoutManager = layoutManager
            // With no item animator, the inserted ranges and full refreshes from the tab adapter
            // show without animation.
            itemAnimator = null
            setHasFixedSize(true)
            addItemDecoration(GridSpacingItemDecoration(3, itemSpacing))
            setLoadMoreListener(loadMoreListener)
            // The extra 155dp of bottom padding lets the last row scroll up past the list's bottom
            // edge.
            setPadding(paddingLeft, paddingTop, paddingRight, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 155f, android.content.res.Resources.getSystem().displayMetrics).toInt())
        }
        val onScrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        }
        recyclerView.addOnScrollListener(onScrollListener)
        val needShowTimeLineView = timelineConfig.needShowTimeLine
        AppLog.logInfo("MaterialFormTabViewHolder", "needShowTimeLineView called, result is $needShowTimeLineView")
        if (needShowTimeLineView) {
            AppLog.logInfo("MaterialFormTabViewHolder", "need show timeline view")
            // Only timeline styling installs the timeline listener, set through the
            // single-listener setter and kept separately from the listener added above.
            recyclerView.setOnScrollListener(TimelineScrollListener(this))
        }
        // The contains check keeps the shared adapter list free of duplicates.
        if (!adapters.contains(getAdapter())) {
            adapters.add(getAdapter())
        }
    }

    /**
     * Scrolls only when the item at position is laid out; otherwise scrollY is -1 and nothing
     * happens. The limit is the real screen height minus the navigation bar (when counted) minus
     * 142dp, and the grid scrolls by how far the item's bottom, in window coordinates, lies past
     * it. Example: a 2400px screen, no bar and density 3 give a limit of 2400 - 426 = 1974, and an
     * item at top 1800 with height 300 ends at 2100, so the grid scrolls 126px over 600ms.
     */
    override fun scrollToItem(position: Int) {
        val firstVisibleView = recyclerView.layoutManager?.findViewByPosition(position)
        val itemPositionIntArray = IntArray(2)
        firstVisibleView?.getLocationInWindow(itemPositionIntArray)
        val scrollY = if (firstVisibleView != null) {
            val top = itemPositionIntArray[1]
            val activity: Activity = itemView.context as Activity
            val size = Point()
            val defaultDisplay =
                (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            defaultDisplay?.getRealSize(size)
            val currentScreenHeight = size.y
            val itemHeight = firstVisibleView.height
            val itemBottom = itemHeight + top
            // whether a visible navigation bar takes up part of the screen height
            val hasNavigation = run {
                // A zero bar height, or the minimised-bar setting being on, means no bar takes up
                // space.
                if (BarUtils.getNavBarHeight() == 0 ||
                    (RomUtil.hasMinNavBarSetting &&
                        Settings.Global.getInt(activity.contentResolver, "navigationbar_is_min", 0) != 0)
                ) {
                    return@run false
                }
                // With the forced full-screen gesture setting on, a version below 12 counts as no
                // bar. The version is parsed from the name after dropping its first character, and
                // a missing or unparsable name gives -1, which also counts as no bar. Versions 12
                // and above fall through to the next checks.
                if (RomUtil.isMiui &&
                    Settings.Global.getInt(activity.contentResolver, "force_fsg_nav_bar", 0) != 0
                ) {
                    val versionName = SystemPropertyHelper.getSystemProperty("ro.miui.ui.version.name", null)
                    val miuiVersion = if (!versionName.isNullOrEmpty()) {
                        try {
                            Integer.parseInt(versionName.substring(1))
                        } catch (ex: Exception) {
                            AppLog.logError(LogBusiness.COMMON_LOG, "RomUtil", ex)
                            -1
                        }
                    } else {
                        -1
                    }
                    if (miuiVersion < 12) {
                        return@run false
                    }
                }
                if (RomUtil.hasGestureNavSetting &&
                    Settings.Secure.getInt(activity.contentResolver, "navigation_gesture_on", 0) != 0
                ) {
                    return@run false
                }
                // Only an explicit 0 counts as hidden; a missing setting leaves the decision to
                // the metric check below.
                if (RomUtil.hasHideNavBarSetting) {
                    val hideBarSettingOff = try {
                        Settings.Global.getInt(activity.contentResolver, "navigationbar_hide_bar_enabled") == 0
                    } catch (ex: Settings.SettingNotFoundException) {
                        false
                    }
                    if (hideBarSettingOff) {
                        return@run false
                    }
                }
                val display =
                    (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                val realMetrics = DisplayMetrics()
                display.getRealMetrics(realMetrics)
                val realHeight = realMetrics.heightPixels
                val realWidth = realMetrics.widthPixels
                val metrics = DisplayMetrics()
                display.getMetrics(metrics)
                val height = metrics.heightPixels
                val width = metrics.widthPixels
                // The app area plus the bar height must fit in the real display, and the real
                // display must be larger than the app area in width or height.
                BarUtils.getNavBarHeight() + height <= realHeight &&
                    (realWidth - width > 0 || realHeight - height > 0)
            }
            val navigationBarHeight = if (hasNavigation) BarUtils.getNavBarHeight() else 0
            val maxCanScroll = currentScreenHeight - navigationBarHeight - android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 142f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            val scroll = itemBottom - maxCanScroll
            scroll
        } else {
            -1
        }
        val scrollYLargeZero = scrollY > 0
        if (scrollYLargeZero) {
            autoScrollEnabled = false
            recyclerView.smoothScrollBy(0, scrollY, null, 600)
        }
    }

    fun getAdapter(): MaterialSelectBaseAdapter {
        return adapterLazy.value
    }

    /**
     * Copies dataList's entries into the adapter's existing items list, so the caller's list is
     * not kept. firstScreenCount is capped at 15: 40 items give 15 and 6 give 6, while 0 also
     * fires the adapter's onEmpty before the refresh. Load-more is enabled again and the load step
     * is posted, so it runs after this call returns rather than inside the bind.
     */
    fun setData(pageType: Int, dataList: ArrayList<TypeProvider>) {
        AppLog.logInfo("MaterialFormTabViewHolder", "setData called, list length is ${dataList.size}, pageType is $pageType")
        val adapter: MaterialSelectBaseAdapter = getAdapter()
        AppLog.logDebug("CapaAlbumBaseAdapter", "setDataSource() called with: dataLength = " + dataList.size + ", pageType = " + pageType)
        val items = adapter.items
        items.clear()
        items.addAll(dataList)
        var showCount = items.size
        if (showCount > 15) {
            showCount = 15
        }
        adapter.firstScreenCount = showCount
        if (showCount == 0) {
            adapter.onEmpty?.invoke()
        }
        adapter.notifyDataSetChanged()
        recyclerView.setLoadMoreEnable(true)
        AppLog.logDebug("MaterialFormTabViewHolder", "loadMore() called")
        recyclerView.post(ActionRunnable(this, 13))
        dataLoaded = true
    }
}
