/*
 * Shows album items as full-screen pages in a horizontal, page-snapping list and lets the user
 * pick items. Items, the selection state and callbacks come from MaterialSelectState; only flags,
 * the start position and Options come from the intent. onCreate wires the list and the click
 * handlers, and sets up the exit animation from the first item's measured size. When scrolling
 * settles, the idle-scroll listener updates the selection badge, the window colour mode and the
 * bottom strip. toggleSelection checks an item before changing ItemListState and posting a
 * SelectionEvent. finish clears MaterialSelectState, so it must be filled before launch.
 */
package com.dorbevo.sigma.album.preview.view

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.fragment.ServiceLocator
import app.image.preview.CameraCallbackLambda
import app.image.preview.PreviewEnterAnimator
import app.registry.ObjectRegistry
import app.task3.ItemListState
import app.task3.SelectionEvent
import app.log.AppLog
import album.MaterialSelectState
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import album.MediaSupportFilter
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.album.api.data.FileCompat
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.camvault.R
import com.lorvodex.library.videoedit.XavPlayerManager
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ScreenUtils
import devicecompat.MediaMetaReader
import devicecompat.ViewAnimUtils
import devicelevel.DeviceLevelUtils
import host.AdapterHost
import skin.SkinUtils
import toast.ToastUtils
import viewext.showIf
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.LinkedList

/**
 * Page hooks getPageId, getPageName and getPageIndex return fixed values at the end of the class;
 * everything else is set up in onCreate.
 */
class MaterialPreviewActivity : BaseActivity(null) {

    /**
     * Parcelable read from "key_options"; whether its materialCoordinate is present picks the
     * window transition and feeds the exit-animation target size.
     */
    var options: Options? = null
    /**
     * Assigned in onCreate, so currentItem, toggleSelection, updateSelectViews and onDestroy throw
     * UninitializedPropertyAccessException if reached before that.
     */
    lateinit var adapter: MaterialPreviewAdapterV2
    /**
     * Horizontal manager shared with snapHelper; getCurrentPosition maps the snapped view back to
     * an adapter position through it.
     */
    var layoutManager: LinearLayoutManager? = null

    /**
     * The page cache's item list captured at creation; the bottom strip shows it and locates the
     * initial item in it.
     */
    var itemList: List<Item>? = null

    /**
     * Copied into adapter.gifEnabled when the adapter is built.
     */
    var supportsGif: Boolean = false

    // 是否是快捷选图
    var optPreview = false

    /**
     * Set from "key_album_data_type" in onCreate, with "all" when the extra is absent.
     */
    var albumDataType: String = "all"
    /**
     * Index into MaterialSelectState.albumItems of the page to open on, from "key_item_position"
     * (0 when missing).
     */
    var initialPosition = 0


    /**
     * Page that last settled; -1 until onCreate sets it to initialPosition, so the first idle
     * event on the start page does not count as a page change.
     */
    var lastScrollPosition = -1

    // 从上一个页面带入的选中数量(不需要在选中列表中)
    var baseSelectCount: Int = 0

    // 上一个页面带入的选中状态信息
    var selectCallback: MaterialSelectFragment.SelectListener? = null

    // view
    var touchLayout: SmartTouchLayout? = null
    /**
     * Each view is looked up by id in onCreate and stays null if the layout lacks it, which is why
     * every use goes through ?.
     */
    var itemRecyclerView: RecyclerView? = null
    var titleLayout: RelativeLayout? = null
    var backButton: ImageView? = null
    var selectableLayout: LinearLayout? = null
    var selectBtn: FrameLayout? = null
    var selectIcon: ImageView? = null
    var itemIndex: TextView? = null
    var selectTv: TextView? = null
    var addBtn: LinearLayout? = null
    var bottomGoNextView: MaterialPreviewBottomView? = null
    /**
     * Attached to the RecyclerView in onCreate so one page settles at a time; findSnapView then
     * yields the page on screen.
     */
    val snapHelper: PagerSnapHelper = PagerSnapHelper()

    /**
     * Replaced in onCreate by the MaterialSelectState.previewItems list itself (a reference, not a
     * copy), so the previewItems.clear() in finish empties it too.
     */
    var selectedItems: ArrayList<Item> = arrayListOf()

    // 获取当前页面的 item
    val currentItem: Item?
        get() = adapter.items.getOrNull(this.getCurrentPosition()) as Item?

    fun syncBottomView(state: ItemListState) {
        // Only the quick-select mode has a bottom strip to update; other modes return at once.
        if (!(this@MaterialPreviewActivity.optPreview)) return
        val isEmpty: Boolean = state.items.isEmpty()
        bottomGoNextView?.let {
            val isFlagSet: Boolean = (MaterialSelectState.pageCache?.isSingleScehem == true)
            // A new LinkedList is built from state.items, so the view gets its own list; the flag
            // passed says whether the selection is now empty.
            it.refreshBottom(LinkedList(state.items), isEmpty)
        }
        return
    }

    /**
     * Counterpart of applyHdrColorMode: on API 26+ puts the window back to the default colour
     * mode, used for videos, non-HDR images and at start-up.
     */
    fun resetColorMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            window.colorMode = ActivityInfo.COLOR_MODE_DEFAULT
            AppLog.logDebug("MaterialPreviewActivity", "current colorMode: ${window.colorMode}")
        }
    }

    /**
     * hostRef is held weakly so this static field does not keep the host object alive.
     */
    companion object {
        @JvmField
        var hostRef: WeakReference<AdapterHost>? = null

        /**
         * Decodes the whole bitmap (inJustDecodeBounds is false) only to learn whether it carries
         * a gainmap, switching the window to HDR if so.
         */
        @JvmStatic
        fun applyHdrColorMode(activity: MaterialPreviewActivity, item: Item) {
            val path: String = item.path
            val uri: Uri = Uri.parse(item.path)
            val cleanPath: String = if (path.startsWith("file://")) {
                path.substring(path.indexOf("file://") + 7)
            } else {
                path
            }
            val fileCompat = FileCompat(cleanPath, uri)
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = false }
            // use closes the stream; if it cannot be opened the result is null and the check below
            // falls back to the default mode.
            val bitmap : Bitmap? = fileCompat.openInputStream()?.use {
                BitmapFactory.decodeStream(it, null, options)
            }

            // The SDK check comes first so hasGainmap, which needs API 34, is never called on
            // older systems; a failed decode also resets.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                bitmap == null ||
                !bitmap.hasGainmap()
            ) {
                activity.resetColorMode()
                return
            }

            // Reached only on API 34+, so this check always passes here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @Suppress("DEPRECATION")
                activity.window?.colorMode = ActivityInfo.COLOR_MODE_HDR
            }
        }
    }

    /**
     * Falls back to a fresh MaterialSelectPageCfg() when no config is stored.
     */
    fun getPageConfig(): MaterialSelectPageCfg = MaterialSelectState.pageConfig ?: MaterialSelectPageCfg()



    /**
     * 获取当前显示的位置
     *
     * @return  实际显示的位置
     */
    fun getCurrentPosition(): Int {
        // The snap view is the page closest to the snap point; none exists while the list is empty
        // or not yet laid out.
        val snapView = snapHelper.findSnapView(layoutManager)
        // With no snap view the result is 0, so callers then act on the first page rather than on
        // NO_POSITION.
        return snapView?.let { layoutManager?.getPosition(it) } ?: 0
    }

    /**
     * 添加或取消选中 item
     * @param i item的index
     */
    fun toggleSelection(state: ItemListState, i: Int) {
        // Callers may pass NO_POSITION from a detached holder; nothing is toggled then.
        if (i == RecyclerView.NO_POSITION) return
        // Out-of-range indexes and entries that are not Item end the call quietly.
        val item : Item = adapter.items.getOrNull(i) as? Item ?: return
        // Items already in the preview selection list are refused with a toast before any
        // validation.
        if (selectedItems.contains(item)) {
            ToastUtils.showStringRes(R.string.capa_item_already_selected)
            return
        }

        // Checks run in order: missing path or file, then neither video nor image, then image,
        // then video length. Example: an existing 800 ms video reaches VIDEO_MEDIA_TOO_LESS with
        // the duration tip as its toast text.
        val result : MediaCheckResult = if (item.path.isEmpty() || !item.fileCompat.exists()) {
            // 文件为空
            MediaCheckResult.MEDIA_NOT_VALID
        } else if (!item.isVideo && !item.isImage) {
            // 既不是视频也不是图片
            MediaCheckResult.MEDIA_NOT_VALID
        } else if (item.isImage) {
            // 图片
            MediaCheckResult.IMAGE_MEDIA_NORMAL
        } else if (item.durationMs < 1000) {
            // 视频时长小于 1000ms
            MediaCheckResult.VIDEO_MEDIA_TOO_LESS.apply {
                toastMsg = getString(R.string.capa_video_duration_less_tip)
            }
        } else {
            MediaCheckResult.VIDEO_MEDIA_NORMAL
        }

        // Any result that is not normal shows its own toast and stops the toggle.
        if (!result.isNormalMedia()) {
            result.showToast()
            return
        }

        // Zero or negative stored dimensions are refused even when the file itself passed.
        if (item.width <= 0 || item.height <= 0) {
            ToastUtils.showStringRes(R.string.capa_image_size_invalid)
            return
        }

        // Format support is asked of the shared MaterialSelectState.imageCache, which finish
        // replaces with a fresh MediaSupportFilter.
        if (item.isVideo) {
            if (!MaterialSelectState.imageCache.isVideoSupported(item.fileCompat.path)) {
                ToastUtils.showStringRes(R.string.capa_video_format_not_supported)
                return
            }
        }

        if (item.isImage) {
            if (!MaterialSelectState.imageCache.isImageSupported(item.fileCompat.path)) {
                ToastUtils.showStringRes(R.string.capa_image_format_not_supported)
                return
            }
        }

        // In "add_style" isSelected is forced false, so every tap takes the add branch and nothing
        // is deselected here.
        val useAddStyle = MaterialSelectState.indexStyle == "add_style"
        // A dIndex of 1 or more counts as already selected.
        val isSelected = if (useAddStyle) false else state.dIndex(adapter.items[i] as Item) >= 1
        // Fullness is captured before the list changes, because the deselect event reports the
        // state from before removal.
        val wasFull = state.dIsFull()

        // Adds only while the state is not full; the event carries the fullness after the add, so
        // listeners learn when this add filled it.
        if (!isSelected) {
            if (!state.dIsFull()) {
                state.items.add(item)
                state.dSelectType(item)
                val selected = true
                val isFullNow: Boolean = state.dIsFull()
                ObjectRegistry.post(SelectionEvent(item, selected, isFullNow))
                // Quick-select stays open and refreshes the strip; the second argument is true
                // when this is the only selected item. Otherwise one pick closes the preview.
                if (optPreview) {
                    val isFirst: Boolean = state.items.size == 1
                    bottomGoNextView?.let {
                        val isFlagSet: Boolean = MaterialSelectState.pageCache?.isSingleScehem == true
                        it.refreshBottom(LinkedList(state.items), isFirst)
                    }
                    updateBottomViewItem(item)
                } else {
                    finish()
                }
                // Still runs after finish() in the non-quick branch, when finish has already
                // cleared MaterialSelectState.
                updateSelectViews(i)
            } else {
                ToastUtils.showText(resources.getString(R.string.capa_cant_select_over_count))
            }
        } else {
            // Deselect path: removes the item and its type record, posts the event, then syncs the
            // strip and the badge.
            state.items.remove(item)
            state.dRemoveType(item)
            ObjectRegistry.post(SelectionEvent(item, false, wasFull))
            syncBottomView(state)
            updateSelectViews(i)
        }

        getPageConfig()
        return
    }

    /**
     * The strip highlight moves to this item: its index in selectedItems (-1 if absent) is
     * refreshed, then the previously highlighted item's slot.
     */
    fun updateBottomViewItem(item: Item) {
        bottomGoNextView?.apply {
            this.lastItem = item
            selectedIndex = selectedItems.indexOf(item)
            refreshItemAt(selectedIndex)
            // The old selectedItem must be read before the next line overwrites it, or the
            // previous highlight would never be redrawn.
            this.selectedItem?.let {
                refreshItemAt(selectedItems.indexOf(it))
            }
            this.selectedItem = this.lastItem
        }
    }

    /**
     * 更新显示数量
     *
     * @param position 调用updateSelectViews方法的 position
     */
    fun updateSelectViews(position: Int) {

        // Returns the page cache's dIndex for the item at position, or -1 when there is no page
        // cache or the position is out of range.
        fun getNum(): Int {
            var num = -1
            MaterialSelectState.pageCache?.let { pageBridge ->
                if (position >= 0 && position < adapter.items.size) {
                    val positionItem = adapter.items[position] as Item

                    // Side effect: each badge update also asks the select fragment behind
                    // selectCallback to refresh its own bottom view.
                    selectCallback?.fragment?.refreshBottomView()
                    num = pageBridge.dIndex(positionItem)

                }
            }
            return num
        }


        val num = getNum()

        // 更新选中序号的文本
        itemIndex?.text = "${baseSelectCount + num}"


        itemIndex?.let {
            // The number fades in only for a positive index; for 0 or -1 it fades out and the
            // plain select icon shows instead.
            if (num > 0) {
                ViewAnimUtils.fadeIn(it, false, 300L)
            } else {
                ViewAnimUtils.fadeOut(it, false, 300L)
            }
        }
        selectIcon?.showIf(!(num > 0))
        itemIndex?.requestLayout()

        // Exactly one control stays visible: the add button in "add_style", otherwise the numbered
        // select area.
        val useAddStyle = MaterialSelectState.indexStyle == "add_style"
        if (useAddStyle) {
            // Visibility and alpha are checked first so a control already in its target state is
            // not animated again on every page change.
            if (addBtn?.visibility == View.INVISIBLE || addBtn?.alpha == 0f || addBtn?.visibility == View.GONE) {
                addBtn?.let { ViewAnimUtils.show(it) }
            }
            selectableLayout?.let {
                if (it.visibility == View.VISIBLE || it.alpha > 0f) {
                    ViewAnimUtils.fadeOut(it)
                }
            }
        } else {
            if (selectableLayout?.visibility == View.INVISIBLE || selectableLayout?.alpha == 0f || selectableLayout?.visibility == View.GONE) {
                selectableLayout?.let { ViewAnimUtils.show(it) }
            }
            addBtn?.let {
                if (it.visibility == View.VISIBLE || it.alpha > 0f) {
                    ViewAnimUtils.fadeOut(it)
                }
            }
        }
    }

    /**
     * Resets every MaterialSelectState field this screen read, so the state only lives as long as
     * this preview; a later launch must fill it again.
     */
    override fun finish() {
        super.finish()
        MaterialSelectState.selectListener = null
        MaterialSelectState.previewItems.clear()
        MaterialSelectState.itemSizeProvider = null
        MaterialSelectState.pageCache = null
        MaterialSelectState.imageCache = MediaSupportFilter()
        MaterialSelectState.pageConfig = null
        MaterialSelectState.isMultiSelect = false
    }

    /**
     * Only foldable devices get any work here; all other devices return without touching the
     * views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.logInfo("MaterialPreviewActivity", "onConfigurationChanged called")

        // 折叠屏判断：先查 OPLUS 特性，再查 FtDeviceInfo 设备类型
        val isOplusFold: Boolean = try {
            val configClass = Class.forName("com.oplus.content.OplusFeatureConfigManager")
            val instance = configClass.getMethod("getInstance").invoke(null)
            configClass.getDeclaredMethod("hasFeature", String::class.java)
                .invoke(instance, "oplus.hardware.type.fold") as? Boolean ?: false
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            false
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        }
        // Second lookup, used only when the first said no; any Throwable is logged and counts as
        // not foldable.
        if (!isOplusFold) {
            var isFoldable = false
            try {
                val deviceInfoClass = Class.forName("android.util.FtDeviceInfo")
                val deviceType = deviceInfoClass.getMethod("getDeviceType").invoke(deviceInfoClass)
                AppLog.logDebug("CapaFoldScreenUtil", "getDeviceType=$deviceType")
                isFoldable = deviceType == "foldable"
            } catch (t: Throwable) {
                AppLog.logError("CapaFoldScreenUtil", "throwable is $t, stackTrace is ${t.printStackTrace()}")
            }
            if (!isFoldable) {
                return
            }
        }

        // After a fold change the current page drops any clip bounds, the root is laid out again,
        // and the page is rebound for the new size.
        val holder: RecyclerView.ViewHolder? = itemRecyclerView?.findViewHolderForAdapterPosition(getCurrentPosition())
        holder?.itemView?.setClipBounds(null)
        touchLayout?.requestLayout()
        touchLayout?.invalidate()
        adapter.notifyItemChanged(getCurrentPosition())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logDebug("MaterialPreviewActivity", "onCreate called")

        // Runs before any page is shown so the window starts in the default colour mode; HDR is
        // switched on only when scrolling settles on an HDR image.
        resetColorMode()

        // 设置沉浸式导航栏（在 setContentView 之前）
        WindowCompat.setDecorFitsSystemWindows(window, true)

        // 设置状态栏为透明
        val transparentColor = SkinUtils.getColor(com.lorvodex.xhstheme.R.color.xhsTheme_colorTransparent)
        // Lays content out behind the status bar and makes the status bar transparent; the branch
        // below then overrides its colour.
        window?.let {
            it.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
            it.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = transparentColor
        }

        // 根据场景设置导航栏颜色
        if (MaterialSelectState.isMultiSelect) {
            AppLog.logDebug("MaterialPreviewActivity", "✅ Marathon 场景：使用 ImmersionBar 设置透明导航栏")
            // Marathon 场景：使用 ImmersionBar 设置透明导航栏
            ImmersionBar.with(this).apply {
                transparentNavigationBar()
                statusBarColorInt(ContextCompat.getColor(this@MaterialPreviewActivity, android.R.color.black))
                init()
            }
        } else {
            // 非 Marathon 场景：使用原生方式设置导航栏
            AppLog.logDebug("MaterialPreviewActivity", "❌ 非 Marathon 场景：使用原生方式设置导航栏")
            window.statusBarColor = Color.BLACK
            window.navigationBarColor = Color.TRANSPARENT

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = Color.TRANSPARENT
            }
        }

        // Window styling above is applied before the content view is set.
        setContentView(R.layout.capa_activity_material_preview)

        albumDataType = intent.getStringExtra("key_album_data_type") ?: "all"
        initialPosition = intent.getIntExtra("key_item_position", 0)

        supportsGif = intent.getBooleanExtra("key_is_support_gif", false)
        optPreview = intent.getBooleanExtra("key_opt_preview", false)
        // Items, selection list, prior count and listener come from MaterialSelectState, which the
        // caller must fill before starting this activity.
        itemList = MaterialSelectState.pageCache?.items
        selectedItems = MaterialSelectState.previewItems
        baseSelectCount = MaterialSelectState.selectedCount
        selectCallback = MaterialSelectState.selectListener

        options = intent.getParcelableExtra("key_options")
        val sessionId : String? = intent.getStringExtra("key_session_id")

        touchLayout = findViewById(com.dorbevo.sigma.camvault.R.id.previewRootView)

        // With a source coordinate the window gets no enter animation and the root is not forced
        // to a black background while measuring.
        if (options?.materialCoordinate != null) {
            touchLayout?.setBlackBackgroundWhenMeasure(false)
            overridePendingTransition(0, R.anim.capa_activity_right_out)
        } else {
            overridePendingTransition(R.anim.capa_activity_right_in, R.anim.capa_activity_right_out)
        }

        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        itemRecyclerView = findViewById(R.id.previewItemRecyclerView)

        if (MaterialSelectState.isMultiSelect) {
            AppLog.logDebug("MaterialPreviewActivity",  "✅ 检测到从 Marathon 场景启动，给 window 设置黑色背景")
            window.setBackgroundDrawableResource(android.R.color.black)
        } else {
            AppLog.logDebug("MaterialPreviewActivity",  "❌ 非 Marathon 场景，保持默认背景")
        }

        titleLayout = findViewById(R.id.titleLayout)
        backButton = findViewById(R.id.backBtn)
        selectableLayout = findViewById(R.id.selectableLayout)
        selectBtn = findViewById(R.id.selectBtn)
        selectIcon = findViewById(R.id.selectIcon)
        itemIndex = findViewById(R.id.itemIndex)
        selectTv = findViewById(R.id.selectTv)
        addBtn = findViewById(R.id.addBtn)
        bottomGoNextView = findViewById(R.id.bottomGoNextView)

        // The layout manager is set before the snap helper is attached, since the helper works on
        // the laid-out pages.
        itemRecyclerView?.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(itemRecyclerView)

        backButton?.setOnClickListener(ViewClickDispatcher(this, 5))
        selectBtn?.setOnClickListener(ActionClickListener(this, 6))
        addBtn?.setOnClickListener(ClickDispatcher(this, 6))

        val albumItems = MaterialSelectState.albumItems
        // The adapter shows MaterialSelectState.albumItems, and its select controls are enabled
        // only in quick-select mode.
        adapter = MaterialPreviewAdapterV2(albumItems, ServiceLocator(6)).also {
            it.gifEnabled = supportsGif
            it.enableSelect = optPreview
        }

        itemRecyclerView?.adapter = adapter
        // Keeps four off-screen pages bound so nearby pages do not rebind when swiped back.
        itemRecyclerView?.setItemViewCacheSize(4)
        itemRecyclerView?.scrollToPosition(initialPosition)

        // Exit-animation setup for the opening page: the size provider gives the thumbnail's
        // on-screen location (x, y); without it the exit animation is turned off below.
        albumItems.getOrNull(initialPosition)?.let { item ->
            val targetWidth = options?.materialCoordinate?.materialWidth ?: MaterialSelectState.maxSelectCount
            val targetHeight = options?.materialCoordinate?.materialHeight ?: MaterialSelectState.maxSelectCount

            MaterialSelectState.itemSizeProvider?.invoke(item)?.let { (x, y) ->
                var videoRotation = 0
                // For videos, stored dimensions are used when positive, otherwise the metadata
                // width or height, and 0 if that read fails too.
                val rawSize: Size = (if (item.isVideo) {
                    val usefulUri = item.fileCompat.getUsefulUri() ?: Uri.EMPTY

                    val width = if (item.width > 0) {
                        item.width
                    } else {
                        MediaMetaReader.read(this, usefulUri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, Int::class.java)
                            ?: 0
                    }

                    val height = if (item.height > 0) {
                        item.height
                    } else {
                        MediaMetaReader.read(this, usefulUri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, Int::class.java)
                            ?: 0
                    }

                    val size = Size(width, height)
                    val path = item.fileCompat.path

                    // Rotation is read only when the device level value exceeds 3; otherwise it
                    // stays 0 and no swap happens.
                    if (DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getApplication()).level.value > 3) {
                        var retriever: MediaMetadataRetriever? = null
                        try {
                            retriever = MediaMetadataRetriever()
                            // Any failure is printed and leaves the rotation at 0; the retriever
                            // is released in finally either way.
                            retriever.setDataSource(path)

                            val videoRotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

                            videoRotation = videoRotationStr?.toIntOrNull() ?: 0
                        } catch (t : Throwable) {
                            t.printStackTrace()
                        } finally {
                            retriever?.release()
                        }
                    }

                    size
                } else {
                    // For images, only the bounds are decoded. A path that is not a regular file
                    // gives null, which becomes Size(0, 0) through the elvis below.
                    item.fileCompat.path.let { path ->

                        val file = File(path).takeIf { it.isFile }

                        val options = file?.let {
                            try {
                                BitmapFactory.Options().apply {
                                    inJustDecodeBounds = true
                                }.apply {
                                    BitmapFactory.decodeFile(it.absolutePath, this)
                                }.run {
                                    Size(outWidth, outHeight)
                                }
                            } catch (e: Exception) {
                                Size(0, 0)
                            }
                        }

                        // EXIF orientations 90, 180 and 270 set the rotation; every other value,
                        // mirrored ones included, leaves it at 0.
                        try {
                            val exifInterface = ExifInterface(path)
                            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                            when (orientation) {
                                ExifInterface.ORIENTATION_ROTATE_90 -> videoRotation = 90
                                ExifInterface.ORIENTATION_ROTATE_180 -> videoRotation = 180
                                ExifInterface.ORIENTATION_ROTATE_270 -> videoRotation = 270
                            }
                        } catch (e: IOException) {
                            // Handle the case where the file is not a valid image
                            AppLog.logWarn("CapaMediaUtils",  "Failed to get image orientation from file: $path", e)
                        } catch (e: Exception) {
                            AppLog.logWarn("CapaMediaUtils",  "Unexpected error getting image orientation: $path", e)
                        }

                        options
                    }
                }) ?: Size(0, 0)

                // 旋转 90/270 度时宽高互换
                val size = if (videoRotation == 90 || videoRotation == 270) {
                    Size(rawSize.height, rawSize.width)
                } else {
                    rawSize
                }
                val width = size.width
                val height = size.height

                AppLog.logDebug("ExitAnimation", "get item width is: ${targetWidth} materialWidth: $width materialHeight: $height")

                val displayWidth = ScreenUtils.getScreenWidth(this)
                // Uses the measured, rotated size, not the stored one. Example: a 1080x1920 item on a
                // 1080-wide screen gives displayHeight 1920.
                val heightRatio = height.toFloat() / width
                val displayHeight = heightRatio * displayWidth.toFloat()

                // Landscape items scale the displayed height to targetHeight, others the screen
                // width to targetWidth. Example: a portrait page on a 1080-wide screen with
                // targetWidth 270 gives 0.25.
                val (_, scale) = if (width > height) {
                    SmartTouchLayout.ScaleMode.Width to targetHeight / displayHeight
                } else {
                    SmartTouchLayout.ScaleMode.Width to targetWidth / displayWidth.toFloat()
                }

                // The root layout keeps the target box, the thumbnail location and the scale for
                // its exit animation.
                touchLayout?.let {
                    it.targetWidth = targetWidth
                    it.targetHeight = targetHeight
                    it.locationX = x
                    it.locationY = y
                    it.exitAnimEnabled = true
                    it.exitScale = scale
                }

            } ?: run {
                AppLog.logDebug("ExitAnimation", "get location is null, item invisible exit directly")
                touchLayout?.exitAnimEnabled = false
            }
        }

        // Set before the scroll listener is added, so settling on the start page does not re-run
        // the page-change work.
        lastScrollPosition = initialPosition
        updateSelectViews(lastScrollPosition)

        // A tap on a page shows or hides the title and bottom bars; a bound video shows them.
        adapter.videoStateCallback = CameraCallbackLambda(this, 0).let { bars -> { explicit: Boolean, visible: Boolean -> bars(explicit, visible) as Boolean } }

        // The root layout reports its touch events to PreviewTouchListener, which holds this
        // activity.
        touchLayout?.setEventListener(PreviewTouchListener(this))

        itemRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                AppLog.logDebug("MaterialPreviewActivity", "onScrollStateChanged() called with: recyclerView = $recyclerView, newState = $newState")

                // Work runs only once scrolling stops, when the snap helper has settled on one
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    this@MaterialPreviewActivity.getCurrentPosition().takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                        if (position < this@MaterialPreviewActivity.adapter.items.size) {
                            // Page-change work: a video hides the title bar (and the strip in
                            // quick-select) and resets the colour mode; an image checks for HDR.
                            if (lastScrollPosition != position) {

                                // This return leaves onScrollStateChanged itself, so a non-Item
                                // page also skips the position, badge and strip updates below.
                                val item = this@MaterialPreviewActivity.adapter.items.getOrNull(position) as? Item ?: return

                                if (item.isVideo) {
                                    titleLayout?.let { layout -> ViewAnimUtils.hide(layout) }
                                    if (optPreview) {
                                        bottomGoNextView?.let { layout -> ViewAnimUtils.hide(layout) }
                                    }

                                    this@MaterialPreviewActivity.resetColorMode()
                                } else if (item.isImage) {
                                    applyHdrColorMode(this@MaterialPreviewActivity, item)
                                }

                            }

                            // Recorded on every settle, even when the page is unchanged, before
                            // the badge is refreshed for it.
                            lastScrollPosition = position

                            updateSelectViews(position)

                            // Moves the strip highlight to the settled page's item.
                            if (optPreview) {

                                this@MaterialPreviewActivity.adapter.items.getOrNull(position).let { item ->

                                    (item as? Item)?.let { item ->
                                        updateBottomViewItem(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only logs; all page handling waits for the idle state above.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                AppLog.logDebug("MaterialPreviewActivity", "onScrolled() called with: recyclerView = $recyclerView, dx = $dx, dy = $dy")
            }
        }
        )

        if (optPreview) {
            bottomGoNextView?.let { bottomView -> ViewAnimUtils.show(bottomView) }

            // Position of the opening album item within itemList, or -1 if it is absent or the
            // list is null.
            val selectedIndexNew = (MaterialSelectState.albumItems.getOrNull(initialPosition))?.let { item ->
                itemList?.indexOf(item) ?: -1
            } ?: -1

            // The strip shows itemList only when it is a LinkedList; any other list type or null
            // gives an empty strip.
            bottomGoNextView?.let { bottomView ->
                val bottomItems = (itemList as? LinkedList<Item>) ?: LinkedList<Item>()
                val isFlagSet: Boolean = MaterialSelectState.pageCache?.isSingleScehem == true
                bottomView.refreshBottom(
                    bottomItems,
                    shouldFilter = true,
                    index = selectedIndexNew)
            }

            // Strip actions are handled by PreviewActionHandler, which holds this activity.
            bottomGoNextView?.listener = PreviewActionHandler(this)

        } else {
            // Without quick-select the strip is faded out and gets no listener.
            bottomGoNextView?.let { bottomView -> ViewAnimUtils.fadeOut(bottomView) }
        }

        // The enter animation is started from a pre-draw listener, so it runs once the root layout
        // has been measured.
        touchLayout?.let { layout ->
            val viewTreeObserver = layout.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(
                PreviewEnterAnimator(layout, viewTreeObserver, this@MaterialPreviewActivity)
            )
        }

        // Called for its effect only; the returned config is not kept.
        getPageConfig()
    }



    override fun onDestroy() {
        AppLog.logDebug("MaterialPreviewActivity", "onDestroy called")
        super.onDestroy()
        // The adapter is told after super.onDestroy so it can release what its pages hold.
        adapter.onActivityDestroy()
    }

    override fun onDetachedFromWindow() {
        AppLog.logDebug("MaterialPreviewActivity", "onDetachedFromWindow called")
        super.onDetachedFromWindow()
    }

    override fun onPause() {
        AppLog.logDebug("MaterialPreviewActivity", "onPause called")
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()

        AppLog.logDebug("MaterialPreviewActivity", "onRestart called")
    }

    override fun onResume() {
        super.onResume()
        AppLog.logDebug("MaterialPreviewActivity", "onResume called")
    }

    override fun onStart() {
        super.onStart()
        AppLog.logDebug("MaterialPreviewActivity", "onStart called")
    }

    override fun onStop() {
        AppLog.logDebug("MaterialPreviewActivity", "onStop called")
        super.onStop()

        // 释放资源
        AppLog.logDebug("MaterialPreviewActivity", "release xav player")
        // Releases every player the shared XavPlayerManager instance holds, not only those used by
        // this screen.
        XavPlayerManager.getInstance().releaseAllPlayer()

    }

    /**
     * Fixed page identifiers for BaseActivity; getPageIndex always returns 0.
     */
    override fun getPageId(): String {
        return "album"
    }

    override fun getPageName(): String {
        return "MaterialPreviewActivity"
    }

    override fun getPageIndex(): Int {
        return 0
    }
}
