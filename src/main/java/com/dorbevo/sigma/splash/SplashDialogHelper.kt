/*
 * Shows a full-screen splash dialog built from SplashInfo and captures or reuses a share image of
 * a splash layout. showSplashDialog first suspends in buildSplashView, which loads the background
 * and, for top-ranking splashes, the ranking image, school badge and name. It then wires skip,
 * swipe, countdown-finish and dialog-dismiss handlers around one shared AccurateCountDown and one
 * once-only dismiss callback. Finally it records the impression and posts the first tick.
 * captureShareImage and saveBitmapToCache use the same cache directory and file name, so an image
 * saved once is found again by the cache check.
 */
package com.dorbevo.sigma.splash

import app.account3.AccountManager
import app.chat.midautumn.DeferredAction
import app.zalnoren.proto.EventType
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.media2.ViewCaptureUtils
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.R
import com.dorbevo.sigma.run.fragment.TouchDispatchListener
import com.bumptech.glide.load.resource.bitmap.Downsampler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.lambdas.MultiActionCallback
import app.log.AppLog
import app.school.dto.SplashInfo
import app.share.ShareManager
import share.ShareHelper
import app.splash.DialogClickListener
import app.splash.DialogDismissListener
import app.splash.ImageLoadListener
import app.splash.SplashManager
import app.storage.KeyValueStore
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import java.io.File
import java.io.FileOutputStream

object SplashDialogHelper {

    /**
     * Holds the state the tick runnable works with: a main-looper Handler, the seconds left, a
     * running flag, and the tick and finish callbacks given at construction. showSplashDialog
     * resets the two fields and then posts tickRunnable to start it.
     */
    class AccurateCountDown(
        @JvmField val onTick: (Int) -> Unit,
        @JvmField val onFinish: () -> Unit
    ) {

        @JvmField val handler = Handler(android.os.Looper.getMainLooper())
        @JvmField var remainingSeconds: Int = 5
        @JvmField var running = false

        /**
         * Built once per instance, so the same object posted in showSplashDialog is the one
         * removeCallbacks cancels in onDestroy.
         */
        val tickRunnable = CountdownTicker(this)

        fun attachToActivity(activity: AppCompatActivity) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Stops ticking once the host activity is destroyed.
                override fun onDestroy(owner: LifecycleOwner) {
                    handler.removeCallbacks(tickRunnable)
                }
            })
        }
    }

    /**
     * Bundles the three views showSplashDialog still needs after buildSplashView has inflated and
     * filled the layout.
     */
    data class SplashViewResult(
        val rootView: View,
        val splashBgCl: ConstraintLayout,
        val tvSkip: TextView
    )

    /**
     * Runs in the activity's lifecycleScope, so the image-loading suspension stops with the
     * activity. If the view cannot be built, onDismiss receives (null, null) and no dialog is
     * shown.
     */
    fun showSplashDialog(
        activity: AppCompatActivity,
        splashInfo: SplashInfo,
        onDismiss: (AlertDialog?, String?) -> Unit
    ) {
        activity.lifecycleScope.launch {
            val result = buildSplashView(activity, splashInfo) ?: run {
                onDismiss(null, null)
                return@launch
            }

            val splashBgCl: ConstraintLayout = result.splashBgCl
            val builder = AlertDialog.Builder(activity, R.style.DialogFullScreenTheme)
            val rootView: View = result.rootView

            // Not cancelable, so the back key and outside touches do nothing. The dialog closes
            // only through the handlers below that call onceDismiss.
            val dialog = builder.setView(rootView).setCancelable(false).create()

            // Delivers the dismiss result only once.
            var dismissed = false
            // The skip click, the swipe listener and the countdown-finish action all receive this
            // callback, and whichever runs first wins. isShowing is checked so that a dialog that
            // is already closed is not dismissed a second time, while onDismiss still fires
            // exactly once.
            val onceDismiss: (AlertDialog, String?) -> Unit = { dlg, action ->
                if (!dismissed) {
                    dismissed = true
                    if (dlg.isShowing) {
                        dlg.dismiss()
                    }
                    onDismiss(dlg, action)
                }
            }

            val tvSkip: TextView = result.tvSkip
            val countDown = AccurateCountDown(
                { seconds: Int -> MultiActionCallback(tvSkip, 27)(seconds) },
                DeferredAction(2, onceDismiss, dialog, splashInfo)
            )
            countDown.attachToActivity(activity)
            // Taps on the skip view within 500 ms of the previous one are dropped, so one skip
            // cannot trigger a second handling.
            ClickUtils.applySingleDebouncing(tvSkip, 500L, DialogClickListener(countDown, onceDismiss, dialog, splashInfo))

            val splashSwipeListener = SplashSwipeListener(activity, splashBgCl, dialog, countDown, splashInfo, onceDismiss)
            val cornerDetector = GestureDetector(activity, splashSwipeListener)
            // Every touch on the root view goes through TouchDispatchListener, which holds the
            // detector fed by the swipe listener.
            rootView.setOnTouchListener(TouchDispatchListener(cornerDetector, 2))

            // The dismiss listener gets the countdown, so a dialog closed any way still reaches
            // it.
            dialog.setOnDismissListener(DialogDismissListener(countDown))

            dialog.show()
            // Window styling comes after show(), and the safe call skips it when there is no
            // window. Content draws edge to edge behind transparent bars, and the navigation bar
            // stays visible.
            dialog.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val barConfig = ImmersionBar.with(activity, dialog)
                barConfig.transparentStatusBar()
                barConfig.transparentNavigationBar()
                barConfig.transparentBar()
                val barProperties2 = barConfig.barParams
                barProperties2.hideNavigationBar = false
                barProperties2.statusBarAlpha = 0.0f
                barConfig.init()
            }

            val userId = AccountManager.getUserId2()
            // Marks the splash as shown per user. For example, user id 42 gets key
            // "splash_shown_42" in the "splash_kv" store.
            val shareSpKV = KeyValueStore.create("splash_kv")
            shareSpKV.putBoolean("splash_shown_" + userId, true)
            // Sent as screen_status: 1 for a top-ranking splash and 0 for the all-users image.
            val userRole = if (SplashManager.isTopRankingSplash(splashInfo)) 1 else 0

            TrackerFactory.getTracker().track(TrackEvent.EventBuilder().apply {
                this.eventId = 99940
                this.pageName = "splash_screen"
                this.eventName = "school_pk_splash_screen_display"
                addParam(userRole, "screen_status")
                this.eventType = EventType.IMPRESSION
            })

            // The fields are reset just before the first tick is posted, so the countdown always
            // starts from 5 with running false.
            countDown.running = false
            countDown.remainingSeconds = 5
            countDown.handler.post(countDown.tickRunnable)
        }
    }

    /**
     * Chooses the top-ranking or all-users loader and awaits each image in turn.
     * CancellationException is rethrown so cancellation is not reported as a build failure. Any
     * other error is logged, "splash_info_key" is removed from "splash_kv", and null is returned,
     * which makes showSplashDialog call onDismiss(null, null).
     */
    suspend fun buildSplashView(
        activity: AppCompatActivity,
        splashInfo: SplashInfo
    ): SplashViewResult? {
        val rootView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_splash_view, null)
        val splashBg = rootView.findViewById<ImageView>(R.id.splash_bg_iv)
        val tvSkip = rootView.findViewById<TextView>(R.id.splash_skip_tv)
        val splashBgCl = rootView.findViewById<ConstraintLayout>(R.id.splash_bg_cl)
        val splashDir = SplashManager.getSplashDir(activity)
        val isTopRanking = SplashManager.isTopRankingSplash(splashInfo)
        return try {
            if (isTopRanking) {
                loadTopRankingViews(activity, rootView, splashBg, splashDir, splashInfo)
            } else {
                loadUsersSplashImage(activity, rootView, splashBg, splashDir, splashInfo)
            }
            SplashViewResult(rootView, splashBgCl, tvSkip)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.logError("SplashDialogHelper", "构建开屏视图失败: " + e.message, e)
            val shareSpKV = KeyValueStore.create("splash_kv")
            shareSpKV.remove("splash_info_key")
            null
        }
    }

    /**
     * Hides the ranking, school name and avatar views, then loads the single all-users image from
     * the splash directory. A null file name throws, and buildSplashView catches it.
     */
    suspend fun loadUsersSplashImage(
        activity: AppCompatActivity,
        rootView: View,
        splashBg: ImageView,
        splashDir: File,
        splashInfo: SplashInfo
    ) {
        rootView.findViewById<View>(R.id.splash_ranking_iv).visibility = View.GONE
        rootView.findViewById<View>(R.id.splash_school_name_tv).visibility = View.GONE
        rootView.findViewById<View>(R.id.splash_school_avatar_iv).visibility = View.GONE
        val allUserFileName = SplashManager.buildAllUserFileName(splashInfo)
            ?: throw IllegalStateException("无法生成全员开屏图文件名，allUsersSplashLink 为空")
        val file = File(splashDir, allUserFileName)
        loadImageInto(activity, splashBg, file, false)
    }

    /**
     * The background and ranking images are required local files, and a missing name or file
     * throws. The badge is optional, comes from its URL and is cropped to a circle. Each load is
     * awaited before the next starts.
     */
    suspend fun loadTopRankingViews(
        activity: AppCompatActivity,
        rootView: View,
        splashBg: ImageView,
        splashDir: File,
        splashInfo: SplashInfo
    ) {
        val bgFileName = SplashManager.buildBgImageFileName(splashInfo)
            ?: throw IllegalStateException("无法生成背景图文件名，bgImgUrl 为空")
        loadImageInto(activity, splashBg, File(splashDir, bgFileName), false)

        val splashRanking = rootView.findViewById<ImageView>(R.id.splash_ranking_iv)
        val rankingsFileName = SplashManager.buildRankingsFileName(splashInfo)
            ?: throw IllegalStateException("无法生成排名图文件名，schoolRankingsUrl 为空")
        loadImageInto(activity, splashRanking, File(splashDir, rankingsFileName), false)

        val splashAvatar = rootView.findViewById<ImageView>(R.id.splash_school_avatar_iv)
        splashInfo.badgeImgUrl?.let { badgeImgUrl ->
            loadImageInto(activity, splashAvatar, badgeImgUrl, true)
        }

        val tvSplashName = rootView.findViewById<TextView>(R.id.splash_school_name_tv)
        val schoolName = splashInfo.schoolName ?: ""
        tvSplashName.text = schoolName
        // Longer names get smaller text. A 7-character name gives 28sp, 9 gives 26sp, and 10 or
        // more gives 20sp. A null name becomes "" and gets 28sp.
        val textSizeSp = if (schoolName.length < 8) 28f else if (schoolName.length < 10) 26f else 20f
        tvSplashName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    }

    /**
     * A missing file throws before Glide is called. Otherwise the coroutine suspends until the
     * continuation handed to ImageLoadListener is resumed, and it can be cancelled while waiting.
     */
    suspend fun loadImageInto(
        activity: AppCompatActivity,
        target: ImageView,
        source: Any,
        needCircle: Boolean
    ) {
        if (source is File && !source.exists()) {
            throw IllegalStateException("图片文件不存在: " + source.absolutePath)
        }
        suspendCancellableCoroutine<Boolean> { continuation ->
            val requestBuilder = Glide.with(activity).load(source).set(Downsampler.ALLOW_HARDWARE_CONFIG, true).listener(ImageLoadListener(source, continuation))
            // File sources skip both the disk and memory caches, so each load reads the file as it
            // currently is on disk.
            if (source is File) {
                requestBuilder
                    .override(Int.MIN_VALUE, Int.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            }
            if (needCircle) {
                requestBuilder.circleCrop()
            }
            requestBuilder.into(target)
        }
    }

    // Reuses a cached share image when present, otherwise renders the layout and saves it.
    fun captureShareImage(
        activity: FragmentActivity,
        layout: ConstraintLayout,
        splashInfo: SplashInfo,
        onResult: (String?) -> Unit
    ) {
        // Any exception from lookup, measuring, capture or saving ends in onResult(null), so the
        // caller always gets exactly one result.
        try {
            val fileName = SplashManager.buildShareFileName(splashInfo)
            var cachedFile: File?
            if (!fileName.isNullOrEmpty()) {
                val shareDir = File(activity.getCacheDir(), "share_images")
                cachedFile = File(shareDir, fileName)
                // A missing or zero-length file counts as no cache, and the layout is captured
                // afresh.
                if (!cachedFile.exists() || cachedFile.length() <= 0L) {
                    cachedFile = null
                }
            } else {
                cachedFile = null
            }
            if (cachedFile != null) {
                AppLog.logDebug("SplashDialogHelper", "分享截图缓存命中，跳过截图: " + cachedFile.name)
                onResult("file://" + cachedFile.absolutePath)
                return
            }
            // Measuring first gives an unattached layout a size before it is drawn into a bitmap.
            measureOffscreenLayout(layout)
            val savedFile = saveBitmapToCache(activity, ViewCaptureUtils.captureView(layout), splashInfo)
            if (savedFile != null) {
                onResult("file://" + savedFile.absolutePath)
            } else {
                onResult(null)
            }
        } catch (e: Exception) {
            AppLog.logError("SplashDialogHelper", "截图并保存分享图失败: " + e.message, e)
            onResult(null)
        }
    }

    /**
     * Does nothing if the layout already has a size. Otherwise it walks up to the topmost View
     * ancestor and measures and lays out that whole tree at the system display size. For example,
     * a 1080x2400 display lays the root out at 0,0,1080,2400, and the target then gets its size
     * from its own constraints.
     */
    fun measureOffscreenLayout(layout: ConstraintLayout) {
        if (layout.width > 0 && layout.height > 0) {
            return
        }
        var rootView: View = layout
        while (rootView.getParent() is View) {
            rootView = rootView.getParent() as View
        }
        val displayMetrics = Resources.getSystem().getDisplayMetrics()
        rootView.measure(
            View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, 1073741824),
            View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, 1073741824)
        )
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight())
        AppLog.logDebug(
            "SplashDialogHelper",
            "离屏布局完成: rootView=" + rootView.getMeasuredWidth() + "x" +
                    rootView.getMeasuredHeight() + ", targetView=" + layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight()
        )
    }

    /**
     * Uses the same "share_images" cache folder and buildShareFileName as captureShareImage. An
     * existing non-empty file is returned without writing. A null or empty name, or any I/O error,
     * returns null.
     */
    fun saveBitmapToCache(
        activity: FragmentActivity,
        bitmap: Bitmap,
        splashInfo: SplashInfo
    ): File? {
        return try {
            val shareDir = File(activity.getCacheDir(), "share_images")
            if (!shareDir.exists()) {
                shareDir.mkdirs()
            }
            val fileName = SplashManager.buildShareFileName(splashInfo)
            if (fileName.isNullOrEmpty()) {
                AppLog.logDebug("SplashDialogHelper", "saveBitmapToCache出错: buildShareFileName is null")
                return null
            }
            val shareFile = File(shareDir, fileName)
            if (shareFile.exists()) {
                if (shareFile.length() > 0) {
                    AppLog.logDebug("SplashDialogHelper", "分享截图已存在，复用: $fileName")
                    return shareFile
                }
            }
            val fos = FileOutputStream(shareFile)
            // use closes the stream even when compress or flush throws. The exception then reaches
            // the catch below.
            fos.use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            AppLog.logDebug("SplashDialogHelper", "分享截图已保存: $fileName")
            shareFile
        } catch (e: Exception) {
            AppLog.logError("SplashDialogHelper", "保存 Bitmap 到缓存失败: " + e.message)
            null
        }
    }

    /**
     * Only a blank description or image URL is replaced. The replacements come from
     * ShareHelper.buildShareText(shareSource), whose first value is the text and second is the
     * image URL. Given values are passed through unchanged.
     */
    fun showShareDialog(
        activity: FragmentActivity,
        title: String?,
        content: String,
        shareSource: String,
        description: String?,
        imageUrl: String?
    ) {
        var defaultDesc: String? = description
        var defaultImageUrl: String? = imageUrl
        if (defaultDesc.isNullOrBlank() || defaultImageUrl.isNullOrBlank()) {
            val shareHashtags = ShareManager.shareHashtags
            val result = ShareHelper.buildShareText(shareSource)
            val shareFullText = result.first
            val shareImageUrl = result.second
            if (defaultDesc.isNullOrBlank()) {
                defaultDesc = shareFullText
            }
            if (defaultImageUrl.isNullOrBlank()) {
                defaultImageUrl = shareImageUrl
            }
        }
        val builder = ShareDialogFragment.Builder()
        builder.title = title
        builder.cornerRadius = 20.0f
        builder.description = defaultDesc
        builder.imageUrl = defaultImageUrl
        builder.showLogo = false
        builder.content = content
        builder.cancelable = true
        // The built dialog is shown with safeShow on the activity.
        builder.build().safeShow(activity)
    }
}
