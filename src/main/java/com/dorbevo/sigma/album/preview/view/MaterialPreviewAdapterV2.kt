/*
 * Shows a list of local media items as full-screen pages, each either a zoomable still image or
 * GIF, or a local video player with a seek bar and time labels. getItemViewType picks the page
 * kind from the item's video flag, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder routes to bindImage or bindVideoDataV2. Image decoding runs on an io scheduler
 * and is delivered on the main thread, scoped to the view's context when that context is a
 * ScopeProvider. Video holders subscribe to registry events when created and collect those
 * subscriptions in one shared CompositeDisposable, which onActivityDestroy ends. Recycling a video
 * holder clears its player view and listener, and the next bind hooks both back.
 */
package com.dorbevo.sigma.album.preview.view

import android.content.ContentUris
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import album.MaterialSelectState
import app.animation4.DispatchFunction
import app.animation4.SwitchCallback
import app.dispatch2.ActionDispatcher
import app.dispatch2.ClickDispatcher
import app.fragment.CaptureFailReason
import app.fragment.SwitchAction
import app.image.preview.BitmapLoadTask
import app.image.preview.ImagePreviewLoadLambda
import app.image.preview.ImageSizeCallback
import app.image.preview.PhotoBitmapCallback
import app.image.preview.PreviewClickListener
import app.log.AppLog
import app.queue.TaskDispatcher
import app.registry.ObjectRegistry
import app.task3.MediaItem
import app.task3.SelectionEvent
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener3
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import com.sellafen.slytherin.biz_common.fragment.collection.MultiActionClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.PreviewTouchListener
import com.flyjingfish.openimagelib.photoview.PhotoView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.camvault.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.library.videoedit.globalModel.RERunTime
import com.lorvodex.library.videoedit.media.XavAVFileInfo
import com.lorvodex.library.videoedit.utils.XavAVFileInfoUtil
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.DensityUtils
import devicecompat.ImageSizeUtil
import devicecompat.MediaTypeUtils
import devicecompat.ViewAnimUtils
import events.PreviewState
import events.VisibilityEvent
import host.AdapterHost
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import transition.PreviewTransition
import devicecompat.hide
import devicecompat.show

/**
 * items is read by adapter position, so its order is the page order. onFirstFrame is invoked each
 * time a video player reports onPrepared.
 */
class MaterialPreviewAdapterV2(
  val items: List<MediaItem>,
  val onFirstFrame: (() -> Any?)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the registry subscriptions made in every VideoPreviewHolderV2 init, and they stay here
     * across recycling. Once disposed, RxJava's CompositeDisposable disposes anything added later
     * straight away, so holders created after onActivityDestroy get no event updates.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /** Called from the activity's onDestroy: ends every holder's event subscriptions. */
    fun onActivityDestroy() {
        AppLog.logDebug("MaterialPreviewAdapterV2", "onActivityDestroy called")
        disposables.dispose()
    }

    private val activity: BaseActivity? = null

    /**
     * Invoked with (true, true) on every video bind, on every video holder creation and when a
     * drag on the seek bar pauses a playing video. Its Boolean result is ignored here.
     */
    var videoStateCallback: ((isPlaying: Boolean, needUpdateVideoDrawable: Boolean) -> Boolean)? = null

    /**
     * One Date instance is reused for every time label: updateProgress sets its time and formats
     * it in place.
     */
    private val date = Date()
    /**
     * The UTC zone makes a millisecond span format as a plain duration, for example 75,000 ms
     * gives "01:15". mm is minute-of-hour, so spans wrap at one hour: 3,661,000 ms gives "01:01".
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * When false, GIFs take the same PhotoView path as still images.
     */
    var gifEnabled = true
    /**
     * Read when a video holder is created, to decide on the selection and preview-state
     * subscriptions, and on each video bind, to set the progress bar margins.
     */
    var enableSelect = false


    /**
     * Flag 0 maps to an image page and 1 to a video page. Any other flag value also falls back to
     * an image page.
     */
    override fun getItemViewType(position: Int) : Int {
        if (items[position].getVideoFlag() == 0){
            return TYPE_IMAGE
        }

        if (items[position].getVideoFlag() == 1){
            return TYPE_VIDEO
        }

        return TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val start = System.currentTimeMillis()
        AppLog.logDebug(TAG, "onCreateViewHolder() called with: parent = $parent, viewType = $viewType")
        when (viewType) {
            TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.capa_material_preview_photo_item, parent, false)
                AppLog.logDebug(TAG, "imageHolder cost is ${System.currentTimeMillis() - start}")
                return ImagePreviewHolder(view)
            }

            TYPE_VIDEO -> {
                // Runs on every video holder creation, before the video layout is inflated.
                RERunTime.start(parent.context, 1)

                val view = LayoutInflater.from(parent.context).inflate(R.layout.capa_material_preview_video_item_v2, parent, false)
                val holder: VideoPreviewHolderV2 = VideoPreviewHolderV2(view)
                AppLog.logDebug(TAG, "video Holder cost is ${System.currentTimeMillis() - start}")
                return holder

            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.capa_material_preview_photo_item, parent, false)
                return ImagePreviewHolder(view)
            }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val start = System.currentTimeMillis()
        AppLog.logDebug(TAG, "onBindViewHolder() called with: holder = $holder, position = $position")
        // Only these two holder classes are created, so routing on the holder class matches the
        // view type chosen for the position.
        if (holder is ImagePreviewHolder) {
            bindImage(holder, position)
        } else if (holder is VideoPreviewHolderV2) {
            bindVideoDataV2(holder, items[position], position)
        } else {
            bindImage(holder, position)
        }
        AppLog.logDebug(TAG, "onBind cost ${System.currentTimeMillis() - start}")
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        AppLog.logDebug(TAG, "onViewRecycled() called with: holder = $holder")
        super.onViewRecycled(holder)
        // Only video holders need cleanup: their player view and playback listener are dropped
        // here and restored by bindVideoDataV2.
        if (holder is VideoPreviewHolderV2) {
            holder.onViewDetachedFromWindowV2()
        }
    }

    /**
     * Picks GIF or still display for one position. For a GIF, it swaps the holder's frame to a
     * drawee-based view and loads it through ImageSizeCallback and ImagePreviewLoadLambda. Every
     * other item goes to bindContent on the holder.
     */
    private fun bindImage(holder: RecyclerView.ViewHolder, position: Int) {
        val mediaItem = items[position]
        val imageHolder = holder as ImagePreviewHolder
        imageHolder.mediaItem = mediaItem
        // A MIME type that cannot be resolved from the display name counts as not GIF.
        val isGif = gifEnabled && MediaTypeUtils.getMimeType(mediaItem.getDisplayName())?.equals("image/gif", true) ?: false
        val rootLayout = imageHolder.rootLayout
        if (isGif) {
            // Any PhotoView left from a still image bound earlier is removed, so a reused holder
            // never stacks both kinds of view.
            val imageView = findImageView(rootLayout, false)
            if (imageView != null) {
                rootLayout.removeView(imageView)
            }
            val displayView = findImageView(rootLayout, true)
            val photoView = if (displayView != null) {
                displayView
            } else {
                val gifView = PhotoDraweeView(rootLayout.context)
                gifView.setMaximumScale(MAX_SCALE)
                gifView.setOnClickListener(PreviewClickListener(this, 0))
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER
                rootLayout.addView(gifView, params)
                gifView
            }
            // Handed to the load callback together with the view
            val photoViewRef = Ref.ObjectRef<ImageView>()
            photoViewRef.element = photoView
            // The tag carries the display name, so a view can be matched to the item it was bound
            // for.
            photoView.tag = mediaItem.getDisplayName()

            val id = mediaItem.getId()
            val path = mediaItem.getDisplayName()
            // An id of 0 or below gives no content URI. Otherwise the display name decides between
            // the video and images collections of external storage.
            val imageUri = if (id <= 0L) {
                null
            } else if (MediaTypeUtils.isVideo(path)) {
                ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id)
            } else {
                ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id)
            }
            // Both refs start at -1 and are passed to both the size task and the result callback,
            // so values set by one can be read by the other.
            val displaySize = Ref.IntRef()
            displaySize.element = -1
            val bounds = Ref.IntRef()
            bounds.element = -1
            val onLoaded = ImagePreviewLoadLambda(photoViewRef, mediaItem, imageUri, imageHolder, rootLayout, bounds, displaySize, 0)
            // Errors are only logged, and the view keeps whatever it showed before. Without a
            // ScopeProvider context the load is unbound and runs to completion.
            Observable.create(ImageSizeCallback(mediaItem, imageUri, bounds, rootLayout, displaySize, imageHolder))
                    .subscribeOn(TaskDispatcher.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(rootLayout.context as? ScopeProvider
                            ?: ScopeProvider.UNBOUND))
                    .subscribe({ onLoaded.invoke(it) }, { AppLog.logError(TAG, it.localizedMessage ?: "", it) })

        } else {
            imageHolder.bindContent(rootLayout, mediaItem)
        }
    }

    /**
     * Prepares a video page. It resolves a playable path, reattaches and initialises the player,
     * picks the color-space mode, sets the progress bar margins and resets the progress display.
     * It does not start playback.
     */
    private fun bindVideoDataV2(holder: VideoPreviewHolderV2, videoItem: MediaItem, position: Int) {
        val start = SystemClock.elapsedRealtime()

        // The play button is shown on every bind and hides only when a playback listener sees the
        // player running.
        holder.videoPlayButton.show()
        videoStateCallback?.invoke(true, true)
        holder.mediaItem = videoItem

        AppLog.logDebug(holder.tag, "videoPlayBtn show cost is ${SystemClock.elapsedRealtime() - start}")

        val videoStart = SystemClock.elapsedRealtime()
        val realItem = videoItem as? Item
        val id = videoItem.getId()
        val displayName = videoItem.getDisplayName()
        // Uses the same content-URI rule as bindImage: no URI when the id is 0 or below.
        val videoUri = if (id <= 0L) {
            null
        } else if (MediaTypeUtils.isVideo(displayName)) {
            ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id)
        } else {
            ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id)
        }

        // With a positive id the content URI string is the path and the fallback below is skipped.
        // Only ids of 0 or below reach it.
        var videoPath = videoUri?.toString() ?: ""
        // Without a content URI, fall back to the item's file path
        if (videoPath.isEmpty()) {
            // Items that are not an Item have only a display name, so that name becomes the path.
            if (null == realItem) {
                videoPath = videoItem.getDisplayName()
            } else {
                val context = holder.rootView.context
                videoPath = realItem.path
                val url: String? = realItem.getFileCompat().getContentUri().toString()
                if (!videoPath.isEmpty()) {
                    var resolvedPath: String
                    try {
                        // The extension is the text after the last dot, lowercased: "clip.MP4"
                        // gives "mp4". "clip." or a name without a dot gives null, so mime is null
                        // and the file is treated as not a video.
                        val dotIndex = videoPath.lastIndexOf('.')
                        val extension = if (dotIndex >= 0 && dotIndex != videoPath.length - 1) {
                            videoPath.substring(dotIndex + 1).lowercase(Locale.US)
                        } else {
                            null
                        }
                        val mime = if (extension == null) {
                            null
                        } else {
                            val key = extension.lowercase(Locale.US)
                            // The platform MimeTypeMap maps the extension.
                            android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(key)
                        }
                        val isV = mime?.startsWith("video/") ?: false
                        // Non-video files without a readable image size are dropped
                        val checkedPath = if (!isV) {
                            val size = ImageSizeUtil.getImageSize(context, videoPath)
                            if (size[0] == 0 || size[1] == 0) "" else videoPath
                        } else {
                            videoPath
                        }
                        // The content URI is only tried when the checked path came back empty. For
                        // an image it is kept if its own size has both sides non-zero, otherwise
                        // the empty checked path stays.
                        resolvedPath = if (url != null && url.length > 0 && checkedPath.isEmpty()) {
                            if (isV) {
                                url
                            } else {
                                val params = ImageSizeUtil.getImageSize(context, uri = Uri.parse(url))
                                if (params[0] != 0 && params[1] != 0) url else checkedPath
                            }
                        } else {
                            checkedPath
                        }
                    } catch (e: Exception) {
                        AppLog.logError("FileCompat", e.localizedMessage ?: "", e)
                        resolvedPath = videoPath
                    }
                    // An empty result leaves videoPath at realItem.path. So a non-empty item path
                    // is never lost: an image whose file and URI both read 0×0 still plays from
                    // its raw path.
                    if (resolvedPath.length != 0) {
                        videoPath = resolvedPath
                    }
                } else {
                    // An item with an empty path ends with an empty videoPath.
                    videoPath = ""
                }
            }
        }

        AppLog.logDebug(holder.tag, "get videoPath  cost is ${SystemClock.elapsedRealtime() - videoStart}")

        // The display name is passed to the player as a second path next to videoPath.
        val backupPath = videoItem.getDisplayName()

        AppLog.logDebug(holder.tag, "loadResource called, videoPath is $videoPath, backupPath is $backupPath")

        val loadStart = SystemClock.elapsedRealtime()
        val playView = holder.playView
        // A recycled holder had its player view and listener cleared; both are hooked back here.
        playView.playerView = playView.findViewById(R.id.video_preview_surfaceview)
        playView.playBackListener = holder.videoPlayBackListener
        AppLog.logDebug("CapaLocalVideoPlayView", "load resource $videoPath, backupPath is $backupPath")
        // The player gets both paths, but the color information below is read from videoPath only.
        playView.playerView?.init(videoPath, backupPath)
        // When no file info can be read, colorPrimaries is null, which matches neither P3 value,
        // so mode 0 is used.
        val colorPrimaries = XavAVFileInfoUtil.getAVFileInfoFromFile(videoPath)?.colorPrimaries
        // Mode 1 for SMPTE 431/432 (P3) color primaries, 0 otherwise
        val colorSpaceMode = if (colorPrimaries != XavAVFileInfo.EXmAVColorPrimaries.EXavCOL_PRI_SMPTE431
                && colorPrimaries != XavAVFileInfo.EXmAVColorPrimaries.EXavCOL_PRI_SMPTE432) 0 else 1
        playView.playerView?.setColorSpaceWindowMode(colorSpaceMode)
        // Every bind starts the player at position 0, whatever the holder showed before.
        playView.setPosition(0)
        AppLog.logDebug(holder.tag, "loadResource called cost time is ${SystemClock.elapsedRealtime() - loadStart}")

        val marginStart = SystemClock.elapsedRealtime()
        // An empty selection in the page cache gives a 54 dp bottom margin. A non-empty or missing
        // cache gives 154 dp. Without enableSelect the margins are left as they are.
        if (enableSelect){
            val selectedItems = MaterialSelectState.pageCache?.items
            if (selectedItems != null && selectedItems.isEmpty()) {
                adjustProgressLayout(holder.progressLayout, true)
            } else {
                adjustProgressLayout(holder.progressLayout, false)
            }
        }
        AppLog.logDebug(holder.tag, "adjustProgressLayoutBottomMargin cost is ${SystemClock.elapsedRealtime() - marginStart}")

        val progressStart = SystemClock.elapsedRealtime()
        val duration = videoItem.getDuration()
        // The seek bar always runs from 0 to 1000. The labels show 00:00 and the duration from the
        // item data until the player reports its own duration through onProgress.
        holder.videoProgress.progress = 0
        holder.videoProgress.max = PROGRESS_INIT_VALUE_MAX
        holder.updateProgress(0, duration)

        AppLog.logDebug(holder.tag, "videoDurationFromItemData is $duration")
        AppLog.logDebug(holder.tag, "updateProgress cost is ${SystemClock.elapsedRealtime() - progressStart}")


        AppLog.logDebug(holder.tag, "bindVideoDataV2 called, cost is ${SystemClock.elapsedRealtime() - start}")


    }

    /**
     * Holds one FrameLayout that contains either a PhotoView for still images or a drawee-based
     * view for GIFs. bindImage and bindContent swap between the two.
     */
    inner class ImagePreviewHolder(view: View) : RecyclerView.ViewHolder(view), MaterialPreviewTransformListener {
        var mediaItem: MediaItem? = null
        val rootView: View = view
        val rootLayout: FrameLayout = view.findViewById(R.id.itemRootView)
        /** The adapter this holder belongs to. */
        val adapter: MaterialPreviewAdapterV2
            get() = this@MaterialPreviewAdapterV2

        /**
         * Returns without a transition when no item is bound or when findImageView finds no
         * PhotoView child in the frame.
         */
        override fun transform(activity: MaterialPreviewActivity, coordinateInfo: CoordinateInfo, mediaCallback: AdapterHost?, progress: Float) {
            val item = mediaItem ?: return
            val imageView = findImageView(rootLayout, false) ?: return

            PreviewTransition.start(activity, rootLayout, coordinateInfo, mediaCallback, progress, item, SwitchAction(imageView, 7), ActionDispatcher(imageView, 6))
        }

        /**
         * Still-image counterpart of the GIF path in bindImage. It removes any drawee child,
         * reuses or adds a PhotoView, then loads the bitmap off the main thread with
         * BitmapLoadTask and applies it through PhotoBitmapCallback.
         */
        fun bindContent(layout: FrameLayout, mediaItem: MediaItem) {
            val gifView = findImageView(layout, true)
            if (gifView != null) {
                layout.removeView(gifView)
            }
            val displayView = findImageView(layout, false)
            val photoView = if (displayView != null) {
                displayView
            } else {
                val zoomView = PhotoView(layout.context)
                zoomView.setMaximumScale(MAX_SCALE)
                zoomView.setOnClickListener(ClickDispatcher(this@MaterialPreviewAdapterV2, 9))
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER
                layout.addView(zoomView, params)
                zoomView
            }
            // Handed to the load callback together with the view
            val photoViewRef = Ref.ObjectRef<ImageView>()
            photoViewRef.element = photoView
            photoView.tag = mediaItem.getDisplayName()
            // Whether the view is reused or new, it ends up with this listener, which replaces the
            // ClickDispatcher set when the view was created.
            photoView.setOnClickListener(PreviewClickListener(this@MaterialPreviewAdapterV2, 1))

            // Unlike the GIF path, both refs start at 0 here.
            val bounds = Ref.IntRef()
            val displaySize = Ref.IntRef()

            val onLoaded = PhotoBitmapCallback(photoViewRef, mediaItem, this, this@MaterialPreviewAdapterV2)
            Observable.create(BitmapLoadTask(mediaItem, bounds, layout, displaySize, this))
                    .subscribeOn(TaskDispatcher.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(layout.context as? ScopeProvider
                            ?: ScopeProvider.UNBOUND))
                    .subscribe({ onLoaded.invoke(it) }, { AppLog.logError(TAG, it.localizedMessage ?: "", it) })
        }

        fun findWindow(): Window? {
            // When activity gives no window, falls back to the top activity reported by the
            // tracker. Returns null when neither gives a window.
            val window = activity?.window ?: XYUtilsCenter.activityTracker.getTopActivity()?.window
            AppLog.logInfo("MaterialPreviewAdapterV2", "window is $window")

            return window
        }

        /**
         * True above 25,000,000 pixels (4 bytes each, 100,000,000 bytes); the product is taken
         * as a long so large sides do not overflow.
         */
        fun isOverPixelLimit(originWidth: Int, originHeight: Int): Boolean =
            originWidth.toLong() * originHeight * 4L > 100000000L
    }

    /**
     * One video page. Its init wires the UI listeners, the player callbacks and the registry
     * subscriptions once per holder. bindVideoDataV2 then loads a path into it each time it is
     * bound.
     */
    inner class VideoPreviewHolderV2(view: View) : RecyclerView.ViewHolder(view), MaterialPreviewTransformListener {

        var mediaItem: MediaItem? = null
        val rootView: View = view
        val tag = "VideoPreviewHolderV2"

        val playView: CapaLocalVideoPlayView = view.findViewById(R.id.capa_local_video_player)
        private val coverView: View = view.findViewById(R.id.coverView)
        val progressLayout: RelativeLayout = view.findViewById(R.id.progressLayout)
        /**
         * Looked up as nullable, so the label updates and margin changes on it are skipped when
         * the layout lacks it.
         */
        val progressTv: TextView? = view.findViewById(R.id.progressTv)
        private val durationTv: TextView = view.findViewById(R.id.durationTv)
        val videoProgress: NestedAppCompatSeekBar = view.findViewById(R.id.videoProgress)
        val videoPlayButton: ImageButton = view.findViewById(R.id.videoPlayBtn)
        val accessModeView: View = view.findViewById(R.id.accessModeView)

        override fun transform(activity: MaterialPreviewActivity, coordinateInfo: CoordinateInfo, mediaCallback: AdapterHost?, progress: Float) {
            val item = mediaItem ?: return

            PreviewTransition.start(activity, rootView as ViewGroup, coordinateInfo, mediaCallback, progress, item, CaptureFailReason(7), DispatchFunction(6))
        }

        /**
         * Maps the 0–1000 seek value to milliseconds, rounding up. Progress 500 on a 9,001 ms
         * video gives ceil(4500.5) = 4501.
         */
        fun getCurPositionFromSeekBar(): Long {
            val progress = videoProgress?.progress ?: 0
            val position = Math.ceil(progress.toDouble() / PROGRESS_INIT_VALUE_MAX * playView.videoDuration)
            AppLog.logDebug("MaterialPreviewAdapterV2", "getCurPositionFromSeekBar called, position is $position")
            return position.toLong()
        }

        /**
         * Both labels go through the shared Date and formatter, so they follow the mm:ss wrap at
         * one hour.
         */
        fun updateProgress(position: Long, videoDuration: Long) {
            progressTv?.text = timeFormat.format(date.apply { time = position })
            durationTv.text = timeFormat.format(date.apply { time = videoDuration })
        }

        /**
         * After this the holder has no player view or playback listener until bindVideoDataV2
         * hooks them back.
         */
        fun onViewDetachedFromWindowV2() {
            AppLog.logDebug("MaterialPreviewAdapterV2", "VideoPreviewHolderV2 onViewDetachedFromWindow called")
            playView.playBackListener = null
            playView.playerView = null
        }

        init {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Each time the page is attached, the progress bar and play button are shown
                    // again.
                    ViewAnimUtils.showWithAnim(progressLayout, 0L)
                    ViewAnimUtils.showWithAnim(videoPlayButton, 0L)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })

            view.findViewById<ImageView>(R.id.videoStopImage).visibility = View.GONE

            videoStateCallback?.invoke(true, true)
            // Uses the system display metrics rather than the view's context: at density 3.0, 36
            // dp gives 108 px.
            val marginOffset = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 36f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            progressTv?.let { tv ->
                tv.layoutParams?.let { params ->
                    if (params is MarginLayoutParams) {
                        params.marginStart = marginOffset
                    }
                    tv.layoutParams = params
                }
            }

            // The cover and the play button pass this holder and the adapter to their listeners,
            // so those listeners can reach the player and the adapter state.
            coverView.setOnClickListener(CollectionClickListener3(2, this, this@MaterialPreviewAdapterV2))

            videoPlayButton.setOnClickListener(MultiActionClickListener(1, this, this@MaterialPreviewAdapterV2))

            progressLayout.setOnTouchListener(PreviewTouchListener(this, 1))
            videoProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                private var wasPlaying = false

                override fun onProgressChanged(seekBar: SeekBar?, position: Int, fromUser: Boolean) {
                    this@VideoPreviewHolderV2.run {
                        if (fromUser) {
                            // Only drags by the user seek. Value 250 on a 60,000 ms video gives
                            // 15,000 ms, and both the label and the player follow every change
                            // during the drag.
                            val progressValue = position / 1000.0f * playView.videoDuration
                            AppLog.logDebug(tag, "user seek, onProgressChanged called, position is $position, progress is $progressValue, videoDuration is ${playView.videoDuration}")
                            updateProgress(progressValue.toLong(), playView.videoDuration)
                            playView.seek(progressValue.toLong())
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // The state is recorded before pausing, so release can tell whether playback
                    // must resume.
                    wasPlaying = playView.isPlaying
                    AppLog.logDebug(tag, "curPlayState is $wasPlaying")
                    if (wasPlaying) {
                        AppLog.logDebug("CapaLocalVideoPlayView", "pause called")
                        playView.playerView?.pause()
                        videoStateCallback?.invoke(true, true)
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (seekBar == null) {
                        return
                    }
                    AppLog.logDebug(tag, "onStopTrackingTouch\uff0cseekBar.progress is ${seekBar.progress}")
                    // Seeks once more to the final value on release, and resumes only if the video
                    // was playing when the drag began. The button then follows the player's actual
                    // state.
                    val progress = playView.videoDuration * seekBar.progress / 1000.0f
                    playView.seek(progress.toLong())
                    if (wasPlaying) {
                        AppLog.logDebug(tag, "curPlayState is true, invoke playFromPosition $progress")
                        playView.playFromPosition(progress.toLong())
                        if (playView.isPlaying) {
                            videoPlayButton.hide()
                        } else {
                            videoPlayButton.show()
                        }
                    }
                }
            })

            // This block must run before videoPlayBackListener is initialised. Kotlin runs init
            // blocks and property initialisers in source order, and that property, declared after
            // this block, reads playView.playBackListener.
            playView.setPlayBackListener(object : CapaLocalVideoPlayView.PlayBackListener {
                override fun onPrepared() {
                    AppLog.logDebug(tag, "notifyVideoFirstFramePresented()")
                    onFirstFrame?.invoke()
                }

                override fun onPlayStart() {
                    AppLog.logDebug(tag, "notifyPlaybackStopped()")
                    if (playView.isPlaying) {
                        videoPlayButton.hide()
                    } else {
                        videoPlayButton.show()
                    }
                }

                // At the end of a video, the page returns to its start state: play button shown,
                // progress 0 and the player at 0.
                override fun onPlayEnd() {
                    AppLog.logDebug(tag, "notifyPlaybackEOF()")
                    AppLog.logDebug(tag, "resetPlayerViewOnVideoEnd")
                    videoPlayButton.show()
                    videoProgress.progress = 0
                    updateProgress(0, playView.videoDuration)
                    playView.seek(0)
                }

                override fun onProgress(position: Long) {
                    val videoDuration = playView.videoDuration
                    val positionValue = position.toDouble()
                    val progressPercent = positionValue / playView.videoDuration
                    AppLog.logDebug(tag, "onVideoProgressUpdate called, position is $position, videoDuration is $videoDuration, progressPercent is $progressPercent")
                    // Position is scaled to the 0–1000 range and rounded up: 30,000 ms of 120,000
                    // ms gives 250.
                    videoProgress.progress = Math.ceil(positionValue / playView.videoDuration * PROGRESS_INIT_VALUE_MAX).toInt()
                    updateProgress(position, playView.videoDuration)
                    playView.isPlaying
                }
            })

            // These subscriptions live in the adapter-wide disposables rather than in the holder.
            // They keep running after the holder is recycled and end only at onActivityDestroy.
            if (enableSelect){
                val onSelectionChanged = CollectionLambda(this, 1)
                disposables.add(ObjectRegistry.observe(SelectionEvent::class.java).subscribe({ onSelectionChanged.invoke(it) }, {}))

                val onPreviewStateChanged = SwitchCallback(this, 4)
                disposables.add(ObjectRegistry.observe(PreviewState::class.java).subscribe({ onPreviewStateChanged.invoke(it) }, {}))
            }

            // The visibility subscription is made for every video holder, whatever enableSelect
            // is.
            val onVisibilityChanged = app.download5.SwitchCallback(this, 5)
            disposables.add(ObjectRegistry.observe(VisibilityEvent::class.java).subscribe({ onVisibilityChanged.invoke(it) }, {}))
        }

        /** The listener set in init, handed back to the player on every bind. */
        val videoPlayBackListener = playView.playBackListener
    }

    companion object {
        private const val TAG = "MaterialPreviewAdapterV2"

        /**
         * Pixel-count ceiling used by bitmapSizeLimit and exceedsMemoryLimit. At 4 bytes per pixel
         * it stands for 100,000,000 bytes.
         */
        private const val MAX_BITMAP_SIZE = 25000000

        /**
         * Largest zoom factor allowed on both the PhotoView and the GIF view.
         */
        private const val MAX_SCALE = 5f

        private const val TYPE_IMAGE: Int = 0
        private const val TYPE_VIDEO: Int = 1

        /**
         * Fixed seek bar range. All conversions between progress values and milliseconds divide or
         * multiply by it.
         */
        private const val PROGRESS_INIT_VALUE_MAX = 1000

        @JvmStatic
        fun findImageView(frameLayout: FrameLayout, findGifView: Boolean): ImageView? {
            var targetView: View? = null
            for (i in 0 until frameLayout.childCount) {
                val childView = frameLayout.getChildAt(i)
                if (findGifView && childView is SimpleDraweeView) {
                    targetView = childView
                }

                if (!findGifView && childView is PhotoView) {
                    targetView = childView
                }
            }

            return targetView as ImageView?
        }

        @JvmStatic
        fun bitmapSizeLimit(width: Int, height: Int): Pair<Int, Int> {
            val ratio = width.toDouble() / height
            val newHeight = Math.sqrt(MAX_BITMAP_SIZE.toDouble() / ratio).toInt()
            val newWidth = (ratio * newHeight).toInt()
            AppLog.logInfo("BitmapSizeLimitReset", "width $newWidth height $newHeight")
            return Pair(newWidth, newHeight)
        }

        @JvmStatic
        fun exceedsMemoryLimit(width: Int, height: Int): Boolean = width.toLong() * height.toLong() * 4 > MAX_BITMAP_SIZE * 4

        @JvmStatic
        fun adjustProgressLayout(progressLayout: View, needBottomTabLayout: Boolean) {
            val layoutParams = progressLayout.layoutParams as MarginLayoutParams
            val progressTv = progressLayout.findViewById<TextView>(R.id.progressTv)
            val layoutParams1 = progressTv.layoutParams as MarginLayoutParams
            if (needBottomTabLayout) {
                layoutParams.bottomMargin = DensityUtils.dpToPx(54)
            } else {
                layoutParams.bottomMargin = DensityUtils.dpToPx(154)
            }
            layoutParams1.leftMargin = DensityUtils.dpToPx(12)
            progressTv.layoutParams = layoutParams1
            progressLayout.layoutParams = layoutParams
        }
    }


}
