/*
 * Pages the album picker's media into one tab page per media type: three pages (all, video, photo)
 * when mediaType is "all", otherwise a single page. Each page is a MaterialFormTabViewHolder that
 * owns a three-column grid. onBindViewHolder takes the page's type from its position, filters a
 * source list for that type and then either replaces the grid's items or appends to them. The
 * source depends on the remote timeline flag and pageType: allItems in timeline mode, otherwise
 * pendingItems while a further page waits, else pageItems. The static setData installs a fresh
 * first page and resets the pending and loading-more state.
 */
package com.dorbevo.sigma.album.select.ui.tab

import app.fragment.ActionLambda
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.select.ui.item.CaptureItem
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import com.dorbevo.sigma.camvault.R
import config.RemoteConfigStore
import host.AdapterHost
import ub.SelectItemListener
import ui.listing.ItemStyle
import ui.listing.TypeProvider
import ui.listing.ViewHolderFactory
import app.log.AppLog
import app.task3.ItemListState
import app.tasks3.ActionRunnable
import typetoken.BooleanTypeToken
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 素材选择器tab adapter
 * 一个tab持有所有视频/图片数据，按 ALL | Video | Photo 展示
 * 一个ROW中3个展示
 */
class MaterialFormTabAdapter(
    private val adapters: ArrayList<MaterialSelectBaseAdapter>,
    private val sourceList: List<ViewHolderFactory>,
    private val loadMoreListener: MaterialLoadMoreRecyclerView.OnLoadMoreListener,
    private val showCapture: Boolean,
    private val pageConfig: ItemStyle,
    val callback: SelectItemListener,
    selectionController: ItemListState, mediaType: String,
    tabController: AdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A weak reference does not keep the listener reachable, so onCreateViewHolder may hand a new
     * page a null callback once the listener has been collected.
     */
    val fragmentRef: WeakReference<SelectItemListener>
    private val dispatcher: ItemListState = selectionController
    var mediaType = mediaType
    private val tabController = tabController
    val onEmpty: (() -> Unit)? = null


    private val allItems = CopyOnWriteArrayList<TypeProvider>()
    private var pageItems = arrayListOf<TypeProvider>()
    /**
     * Items of a further page waiting to be shown; while non-empty, binding appends them to the
     * grid instead of replacing its contents, then clears them.
     */
    var pendingItems = arrayListOf<TypeProvider>()
    /**
     * Filled only by timeline-mode binds, mapping a tab position to the page last bound there.
     */
    private val holderByPosition = ConcurrentHashMap<Int, MaterialFormTabViewHolder>()

    var pageType = 2 // 1: data filtered from allItems (timeline); 2: paged data
    private var pageTabName = ""

    /**
     * Handed to every page as its timeline listener; it holds this adapter only through a weak
     * reference.
     */
    private val handler = ActionLambda(WeakReference(this), 3)

    init {
        fragmentRef = WeakReference(callback)
    }

    companion object {
        /**
         * Replaces the paged data: it switches to pageType 2, drops any pending page and stores
         * the caller's list itself as pageItems, so later edits to that list show up in later
         * binds. loadingMore is reset only after the rebind is requested.
         */
        @JvmStatic
        fun setData(adapter: MaterialFormTabAdapter, dataList: ArrayList<TypeProvider>) {
            AppLog.logDebug("MaterialFormTabAdapter", "setData called, size=" + dataList.size + "\uff0c pageType is " + 2)
            adapter.pageType = 2
            adapter.pendingItems.clear()
            adapter.pageItems = dataList
            adapter.notifyDataSetChanged()
            adapter.loadingMore = false
        }
    }

    var loadingMore = false

    /**
     * Maps a page position to its media type: 1 is video and 2 is photo. Any other position, which
     * is page 0 or the only page, takes mediaType while pageTabName is empty and "all" otherwise,
     * so with mediaType "video" the single page filters videos.
     */
    fun getTabType(position: Int): String {
        return when (position) {
            1 -> "video"
            2 -> "photo"
            else -> {
                if (pageTabName.isEmpty()) {
                    mediaType
                } else {
                    "all"
                }
            }
        }
    }

    /**
     * Timeline mode applies only when the remote flag (default false) is on and pageType is 1; the
     * page then always gets a full replacement built from allItems.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MaterialFormTabViewHolder
        val holderHash = holder.hashCode()
        val builder = StringBuilder("onBindViewHolder called, position is ").append(position).append(", mediaType is ")
        AppLog.logInfo(
            "MaterialFormTabAdapter",
            builder.append(mediaType).append("\uff0c holder is ").append(holderHash).toString()
        )
        val isTimeLine: Boolean =
            RemoteConfigStore.getConfig(false, "android_enable_album_timeline", BooleanTypeToken().type)
        if (isTimeLine && pageType == 1) {
            val albumTabType = getTabType(position)
            AppLog.logDebug(
                "MaterialFormTabAdapter",
                "albumTabType from calculate position is $albumTabType, pageTabName is $pageTabName"
            )
            val dataList = filterDataList(albumTabType, isTimeline = true)
            AppLog.logDebug(
                "MaterialFormTabAdapter",
                "holder.setData called, size is " + dataList.size + "\uff0c datalist hascode is " + dataList.hashCode()
            )
            holder.setData(pageType, dataList)
            holderByPosition[position] = holder
            setCurrentTab(holder, albumTabType)
        } else {
            // The check is taken before filtering because filterDataList reads the same list to
            // pick its source.
            val hasPending = pendingItems.size > 0
            val albumTabType = getTabType(position)
            val dataList = filterDataList(albumTabType, isTimeline = false)
            if (!hasPending) {
                holder.setData(pageType, dataList)
            } else {
                // Appending path: the filtered pending items go after the grid's current items and
                // only that range is announced, so rows already shown keep their positions. An
                // empty filter result, such as a video-only page on the photo tab, inserts nothing
                // but still posts the load step.
                val dataLength: Int = dataList.size
                AppLog.logInfo("MaterialFormTabViewHolder", "addData called, length is $dataLength")
                val adapter: MaterialSelectBaseAdapter = holder.getAdapter()
                if (dataList.isNotEmpty()) {
                    val sourceSize: Int = adapter.items.size
                    val items = adapter.items
                    items.addAll(dataList)
                    adapter.notifyItemRangeInserted(sourceSize, dataList.size)
                }
                AppLog.logDebug("MaterialFormTabViewHolder", "loadMore() called")
                holder.recyclerView.post(ActionRunnable(holder, 13))
            }
            // Only the three-page layout marks the grid's current type; a single-type page keeps
            // whatever currentType its adapter already has.
            if (mediaType == "all") {
                setCurrentTab(holder, albumTabType)
            }
            // Pending items are consumed by this bind, so any later bind of this page or another
            // filters pageItems again.
            pendingItems.clear()
        }
    }

    private fun setCurrentTab(
        holder: MaterialFormTabViewHolder,
        tabType: String
    ) {
        AppLog.logDebug(
            "MaterialFormTabViewHolder",
            "setCurrentTab() called with: tabType = $tabType"
        )
        holder.getAdapter().currentType = tabType
    }

    /**
     * Builds a new list rather than returning the source, so the grid can change the result
     * freely. The video and photo tabs keep items whose isVideo or isImage is set, and any other
     * tab name keeps everything. Those two branches cast each item to Item, so a TypeProvider that
     * is not an Item fails there. Example: pageItems [v1, p1, p2] with showCapture on gives photo
     * [capture, p1, p2] and video [v1].
     */
    private fun filterDataList(
        tabName: String,
        isTimeline: Boolean
    ): ArrayList<TypeProvider> {
        val originList = if (isTimeline) {
            allItems
        } else {
            if (pendingItems.size > 0) {
                pendingItems
            } else {
                pageItems
            }
        }
        AppLog.logDebug("MaterialFormTabAdapter", "filterDataList: type=$tabName, originLis size is ${originList.size}")
        val cloneRawList = ArrayList<TypeProvider>()
        if (isTimeline) {
            when (tabName) {
                "video" -> {
                    originList.forEach {  item ->
                        if ((item as Item).isVideo) {
                            cloneRawList.add(item)
                        }
                    }
                }

                "photo" -> {
                    if (showCapture) cloneRawList.add(0, CaptureItem())
                    originList.forEach { item ->
                        if ((item as Item).isImage) {
                            cloneRawList.add(item)
                        }
                    }
                }

                "all" -> cloneRawList.addAll(originList)
                else -> cloneRawList.addAll(originList)
            }
        } else {
            // Pending items are appended after an existing grid, so the photo branch here adds no
            // capture cell, which would otherwise land in the middle of the list.
            if (pendingItems.size > 0) {
                when (tabName) {
                    "video" -> {
                        originList.forEach {  item ->
                            if ((item as Item).isVideo) {
                                cloneRawList.add(item)
                            }
                        }
                    }

                    "photo" -> {
                        originList.forEach { item ->
                            if ((item as Item).isImage) {
                                cloneRawList.add(item)
                            }
                        }
                    }

                    "all" -> cloneRawList.addAll(originList)
                    else -> cloneRawList.addAll(originList)
                }
            } else {
                when (tabName) {
                    "video" -> {
                        originList.forEach { item ->
                            if ((item as Item).isVideo) {
                                cloneRawList.add(item)
                            }
                        }
                    }

                    "photo" -> {
                        if (showCapture) cloneRawList.add(0, CaptureItem())
                        originList.forEach { item ->
                            if ((item as Item).isImage) {
                                cloneRawList.add(item)
                            }
                        }
                    }

                    "all" -> cloneRawList.addAll(originList)
                    else -> cloneRawList.addAll(originList)
                }
            }
        }
        if (isTimeline) {
            AppLog.logDebug("MaterialFormTabAdapter", "filterDataList end: result list.size=${cloneRawList.size}")
        } else {
            AppLog.logDebug("MaterialFormTabAdapter", "filterDataList end: result list.size=" + cloneRawList.size)
        }

        return cloneRawList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(
                R.layout.capa_material_form_tab_holder,
                parent,
                false
            )
        // May be null once the listener has been collected; the page takes a nullable callback.
        val selectItemListener: SelectItemListener? = fragmentRef.get()
        return MaterialFormTabViewHolder(
            view = root,
            adapters = adapters,
            itemSources = sourceList,
            callback = selectItemListener,
            selectionController = dispatcher,
            loadMoreListener = loadMoreListener,
            timelineConfig = pageConfig,
            tabController = tabController,
            albumItemTimeLineListener = handler
        )
    }

    override fun getItemCount(): Int {
        // One page per type when showing all media, otherwise a single page whose type comes from
        // mediaType.
        val itemCount = if (mediaType == "all") 3 else 1
        return itemCount
    }

    /**
     * Each position gets its own view type, so recycling never rebinds a page holder to a
     * different tab position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
