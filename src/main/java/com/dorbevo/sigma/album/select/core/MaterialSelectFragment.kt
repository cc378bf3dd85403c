/*
 * Displays the device's media as a tabbed, paged grid, loads it off the main thread once storage
 * permission is present, tracks the user's picks and hands them on to a preview screen, a crop
 * screen or a result callback. onCreate reads the page config and builds the repository,
 * onCreateView inflates the layout, and onActivityCreated wires views, tabs and the bottom bar
 * before it calls checkPermission. A granted permission leads to loadAlbums, and pages of media
 * then arrive through loadMedia, which onLoadMore drives. selectedItems, allMedia, adapters and
 * lifecycleHandlers are shared by all of these steps and by the inner SelectListener, which reacts
 * to each check or uncheck. The preview is reached through the MaterialSelectState fields that
 * jumpMaterialPreviewPage fills just before it starts the activity.
 */
package com.dorbevo.sigma.album.select.core

import app.log.AppLog

import album.MaterialSelectState
import app.album.model.AlbumList
import album.repo.AlbumQueryConfig
import album.repo.AlbumRepo
import album.repo.LoadAlbumsTask
import album.repo.LoadMediaByPageTask
import album.repo.LoadMediaTask
import app.dispatch4.DispatchFunction
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.SwitchLambda
import androidx.activity.ActionRunnable
import androidx.appcompat.widget.ViewPostedTask
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.Observable
import app.fragment.ValueParser
import analytics.events.ClipAvatarTracker
import analytics.events.ActionRegistry
import album.MediaSupportFilter
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.api.data.Album
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.album.preview.view.CoordinateInfo
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity
import com.dorbevo.sigma.album.preview.view.Options
import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabAdapter
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabViewHolder
import com.dorbevo.sigma.album.select.widget.AlbumGuideTip
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.album.select.widget.RoundFrameLayout
import com.dorbevo.sigma.camvault.R
import com.uber.autodispose.AutoDispose
import com.lorvodex.spi.service.service
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.widgets.XYTabLayout
import com.lorvodex.xhstheme.arch.BaseFragment
import app.clip.ClipResultListener
import cc.ConfigService
import cc.BottomBar
import cc.MaterialDelegate
import errorlog.ErrorLogger
import app.registry.ObjectRegistry
import app.dispatch3.AudioPlayer
import app.looper.IdleTaskHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ub.SelectItemListener
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList
import scope.ScopeProviders
import logging.Logger
import ui.listing.TypeProvider
import pagecache.PageCache
import app.permission2.PermissionUtils
import zb.FragmentExtension
import zb.ResultCallback
import host.AdapterHost
import callbacks.ConsumerBridge
import io.reactivex.schedulers.Schedulers
import selection.ItemChange
import app.task3.ItemListState
import bc.ItemState
import app.task3.SelectionEvent
import selectaction.AlbumPopListener
import selectaction.BackClickListener
import app.album.callbacks.MaterialSelectListener
import selectaction.FragmentConsumer
import app.album.callbacks.MultiStepLambda
import selectaction.TabSelectedListener
import viewext.gone
import viewext.visible

/**
 * Open so that subclasses can override handleCaptureEvent and getHintText; the lifecycle methods
 * are final, so subclasses extend behaviour through lifecycleHandlers instead.
 */
open class MaterialSelectFragment : BaseFragment(), MaterialLoadMoreRecyclerView.OnLoadMoreListener, ClipResultListener {

    /**
     * Static helpers take the fragment as a parameter and work only through its public fields.
     */
    companion object {
        private const val TAG = "MaterialSelectFragment"

        /**
         * Converted from dp using the system display metrics, not the activity's resources, and
         * truncated by toInt; at density 3 this gives 9 px.
         */
        @JvmField
        val GRID_MARGIN = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 3f, android.content.res.Resources.getSystem().displayMetrics).toInt()

        @JvmField
        val TOP_MARGIN_NO_TAB = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 44f, android.content.res.Resources.getSystem().displayMetrics).toInt()

        /**
         * Each dp value is truncated on its own before the two are added; at density 2.75, 121 +
         * 123 (from 123.75) gives 244 px.
         */
        @JvmField
        val TOP_MARGIN_WITH_TAB = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 44f, android.content.res.Resources.getSystem().displayMetrics).toInt() + android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 45f, android.content.res.Resources.getSystem().displayMetrics).toInt()

        /**
         * Tries three checks in order and calls loadAlbums on the first that passes; only when
         * every check fails does it queue a permission request. The from argument is not read.
         */
        @JvmStatic
        fun checkPermission(fragment: MaterialSelectFragment, from: Int) {
            val context = fragment.context ?: return
            val sdkInt = Build.VERSION.SDK_INT
            // On API 33+ a full grant needs READ_MEDIA_IMAGES plus either READ_MEDIA_VIDEO or a
            // share-card request id, so a share-card flow is satisfied by images alone. An
            // images-only grant without a request id falls through to the checks below.
            if (sdkInt >= 33) {
                if (PermissionUtils.isPermissionGranted(context, "android.permission.READ_MEDIA_IMAGES")
                    && (fragment.getShareCardRequestId() != null
                            || PermissionUtils.isPermissionGranted(context, "android.permission.READ_MEDIA_VIDEO"))
                ) {
                    Logger.i(TAG, "get full permission over 13")
                    fragment.loadAlbums()
                    return
                }
            }
            // On API 34+ partial access to user-selected media also counts as enough to load
            // albums.
            if (sdkInt >= 34 && ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Logger.i(TAG, "get part permission over 14")
                fragment.loadAlbums()
            } else if (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Logger.i(TAG, "get full permission below 12")
                fragment.loadAlbums()
            } else {
                Logger.i(TAG, "no permission")
                // permissionRequested keeps the idle request from being queued again once a
                // request has been made.
                if (!fragment.permissionRequested) {
                    // Ask for permission once the main thread is idle
                    val request = ActionRunnable(fragment, 14)
                    Looper.myQueue().addIdleHandler(IdleTaskHandler(request))
                }
            }
        }

        /**
         * Keeps the fragment's field and the tab adapter's mediaType in step; both the tab
         * selection and the page callbacks go through here.
         */
        @JvmStatic
        fun setCurrentMediaType(fragment: MaterialSelectFragment, mediaType: String) {
            fragment.currentMediaType = mediaType
            fragment.getTabAdapter().mediaType = fragment.currentMediaType
        }

        /**
         * Opens the preview screen for item. It publishes the list to page through, the selection,
         * listeners and config into MaterialSelectState, and only then starts
         * MaterialPreviewActivity.
         */
        @JvmStatic
        fun jumpMaterialPreviewPage(
            fragment: MaterialSelectFragment,
            view: View?,
            item: Item,
            fromSelected: Boolean
        ) {
            val data: List<Item>
            // Thumbnails from the bottom bar page through the picks only; grid clicks page through
            // the list of the current tab, and "all" keeps only the Item entries of allMedia.
            if (fromSelected) {
                data = fragment.selectedItems.items
            } else {
                val type = fragment.currentMediaType
                data = if (type == "video") {
                    fragment.videoItems
                } else if (type == "photo") {
                    fragment.photoItems
                } else {
                    val arrayList = ArrayList<TypeProvider>()
                    arrayList.addAll(fragment.allMedia)
                    arrayList.filterIsInstance<Item>()
                }
            }
            val dataSize = data.size
            Logger.d(TAG, "jump to preview page. item $item  data size $dataSize")
            // The shared lists are cleared before they are refilled, so nothing from an earlier
            // preview is left behind.
            val previewItems = MaterialSelectState.albumItems
            previewItems.clear()
            previewItems.addAll(data)
            MaterialSelectState.selectedCount = fragment.previewType
            MaterialSelectState.indexStyle = fragment.previewStyle
            MaterialSelectState.pageCache = fragment.selectedItems
            MaterialSelectState.selectListener = fragment.itemListener
            MaterialSelectState.pageConfig = fragment.pageConfig
            MaterialSelectState.imageCache = fragment.uiDepend?.getPathFilter() ?: MediaSupportFilter()
            val pinned = MaterialSelectState.previewItems
            pinned.clear()
            pinned.addAll(fragment.pinnedItems)
            // A known anchor view gives its own screen position. Without one, getItemLocation
            // tries the visible grid cell, and it gives null when the cell is off screen.
            val intArray: IntArray?
            if (view == null) {
                val location = fragment.getItemLocation(item)
                if (location != null) {
                    intArray = intArrayOf(location.first, location.second)
                } else {
                    intArray = null
                }
            } else {
                intArray = IntArray(2)
                view.getLocationOnScreen(intArray)
            }

            // A provider built from the item, the screen location and the fragment is stored for
            // the preview to call.
            MaterialSelectState.itemSizeProvider = app.album.callbacks.SwitchLambda(0, item, intArray, fragment) as (Item) -> Pair<Int, Int>?
            val indexOf = data.indexOf(item)
            var coordinateInfo: CoordinateInfo? = null
            // Start coordinates are sent only when both a view and its location are known;
            // otherwise Options carries null.
            if (intArray != null && null != view) {
                val point = Point(intArray[0], intArray[1])
                coordinateInfo = CoordinateInfo(view.width, view.height, point)
            }
            val options = Options(coordinateInfo)
            val activity = fragment.activity
            // A case-sensitive match on the host activity's simple class name decides
            // MaterialSelectState.isMultiSelect.
            val isMarathonActivity =
                activity != null && activity.javaClass.simpleName.contains("Marathon", false)
            MaterialSelectState.isMultiSelect = isMarathonActivity
            Logger.d(TAG, "jumpMaterialPreviewPage - isMarathonActivity: $isMarathonActivity")
            val hostActivity: Activity = fragment.requireActivity()
            val source = if (fromSelected) "thumbnail" else "presentation"
            val mediaType = fragment.currentMediaType
            val supportGif = fragment.isSupportGif
            val previewCallback = fragment.previewCallback
            val intent = Intent(hostActivity, MaterialPreviewActivity::class.java)
            intent.putExtra("key_source_str", source)
            intent.putExtra("key_item_position", indexOf)
            intent.putExtra("key_album_data_type", mediaType)
            intent.putExtra("key_opt_preview", false)
            intent.putExtra("key_options", options)
            intent.putExtra("key_session_id", "000L")
            intent.putExtra("key_is_support_gif", supportGif)
            hostActivity.startActivity(intent)
            // The preview's host reference is weak, so the preview never keeps this fragment's
            // AdapterHost alive.
            MaterialPreviewActivity.hostRef = WeakReference(previewCallback)
        }
    }

    /**
     * When set, onResume runs checkPermission again, for example after the user returns from
     * settings.
     */
    var pendingPermissionCheck = false
    var dependService: ConfigService? = null
    var clipEnabled = false
    var cropShapeType = 0
    var enablePhotoFilter = false
    var watermarkUri: String? = null
    var selectLimit = 0
    var previewType = 0
    var albumRepository: AlbumRepo? = null
    var albumConfig: AlbumQueryConfig? = null
    /**
     * Guards loadMedia against overlapping loads; loadMedia sets it when a load begins, and a
     * request for page 0 always clears it first.
     */
    var isLoading = false
    /**
     * Set by loadAlbums only while the fragment is attached and its activity is alive; onLoadMore
     * does nothing until it is true.
     */
    var isReady = false
    var permissionRequested = false
    /**
     * Index of the last requested page of currentAlbum; onLoadMore asks for pageIndex + 1.
     */
    var pageIndex = 0
    lateinit var rootView: View
    var currentAlbum: Album? = null
    /**
     * True only while a hide animation is running, so refreshBottomView and onItemChanged can
     * reverse a hide that is still in progress.
     */
    var bottomAnimating = false
    var isSupportGif = false
    var captureEnabled = false
    var pendingRefresh = false
    var isCheckingDraft = false
    var uiDepend: MaterialDelegate? = null
    var selectResultHandler: ResultCallback? = null
    var bottomView: BottomBar? = null
    var guideTip: AlbumGuideTip? = null
    var permissionTipView: TextView? = null
    /**
     * Set just before a crop screen is started for a share-card request, so later checks do not
     * start a second crop for the same request.
     */
    var cropLaunched = false
    var albumPopLayout: AlbumPopLayout? = null
    var mediaPager: ViewPager2? = null
    var noVideoLayout: LinearLayout? = null
    var tabLayout: XYTabLayout? = null
    var dataContainer: FrameLayout? = null
    var bottomContainer: RoundFrameLayout? = null
    var permissionTipLayout: LinearLayout? = null
    var requestPermissionButton: TextView? = null
    /**
     * Shared by AlbumQueryConfig and onLoadMore: an album with no more than this many entries is
     * treated as fully loaded by the first page. The log text in onLoadMore quotes 200 literally.
     */
    val pageSize: Int = 200
    val previewCallback = AdapterHost()
    /**
     * onDestroy clears these adapters' callbacks and unbinds their holders, and onResume and
     * onItemChanged refresh each of them.
     */
    val adapters = ArrayList<MaterialSelectBaseAdapter>()
    var mediaType = "all"
    var currentMediaType = ""
    var maxSelectNum = 18
    var cropWidth = 100f
    var cropHeight = 100f
    var watermarkOpacity = 1f
    /**
     * Copied into MaterialSelectState.previewItems each time the preview opens.
     */
    val pinnedItems = ArrayList<Item>()
    /**
     * Built with the default limit of 18; initConfig later replaces its limits with the page
     * config's values.
     */
    val selectedItems = ItemListState(maxSelectNum, false)
    val albums: MutableList<Album> = LinkedList()
    // The Java copy's selection holder (over the same picks as selectedItems) and pending list,
    // which the run subclasses clear.
    val selection = ItemState(selectedItems.items)
    val pendingItems: LinkedList<Any> = LinkedList()
    val albumAdapter: Lazy<AlbumList> = lazy { ValueParser(this, 8).invoke() as AlbumList }
    var pageConfig = MaterialSelectPageCfg()
    var previewStyle: String = "index_style"
    /**
     * Plugins that receive the fragment's lifecycle calls in list order; the bottom bar joins this
     * list when it implements FragmentExtension.
     */
    val lifecycleHandlers: MutableList<FragmentExtension> = ArrayList()
    var serviceName = "default"
    /**
     * Mixed list for the "all" tab, which may hold entries that are not Item; page 0 clears it
     * before reloading.
     */
    val allMedia = ArrayList<TypeProvider>()
    val videoItems = ArrayList<Item>()
    val photoItems = ArrayList<Item>()
    var itemListener: SelectListener? = SelectListener()
    val disposables = CompositeDisposable()
    private val tabAdapterLazy = lazy(SwitchLambda(this, 6))

    /**
     * The default only writes a warning log; subclasses override it to handle a capture.
     */
    open fun handleCaptureEvent() {
        Logger.w(
            TAG,
            "handleCaptureEvent() \u672a\u5b9e\u73b0\u3002\u5b50\u7c7b\u53ef\u4ee5\u91cd\u5199\u6b64\u65b9\u6cd5\u6765\u81ea\u5b9a\u4e49\u62cd\u7167\u884c\u4e3a"
        )
    }

    /**
     * Runs in both onCreate and onActivityCreated; a parcelable "page_config" argument replaces
     * the default config. The values are then copied into fields and into both selection holders,
     * so selectedItems and selection share the same max and min counts.
     */
    fun initConfig() {
        val arguments = arguments
        if (arguments != null) {
            val config = arguments.getParcelable<MaterialSelectPageCfg>("page_config")
            if (config != null) {
                pageConfig = config
            }
        }
        val cfg = pageConfig
        serviceName = cfg.businessScene
        mediaType = cfg.materialType
        maxSelectNum = cfg.maxSelectCount
        clipEnabled = cfg.isCrop
        cropShapeType = cfg.cropShapeType
        cropWidth = cfg.cropWidth
        cropHeight = cfg.cropHeight
        Logger.d(
            TAG,
            "MaterialSelectFragment \u63a5\u6536\u914d\u7f6e - cropShapeType: $cropShapeType, cropWidth: $cropWidth, cropHeight: $cropHeight, \u5bbd\u9ad8\u6bd4: ${cropWidth / cropHeight}"
        )
        enablePhotoFilter = cfg.enablePhotoFilter
        watermarkUri = cfg.watermarkUri
        watermarkOpacity = cfg.watermarkOpacity
        selectLimit = cfg.minSelectCount
        previewType = cfg.selectedStartIndex
        selectedItems.dCount = maxSelectNum
        selectedItems.limitCount = selectLimit
        selection.maxSelectCount = maxSelectNum
        selection.selectLimit = selectLimit
    }

    /**
     * Loads one page of an album; page 0 starts a fresh list, and a higher page is skipped while
     * another load is running.
     */
    fun loadMedia(album: Album, page: Int) {
        val repository = albumRepository ?: return
        // A first-page request always goes ahead, even while another load is in flight, so
        // switching albums is never blocked by a stale flag.
        if (page == 0) {
            isLoading = false
        }
        if (isLoading) return
        isLoading = true
        currentAlbum = album
        pageIndex = page
        // Only page 0 empties allMedia; later pages are left to be appended.
        if (page == 0) {
            allMedia.clear()
        }
        val albumBean = AlbumBean()
        albumBean.albumId = album.id
        albumBean.coverPath = album.coverPath
        albumBean.displayName = album.getDisplayName()
        albumBean.count = album.count
        albumBean.onlyShowImg = album.isPrivate
        albumBean.isVideoAlbum = album.isDefault
        // The repository's options choose paged loading by index or a single load of the whole
        // album.
        val source = if (repository.options.pageable) {
            Logger.d("XhsAlbumRepo", "loadMediaByPage $albumBean, $page")
            Observable.fromCallable(LoadMediaByPageTask(repository, albumBean, page))
        } else {
            Logger.d("XhsAlbumRepo", "loadMedia $albumBean")
            Observable.fromCallable(LoadMediaTask(repository, albumBean))
        }
        // The work runs on the io scheduler and results come back on the main thread; AutoDispose
        // ends the stream at ON_DESTROY, and it is also held in disposables.
        disposables.add(
            source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                    ConsumerBridge(2, MultiStepLambda(page, this, 0, album)),
                    ConsumerBridge(6, FragmentConsumer(this, 1))
                )
        )
    }

    /**
     * Hides the permission tip first, because reaching here means some access was granted.
     */
    fun loadAlbums() {
        permissionTipLayout?.visibility = View.GONE
        val activity = activity
        // isReady becomes true only when the fragment is attached, not being removed and its
        // activity neither finishing nor destroyed; albums are still requested when this test
        // fails.
        val isAlive = context != null && activity != null
                && !activity.isFinishing && !activity.isDestroyed
                && isAdded && !isRemoving
        if (isAlive) {
            isReady = true
        }
        val repository = albumRepository
        if (repository != null) {
            Logger.d("XhsAlbumRepo", "loadAlbums")
            disposables.add(
                Observable.fromCallable(LoadAlbumsTask(repository, false))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                        ConsumerBridge(5, DispatchFunction(this, 6)),
                        ConsumerBridge(4, ErrorLogger(5))
                    )
            )
        }
    }

    // Slides the bottom container in (show) or out of view
    fun animateBottomContainer(show: Boolean) {
        val container = bottomContainer
        val zero = 0
        // A container that has not been laid out yet is measured with UNSPECIFIED specs, so its
        // natural height is known before the first animation; a null container gives no animation.
        val targetHeight: Int? = if (container != null) {
            if (container.measuredHeight > 0) {
                container.measuredHeight
            } else {
                container.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
                container.measuredHeight
            }
        } else {
            null
        }
        // Showing slides from its own height down to 0 offset, and hiding goes the other way; for
        // a 150 px bar, show runs 150 to 0 and hide runs 0 to 150.
        val range: Pair<Int?, Int?> = if (show) Pair(targetHeight, zero) else Pair(zero, targetHeight)
        var translateAnimation: Animation? = null
        val from = range.first
        if (from != null) {
            val to = range.second
            if (to != null) {
                translateAnimation = TranslateAnimation(0f, 0f, from.toFloat(), to.toFloat())
            }
        }
        translateAnimation?.duration = 300L
        translateAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Only a hide ends with the view gone; a show leaves it visible where it already
                // is.
                if (!show) {
                    bottomContainer?.gone()
                    bottomAnimating = false
                }
            }

            override fun onAnimationStart(animation: Animation) {
                if (!show) {
                    bottomAnimating = true
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // The animation is set on the container and started at once, with a fixed 300 ms duration.
        bottomContainer?.animation = translateAnimation
        translateAnimation?.start()
    }

    /**
     * Brings the bottom bar in line with selectedItems, hiding it when nothing is picked and
     * showing it otherwise; both moves happen only when the bar's shouldShow allows it.
     */
    fun refreshBottomView() {
        bottomView?.updateSelectedItems(selectedItems.items)
        if (selectedItems.items.isEmpty()) {
            val view = bottomView
            if (view != null && view.shouldShow()) {
                animateBottomContainer(false)
            }
        } else if (selectedItems.items.isNotEmpty()) {
            val view = bottomView
            if (view != null && view.shouldShow()) {
                // Shows the bar when it is hidden or still sliding out, so a hide in progress is
                // turned back into a show.
                if (!bottomContainer!!.isShown || bottomAnimating) {
                    bottomContainer?.visible()
                    animateBottomContainer(true)
                }
            }
        }
    }

    /**
     * Called by the grid when it is scrolled near its end; nothing loads before albums are ready,
     * during a load, or without a current album.
     */
    final override fun onLoadMore() {
        if (!isReady || isLoading) return
        val album = currentAlbum ?: return
        // With pageSize 200, an album of 150 entries just logs; an album of 450 at pageIndex 0
        // asks for page 1.
        if (album.count <= pageSize) {
            Logger.d(
                TAG,
                "count is less than 200, don't need loadMedia, albumName is ${album.getDisplayName()}, count is ${album.count}"
            )
        } else {
            loadMedia(album, pageIndex + 1)
        }
    }

    /**
     * Binds views and the bottom bar, sets up the tabs and pager, and then checks permission, so
     * albums start loading only after the views exist.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initConfig()
        rootView.findViewById<ImageView>(R.id.backIv)?.setOnClickListener(BackClickListener(this, 0))
        albumPopLayout = rootView.findViewById(R.id.albumPopLayout)
        tabLayout = rootView.findViewById(R.id.tabContainer)
        dataContainer = rootView.findViewById(R.id.dataContainer)
        guideTip = rootView.findViewById(R.id.albumTipsView)
        mediaPager = rootView.findViewById(R.id.albumMediaVP)
        noVideoLayout = rootView.findViewById(R.id.layoutNoVideo)
        permissionTipView = rootView.findViewById(R.id.permissionTip)
        val container = rootView.findViewById<RoundFrameLayout>(R.id.bottomGoNextViewContainer)
        bottomContainer = container
        // A bottom bar left from an earlier view is removed from its container and from
        // lifecycleHandlers before a new one is made, so plugins never hold two bars.
        val oldBottomView = bottomView
        if (oldBottomView != null && container != null) {
            container.removeView(oldBottomView as View)
        }
        if (oldBottomView is FragmentExtension) {
            lifecycleHandlers.remove(oldBottomView)
        }
        bottomView = null
        var newBottomView: BottomBar? = null
        // Crop mode always uses the clip bar; otherwise the normal bar is tried first and the clip
        // bar is the fallback.
        if (clipEnabled) {
            newBottomView = uiDepend?.createClipBottomBar()
        } else {
            newBottomView = uiDepend?.createBottomBar()
            if (newBottomView == null) {
                newBottomView = uiDepend?.createClipBottomBar()
            }
        }
        bottomView = newBottomView
        if (newBottomView is FragmentExtension) {
            lifecycleHandlers.add(newBottomView)
        }
        bottomView?.getRecyclerViewBottomPadding()
        val attachedBottomView = bottomView
        if (attachedBottomView != null) {
            attachedBottomView.setPageConfig(pageConfig)
            bottomContainer?.addView(bottomView as View)
            val current = bottomView
            if (current != null && current.shouldShow()) {
                bottomContainer?.gone()
            }
            bottomView?.setOnItemInteractListener(MaterialSelectListener(this))
        }
        mediaPager?.adapter = getTabAdapter()

        // Three columns share the screen width after one GRID_MARGIN on each side; a 1080 px
        // screen at density 3 gives (1080 - 18) / 3 = 354 px.
        val itemWidth = (ScreenUtils.getScreenWidth(requireContext()) - GRID_MARGIN * 2) / 3
        AppLog.logDebug("ExitAnimation", "item width is: " + itemWidth)
        MaterialSelectState.maxSelectCount = itemWidth
        uiDepend?.onViewInit()
        permissionTipLayout = rootView.findViewById(R.id.materialPermissionTipLayoutV2)
        requestPermissionButton = rootView.findViewById(R.id.requestPermissionV2)
        selectResultHandler?.init(pageConfig, this)
        // A single media type hides the tabs and lifts the grid to the smaller top margin; "all"
        // shows the tabs and forces currentMediaType to "all".
        if (mediaType != "all") {
            tabLayout?.gone()
            (dataContainer?.layoutParams as RelativeLayout.LayoutParams).topMargin = TOP_MARGIN_NO_TAB
            dataContainer?.requestLayout()
        } else {
            tabLayout?.visible()
            (dataContainer?.layoutParams as RelativeLayout.LayoutParams).topMargin = TOP_MARGIN_WITH_TAB
            dataContainer?.requestLayout()
            currentMediaType = "all"
        }
        setCurrentMediaType(this, currentMediaType)
        MaterialFormTabAdapter.setData(getTabAdapter(), allMedia)
        tabLayout?.isSmoothScrollingEnabled = true
        val itemCount = getTabAdapter().itemCount
        // One tab per page of the tab adapter, labelled by position: 1 video, 2 photo, and any
        // other position "all". Only the first tab added is selected.
        for (i in 0 until itemCount) {
            val tab = tabLayout?.newTab()
            if (tab != null) {
                val textRes = when (i) {
                    1 -> R.string.album_tabVideo
                    2 -> R.string.capa_album_type_photo
                    else -> R.string.common_all
                }
                val tabView = tab.view ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                // setText redraws the tab view itself (the served Tab keeps updateView package-private).
                tab.text = tabView.resources.getText(textRes)
            }
            val layout = tabLayout
            if (layout != null && tab != null) {
                layout.addTab(tab, layout.tabs.isEmpty())
            }
        }
        // Swiping the pager selects the matching tab and sets the media type by the same position
        // mapping the labels use.
        mediaPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout?.getTabAt(position)?.run {
                    select()
                }
                when (position) {
                    0 -> "all"
                    1 -> "video"
                    2 -> "photo"
                    else -> "all"
                }.also {
                    setCurrentMediaType(this@MaterialSelectFragment, it)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val layout = tabLayout
        if (layout != null) {
            val tabSelectedListener = TabSelectedListener(this)
            // The listener is added only when the tab layout does not already hold an equal one.
            if (!layout.selectedListeners.contains(tabSelectedListener)) {
                layout.selectedListeners.add(tabSelectedListener)
            }
        }
        albumPopLayout?.visible()
        albumPopLayout?.let { popLayout ->
            popLayout.post(ViewPostedTask(popLayout, 13))
            popLayout.setAdapter(albumAdapter.value as AlbumList)
            popLayout.setOnAlbumPopLayoutListener(AlbumPopListener(this, popLayout))
            popLayout.setSelectConfig(pageConfig)
        }
        checkPermission(this, 3)
        // ItemChange events from ObjectRegistry are handled until ON_DESTROY.
        disposables.add(
            ObjectRegistry.observe(ItemChange::class.java)
                .`as`(AutoDispose.autoDisposable(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ConsumerBridge(1, AudioPlayer(this, 4)), ConsumerBridge(4, ErrorLogger(2)))
        )
    }

    /**
     * Handles the two capture request codes; -1 is Activity.RESULT_OK.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d(TAG, "receive onActivityResult $requestCode ")
        var reachLimit = false
        // For 1001 a capture result whose file still exists becomes a new Item, which is passed on
        // as the only pick; every path through this branch returns.
        if (resultCode == -1 && requestCode == 1001) {
            if (data != null) {
                val result = data.getParcelableExtra<CaptureResult>("capture_result_path")
                if (result != null) {
                    if (File(result.path).exists()) {
                        val item = Item.create(result.width, result.height, result.path)
                        val list = LinkedList<Item>()
                        list.add(item)
                        // The one-item list reaches the limit only when maxSelectCount is 1 or
                        // less.
                        if (list.size >= pageConfig.maxSelectCount) {
                            reachLimit = true
                        }
                        val handler = selectResultHandler
                        if (handler != null) {
                            handler.onSelectChanged(item, true, list, reachLimit)
                            return
                        }
                    }
                    return
                }
            }
            return
        }
        // For 1002 the handler gets an empty Item marked with source "camera" and no picks.
        if (resultCode == -1 && requestCode == 1002) {
            val handler = selectResultHandler
            if (handler != null) {
                val item = Item()
                item.source = "camera"
                handler.onSelectChanged(item, true, emptyList(), false)
            }
        }
    }

    /**
     * Called when the crop screen is cancelled, and through onClose; it emits a cancel event with
     * an empty payload.
     */
    override fun onCancel() {
        Logger.d(TAG, "onCancel")
        ClipAvatarTracker.events.tryEmit(ClipAvatarTracker.ClipEvent("clip_avatar_cancle", "", true))
    }

    /**
     * initConfig must run first, because serviceName picks the ConfigService that supplies
     * uiDepend and the result callback.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initConfig()
        val dependService = ConfigService::class.service(serviceName, null) as ConfigService
        this.dependService = dependService
        uiDepend = dependService.dependConfig?.delegate
        captureEnabled = uiDepend?.isCaptureEnabled() ?: false
        isSupportGif = uiDepend?.isSupportGif() ?: false
        uiDepend?.isAutoRefresh()
        pendingRefresh = false
        uiDepend?.getLayoutStyle()
        previewStyle = "index_style"
        uiDepend?.isCheckDraft()
        isCheckingDraft = false
        selectResultHandler = this.dependService?.dependConfig?.resultCallback
        this.dependService?.dependConfig?.isTrendRelation()
        this.dependService?.dependConfig?.useTrendTabLayout()
        this.dependService?.dependConfig?.getPageDependency()
        // Only handlers already in the list get onCreate; the bottom bar is added later in
        // onActivityCreated, so on a first creation it is not reached here.
        for (plugin in lifecycleHandlers) {
            plugin.onCreate()
        }
        PageCache(30)
        // The query type follows mediaType: "video" 2, "photo" 1, anything else 0.
        val loadType = when (mediaType) {
            "video" -> 2
            "photo" -> 1
            else -> 0
        }
        PageCache(50)
        // The repository gets the same pageSize that onLoadMore compares against.
        albumConfig = AlbumQueryConfig(loadType, true, pageSize, true, true)
        albumRepository = AlbumRepo(XYUtilsCenter.getApplication(), albumConfig)

        // This subscription is bounded only by AutoDispose at ON_DESTROY and is not added to
        // disposables.
        ObjectRegistry.observe(SelectionEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ScopeProviders.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(ConsumerBridge(5, FragmentConsumer(this, 0)))
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        for (plugin in lifecycleHandlers) {
            plugin.beforeCreateView()
        }
        // Plugins get calls just before and just after the layout is inflated.
        rootView = inflater.inflate(R.layout.capa_fragment_material_select, container, false)
        for (plugin in lifecycleHandlers) {
            plugin.afterCreateView()
        }
        return rootView
    }

    /**
     * Drops every reference held by adapters, plugins and services so that nothing keeps the
     * fragment alive after it is destroyed.
     */
    final override fun onDestroy() {
        super.onDestroy()
        // Each adapter loses its listener, host and callback, and each of its holders is unbound,
        // before the list is emptied.
        for (adapter in adapters) {
            Logger.i("CapaAlbumBaseAdapter", "onDestroy called")
            adapter.itemListener = null
            adapter.host = null
            adapter.callback = null
            for (holder in adapter.viewHolders) {
                holder.unbind()
            }
        }
        adapters.clear()

        // Plugins get onDestroy before the list is cleared; if the order were reversed they would
        // never hear of it.
        for (plugin in lifecycleHandlers) {
            plugin.onDestroy()
        }

        val tip = guideTip
        if (tip != null) {
            val tipsText = tip.findViewById<TextView>(R.id.tipsText)
            tipsText?.removeCallbacks(tip.tipsTask)
        }
        uiDepend = null
        lifecycleHandlers.clear()
        selectResultHandler = null
        dependService = null
        itemListener = null
        // A disposed CompositeDisposable disposes anything added to it afterwards, so a late
        // loadMedia or loadAlbums cannot deliver results.
        disposables.dispose()
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        val iterator: Iterator<FragmentExtension> = lifecycleHandlers.iterator()
        while (iterator.hasNext())
            iterator.next().onDestroyView()
    }

    final override fun onPause() {
        super.onPause()
        val iterator: Iterator<FragmentExtension> = lifecycleHandlers.iterator()
        while (iterator.hasNext())
            iterator.next().onPause()
    }

    /**
     * Called with the crop result string; null is sent on as an empty string.
     */
    override fun onResult(str: String?) {
        AppLog.logDebug(TAG, "onResult data " + str)
        ClipAvatarTracker.events.tryEmit(ClipAvatarTracker.ClipEvent("clip_avatar_ok", str ?: "", false))
    }

    override fun onResume() {
        super.onResume()
        // Checks again only when a recheck has been flagged.
        if (pendingPermissionCheck) {
            checkPermission(this, 1)
        }
        refreshBottomView()
        for (plugin in lifecycleHandlers) {
            plugin.onResume()
        }
        // Only the first pick is refreshed in each adapter.
        if (!selectedItems.items.isEmpty()) {
            val selectedItem = selectedItems.items.firstOrNull()
            if (selectedItem != null) {
                for (adapter in adapters) {
                    adapter.refreshItem(selectedItem, true)
                }
            }
        }
    }

    /**
     * Finds the screen position of item's cell on the visible page, or null at any missing step.
     * ViewPager2's first child is its inner RecyclerView, and each page holder owns its own grid.
     */
    fun getItemLocation(item: Item): Pair<Int, Int>? {
        val pager = mediaPager ?: return null
        val child = pager.getChildAt(0)
        val recyclerView = if (child is RecyclerView) child else null
        if (recyclerView == null) {
            return null
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return null
        }
        // The first visible page is taken as the current tab.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val existHolder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition)
        if (existHolder !is MaterialFormTabViewHolder) {
            return null
        }
        // The index is looked up among the page's Item entries only and then used as a position in
        // that page's grid.
        val index = existHolder.getAdapter().items.filterIsInstance<Item>().indexOf(item)
        if (index != -1) {
            val itemList = existHolder.recyclerView
            if (itemList.layoutManager is LinearLayoutManager) {
                // 得到对应的Holder
                val vh = itemList.findViewHolderForAdapterPosition(index)
                // findViewHolderForAdapterPosition gives null for cells that are not laid out,
                // such as ones scrolled off screen.
                if (vh != null) {
                    val itemView = vh.itemView
                    if (itemView != null) {
                        // 得到对应点击的View
                        val result = IntArray(2)
                        itemView.getLocationOnScreen(result)
                        Logger.d(
                            "ExitAnimation",
                            "get location outArray: ${result[0]}, ${result[1]} "
                        )
                        return Pair(result[0], result[1])
                    }
                }
            }
        }
        return null
    }

    /**
     * Closing the crop screen is handled the same way as cancelling it.
     */
    override fun onClose() {
        onCancel()
    }

    final override fun onStop() {
        super.onStop()
    }

    /**
     * The adapter is built lazily on first use and cached, so the pager and the tabs share one
     * instance.
     */
    fun getTabAdapter(): MaterialFormTabAdapter {
        return tabAdapterLazy.value as MaterialFormTabAdapter
    }

    /**
     * The default returns an empty string, which keeps any hint out of the crop intent; subclasses
     * override it to supply one.
     */
    open fun getHintText(): String {
        return ""
    }

    /**
     * A non-null value switches crop handling into share-card request mode.
     */
    fun getShareCardRequestId(): String? {
        return arguments?.getString("share_card_media_request_id")
    }

    /**
     * Receives grid events, opens the preview on click, answers type questions through the path
     * filter and applies each check or uncheck to the bottom bar and adapters.
     */
    inner class SelectListener : SelectItemListener {
        val fragment: MaterialSelectFragment get() = this@MaterialSelectFragment

        override fun onItemClick(view: View?, item: Item) {
            jumpMaterialPreviewPage(this@MaterialSelectFragment, view, item, false)
        }

        /**
         * Ignores type and reports whether the path filter supports path as an image; a new
         * MediaSupportFilter is used when uiDepend gives none.
         */
        override fun isSameName(path: String?, type: String?): Boolean {
            val filter = uiDepend?.getPathFilter() ?: MediaSupportFilter()
            return filter.isImageSupported(path)
        }

        /**
         * Reports only whether str is a supported video; str2 is not read.
         */
        override fun isSameValue(str: String?, str2: String?): Boolean {
            return (uiDepend?.getPathFilter() ?: MediaSupportFilter()).isVideoSupported(str)
        }

        /**
         * Reports the change to the result handler first. In crop mode it may start the crop
         * screen, and then it updates the bottom bar and every adapter.
         */
        @SuppressLint("NotifyDataSetChanged")
        override fun onItemChanged(
            item: Item?, checked: Boolean, fromFormGone: Boolean, isFirstSelected: Any?
        ) {
            Logger.d(TAG, "onCheckStateChange item $item  checked $checked")
            val fragment = this@MaterialSelectFragment
            fragment.selectResultHandler?.onSelectChanged(item, checked, fragment.selectedItems.items, fromFormGone)
            // In crop mode a check opens the crop screen with the picked image and the shape,
            // size, filter and watermark settings.
            if (fragment.clipEnabled) {
                val requestId = fragment.getShareCardRequestId()
                val requests = ActionRegistry
                // A share-card request continues only for a check, before any crop has been
                // launched, while ActionRegistry still lists the request as pending. An early
                // return here also skips the bottom-bar and adapter updates below.
                if (requestId != null && (!checked || fragment.cropLaunched || !requests.isPending(requestId))) {
                    return
                }
                val intent = Intent(fragment.context, ClipActivity::class.java)
                if (requestId != null) {
                    intent.putExtra("share_card_media_request_id", requestId)
                }
                intent.putExtra("source", item?.path)
                intent.putExtra("key_image_uri", item?.getFileCompat()?.getContentUri())
                intent.putExtra("key_crop_shape_type", fragment.cropShapeType)
                intent.putExtra("key_crop_width", fragment.cropWidth)
                intent.putExtra("key_crop_height", fragment.cropHeight)
                intent.putExtra("key_enable_photo_filter", fragment.enablePhotoFilter)
                // Shape type 4 asks the crop screen not to finish by itself.
                if (fragment.cropShapeType == 4) {
                    intent.putExtra("key_auto_finish", false)
                }
                val watermark = fragment.watermarkUri
                if (!watermark.isNullOrEmpty()) {
                    intent.putExtra("key_watermark_uri", fragment.watermarkUri)
                    intent.putExtra("key_watermark_opacity", fragment.watermarkOpacity)
                }
                val hintText = fragment.getHintText()
                if (hintText.isNotEmpty()) {
                    intent.putExtra("key_hint_text", hintText)
                }
                // Without a request id this fragment receives the crop result through onResult and
                // onCancel.
                if (requestId == null) {
                    ClipActivity.sharedResultListener = fragment
                }
                // A launch failure is rethrown without a request id; with one, the request is
                // marked failed under "launch_failed" and the method returns.
                try {
                    if (requestId != null) {
                        fragment.cropLaunched = true
                    }
                    fragment.startActivity(intent)
                } catch (exception: Exception) {
                    if (requestId == null) {
                        throw exception
                    }
                    requests.fail(requestId, "launch_failed")
                    return
                }
                // Without a request id the host activity finishes after launch unless the shape
                // type is 2, 3, 4 or 5.
                if (requestId == null) {
                    val shapeType = fragment.cropShapeType
                    if (shapeType != 4 && shapeType != 3 && shapeType != 2 && shapeType != 5) {
                        fragment.requireActivity().finish()
                    }
                }
            }
            // Per-item sync with the bottom bar happens only when the bar enables it.
            fragment.bottomView?.updateSelectedItems(fragment.selectedItems.items)
            if (item != null && fragment.bottomView?.isItemSyncEnabled() == true) {
                fragment.bottomView?.onItemCheckChanged(item, checked)
            }
            // The bar hides when the last pick is removed and slides in when the first is added;
            // counts in between leave it as it is.
            if (fragment.selectedItems.items.size == 0) {
                val view = fragment.bottomView
                if (view != null && view.shouldShow()) {
                    fragment.animateBottomContainer(false)
                }
            } else if (fragment.selectedItems.items.size == 1 && checked) {
                val view = fragment.bottomView
                if (view != null && view.shouldShow()) {
                    if (!fragment.bottomContainer!!.isShown || fragment.bottomAnimating) {
                        fragment.bottomContainer?.visible()
                        fragment.animateBottomContainer(true)
                    }
                }
            }
            // A change caused by a hidden form refreshes each adapter in full; otherwise only the
            // changed item is refreshed, with the inverted checked flag.
            for (adapter in fragment.adapters) {
                if (fromFormGone) {
                    adapter.notifyDataSetChanged()
                    continue
                }
                val unchecked = !checked
                if (item != null) {
                    adapter.refreshItem(item, unchecked, isFirstSelected)
                }
            }
        }

        /**
         * Opens the preview from a grid cell and uses the cell layout as the anchor for the start
         * position.
         */
        override fun bindItemLayout(item: MaterialSelectItemLayout?, data: MaterialItem) {
            jumpMaterialPreviewPage(this@MaterialSelectFragment, item, data, false)
        }
    }
}
