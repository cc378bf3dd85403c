/*
 * Styles the views of a static splash ad. It picks how the ad image is scaled from the screen's
 * aspect ratio, sizes and decorates the landing button from a LandingBtn description, and wraps
 * the ad background in a RenderView that detects swipes. It also offers a countdown driven by a
 * main-thread handler. Button width, height, font size, corner radius and bottom inset are all
 * multiplied by one factor, taken from the screen width against a 390dp design width. The object
 * keeps no state of its own, while each AccurateCountDown instance holds its own handler and
 * counters.
 */
package com.dorbevo.sigma.splash.runtime.render

import app.ads.AdEventListener
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.GestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.SizeUtils
import com.dorbevo.sigma.R
import java.io.File
import kotlin.jvm.internal.Ref
import app.resources.LanguageManager
import app.log.AppLog
import app.decision.LandingBtn
import splash.ui.RenderView
import splashui.RoundedOutlineProvider
import splash.ui.SplashSwipeUpAction
import splashui.SwipeGestureListener

/**
 * StaticImageRenderer -- 开屏广告的静态图渲染层（View 操作）。
 *
 * 本 renderer 只做"给图片缩放 / 给落地按钮样式 / 包一层 swipe 检测容器"，follow 三条：
 *   1. 不 own CoroutineScope
 *   2. 不 collectAsState
 *   3. 不订阅服务端 Flow / 服务端状态
 */
object StaticImageRenderer {

    /** 应用 CENTER_CROP 缩放 + 宽屏兜底 */
    fun applyScaleType(activity: AppCompatActivity, viewBinding: ImageView) {
        val config = activity.resources.displayMetrics
        // A zero or negative height would make the ratio divide by zero, so the scale type is left
        // as it was.
        if (config.heightPixels <= 0) return
        // The ratio is width over height. For example, 1080x2400 gives 0.45 and keeps CENTER_CROP,
        // while 1600x2560 gives 0.625, which is above 0.60, so the whole image is shown with
        // FIT_CENTER instead of being cropped.
        val screenRatio = config.widthPixels.toFloat() / config.heightPixels.toFloat()
        val useFitAsLargeScreen = screenRatio > 0.60f
        viewBinding.scaleType = when {
            useFitAsLargeScreen -> {
                AppLog.logInfo("StaticImageRenderer", "wide screen aspect=$screenRatio, fallback to fitCenter")
                ImageView.ScaleType.FIT_CENTER
            }
            else -> ImageView.ScaleType.CENTER_CROP
        }
    }

    /** 落地按钮装饰 + 完整样式注入 */
    fun bindLandingButton(
        activity: AppCompatActivity,
        btn: TextView,
        landing: LandingBtn,
        bgImageLocalPath: File?,
        eventListener: AdEventListener,
    ) {
        val dm = activity.resources.displayMetrics
        val DESIGN_BASELINE_WIDTH_PX = 390f
        // This is the width in dp over the 390dp design width, clamped to 0.85..1.15. For example,
        // 1080 px at density 2.75 is about 392.7dp and gives about 1.007, while a 320dp-wide
        // screen gives 0.82, which is raised to 0.85.
        val scaleFactor = (dm.widthPixels / dm.density / DESIGN_BASELINE_WIDTH_PX).coerceIn(0.85f, 1.15f)
        // The navigation bar height in pixels, which is subtracted from the scaled bottom inset
        // below.
        val navigationBarHeight = com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(activity)

        // A zero or negative width falls back to 150dp before scaling, and dp2px then turns the
        // scaled dp value into whole pixels.
        val btnWidthDp = landing.width.takeIf { it > 0f } ?: 150f
        val btnWidthPx = SizeUtils.dp2px(btnWidthDp * scaleFactor)

        val btnHeightDp: Float = landingHeightDp(landing)
        val btnHeightPx = SizeUtils.dp2px(btnHeightDp * scaleFactor)

        // A missing or negative radius gives a pill shape of half the button height, which is 24dp
        // for the default 48dp height. The radius is multiplied by density directly because both
        // GradientDrawable and the outline provider take float pixels.
        val radiusDp = landing.cornerRadius?.takeIf { it >= 0f } ?: (landingHeightDp(landing) / 2f)
        val cornerRadiusPx = radiusDp * scaleFactor * dm.density

        // The bottom inset defaults to 90dp and is scaled, but the 16dp minimum gap is not scaled.
        val BOTTOM_INSET_DEFAULT = 90f
        val BOTTOM_GAP_DEFAULT = 16f
        val bottomInsetDp = landing.bottomInset?.takeIf { it >= 0f } ?: BOTTOM_INSET_DEFAULT
        // For example, 90dp at scale 1.0 and density 3 is 270 px, so a 144 px navigation bar
        // leaves a 126 px margin. A 250 px bar would leave 20 px, which is raised to the 48 px
        // gap.
        val bottomMarginPx = SizeUtils.dp2px(bottomInsetDp * scaleFactor)
        val gapPx = SizeUtils.dp2px(BOTTOM_GAP_DEFAULT)
        // The margin never goes below gapPx, even when the navigation bar height is larger than the scaled inset.
        val finalBottomMargin = (bottomMarginPx - navigationBarHeight).coerceAtLeast(gapPx)

        (btn.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
            // Size and margin are applied only when the parent supplies margin layout params;
            // otherwise they stay unchanged. Reassigning layoutParams makes the view request a new
            // layout.
            it.width = btnWidthPx
            it.height = btnHeightPx
            it.bottomMargin = finalBottomMargin
            btn.layoutParams = it
        }

        val bgFile = bgImageLocalPath
        // The background file counts only when the path is non-null and the file exists on disk.
        // Both the text-in-image branch and the PNG background depend on this check.
        val hasBgImageFile = bgFile?.exists() == true

        // When the label is drawn into the background image, the visible text is cleared but kept
        // as contentDescription for accessibility services. This branch also skips all font and
        // colour setup.
        if (landing.textInImage && hasBgImageFile) {
            btn.text = ""
            btn.contentDescription = landing.text
        } else {
            // An empty label falls back to the localized default start string.
            val buttonText = landing.text.ifEmpty { LanguageManager.getLocalizedString(R.string.splash_start_now) }
            btn.text = buttonText
            // The description is cleared, so accessibility services read the visible text instead.
            btn.contentDescription = null

            val DEFAULT_FONT_SIZE_DP = 16f
            val fontSizeDp = landing.fontSize.takeIf { it > 0f } ?: DEFAULT_FONT_SIZE_DP
            // The font size is set in pixels as fontSizeDp × scale × density, for example 16 × 1.0
            // × 3.0 = 48 px.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDp * scaleFactor * dm.density)

            // Weight names are compared in lower case. semibold and any unknown value both map to
            // sans-serif-medium in bold.
            val weight = landing.fontWeight.ifEmpty { "semibold" }
            btn.typeface = when (weight.lowercase()) {
                "regular" -> android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.NORMAL)
                "medium" -> android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)
                "semibold" -> android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.BOLD)
                "bold" -> android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD)
                else -> android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.BOLD)
            }

            val DEFAULT_TEXT_COLOR = "#000000D9"
            // A missing or unparsable text colour uses the default, which is written with alpha
            // last and is reordered by parseColorOrNull.
            val textColor = parseColorOrNull(landing.textColor) ?: parseColor(DEFAULT_TEXT_COLOR)
            btn.setTextColor(textColor)
        }

        val DEFAULT_FILL_COLOR = "#07E882"
        val fillColorValue = landing.fillColor
        // Null means the default color and an empty string means transparent. A value for which
        // parseColorOrNull gives null also falls back to the default.
        val fillColor = when {
            fillColorValue == null -> parseColor(DEFAULT_FILL_COLOR)
            fillColorValue.isEmpty() -> Color.TRANSPARENT
            else -> parseColorOrNull(fillColorValue) ?: parseColor(DEFAULT_FILL_COLOR)
        }

        // A non-empty asset id means a PNG background was configured, while hasBgImageFile says
        // whether that file is on disk.
        val hasBgImage = landing.bgImageAssetId.isNotEmpty()
        val usePngBackground = if (hasBgImage && hasBgImageFile) {
            try {
                // Decoding from a path can leave bitmap null instead of throwing. A null bitmap
                // and an exception both give null, so the gradient fallback is used in either
                // case.
                val drawable = BitmapDrawable(btn.resources, bgFile!!.absolutePath)
                if (drawable.bitmap != null) drawable else null
            } catch (e: Exception) {
                AppLog.logError("StaticImageRenderer", "landing btn bg decode failed: ${e.message}", e)
                null
            }
        } else null

        // The PNG gets rounded corners only through outline clipping with the computed radius. The
        // gradient draws its own rounded corners, so clipping is switched off in that branch.
        if (usePngBackground != null) {
            btn.background = usePngBackground
            btn.clipToOutline = true
            btn.outlineProvider = RoundedOutlineProvider(cornerRadiusPx)
        } else {
            // A configured asset that is missing or failed to decode is reported to the listener
            // before the button falls back to the fill colour.
            if (hasBgImage) {
                eventListener.onAssetFail(landing.bgImageAssetId)
            }
            btn.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = cornerRadiusPx
                setColor(fillColor)
            }
            btn.clipToOutline = false
        }

        val DEFAULT_PADDING_H_DP = 10f
        val DEFAULT_PADDING_V_DP = 5f
        val paddingH = SizeUtils.dp2px(DEFAULT_PADDING_H_DP)
        val paddingV = SizeUtils.dp2px(DEFAULT_PADDING_V_DP)
        // Enlarges the touch area beyond the visible bounds by 5dp at the top and bottom and 10dp
        // on the left and right. These amounts are not scaled.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(btn, paddingV, paddingH, paddingH, paddingV)
    }

    /** The button height in dp; a missing, zero or negative height falls back to 48. */
    private fun landingHeightDp(landing: LandingBtn): Float = landing.height.takeIf { it > 0f } ?: 48f

    /**
     * Parses "#RRGGBB" or the designers' "#RRGGBBAA" (alpha last, as in "#000000D9" for 85% black);
     * null or unparsable gives null.
     */
    private fun parseColorOrNull(value: String?): Int? {
        // Null and empty both return null, so each caller can choose its own default.
        if (value.isNullOrEmpty()) return null
        return try {
            // A nine-character value starting with # is read as #RRGGBBAA and rearranged into the
            // platform's #AARRGGBB order; for example, #000000D9 becomes #D9000000. Any other
            // value goes to Color.parseColor unchanged.
            if (value.length == 9 && value.startsWith("#")) {
                Color.parseColor("#" + value.substring(7) + value.substring(1, 7))
            } else {
                Color.parseColor(value)
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Used for the built-in defaults; if a value still fails to parse, the result is opaque black.
     */
    private fun parseColor(value: String): Int = parseColorOrNull(value) ?: Color.BLACK

    /** Swipe 检测容器 */
    fun createSwipeLayout(
        activity: AppCompatActivity,
        adBackgroundBinding: View,
        swipeEnabled: Boolean,
        onSwipe: SplashSwipeUpAction,
    ): RenderView {
        // The fling velocity threshold and the touch slop come from the platform's values scaled
        // for this device.
        val vc = ViewConfiguration.get(activity)
        val minFlingVel = vc.scaledMinimumFlingVelocity.toFloat()
        val touchSlop = vc.scaledTouchSlop
        // These Ref holders are shared mutable cells. lastFlingVx goes to both the gesture
        // listener and RenderView, so a value written by one is seen by the other, while downX,
        // downY and lastFlingVy go only to RenderView.
        val lastFlingVx = Ref.BooleanRef()
        val lastFlingVy = Ref.BooleanRef()
        val downX = Ref.FloatRef()
        val downY = Ref.FloatRef()
        // The detector reports to SwipeGestureListener, which receives the swipe flag, the shared
        // horizontal-fling cell, the minimum fling velocity and the swipe action.
        val detector = GestureDetector(activity, SwipeGestureListener(
            swipeEnabled,
            lastFlingVx,
            minFlingVel,
            onSwipe,
        ))
        return RenderView(
            activity,
            downX,
            downY,
            lastFlingVx,
            lastFlingVy,
            touchSlop,
            swipeEnabled,
            detector,
        ).also {
            // The ad background is added as a full-size child of the returned RenderView.
            it.addView(
                adBackgroundBinding,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * 基于主线程 Handler 的秒级倒计时器，[cancel] 会移除所有待执行回调。
     */
    class AccurateCountDown(
        val totalSeconds: Int,
        val onTick: (Int) -> Unit,
        val onFinish: () -> Unit,
    ) {
        /**
         * Every runnable posted through this handler runs on the main thread.
         */
        val handler = Handler(Looper.getMainLooper())

        var remainingSeconds = totalSeconds

        /**
         * The ticker is built during construction and receives this instance. handler and
         * remainingSeconds are declared above it and are already set at that point, while finished
         * still holds its initial false.
         */
        val ticker = CountDownTicker(this)

        var finished = false

        fun cancel() {
            // finished is set before the pending work is removed. removeCallbacksAndMessages(null)
            // clears every runnable and message on this handler, so calling cancel a second time
            // changes nothing.
            finished = true
            handler.removeCallbacksAndMessages(null)
        }

        /** 页面销毁时自动取消倒计时 */
        fun attachToActivity(activity: AppCompatActivity) {
            // The observer calls cancel when the activity is destroyed. It is never removed, so
            // attaching twice adds two observers.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    cancel()
                }
            })
        }
    }
}
