/*
 * React Native container with a transparent background that suppresses the system transitions. It
 * can add a coloured panel with rounded top corners at the bottom of the root container. Entry and
 * exit animations are chosen by query parameters in bundlePath. onCreate reads the halfShadowAttr
 * extra and the shadowViewFullScreen, rnAnimated, rnCustomizeAnimated, direction and duration
 * parameters. onFinished reads the same animation parameters to decide between posting
 * AnimationStarter and closing at once, and getAnimationRes maps a direction to an animation
 * resource for both paths.
 */
package com.lorvodex.xhsreactnative.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout


import app.reactnative3.AnimationStarter
import app.reactnative3.HalfShadowStyle
import app.rn.config.BooleanTypeToken

import bundle.FinishCallback
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.xhsreactnative.R
import config.RemoteConfigStore

open class XhsReactTranslucentActivity : XhsReactActivity(), FinishCallback {

    var shadowView: View? = null
    private val horizontalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics)
    private val bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, Resources.getSystem().displayMetrics)

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun getAnimationRes(direction: String, isIn: Boolean): Int {
            return when (direction) {
                "upToDown" -> {
                    if (isIn) R.anim.xyreactnative_rnview_top_in else R.anim.xyreactnative_rnview_top_out
                }
                "leftToRight" -> {
                    if (isIn) R.anim.xyreactnative_rnview_left_in else R.anim.xyreactnative_rnview_left_out
                }
                "rightToLeft" -> {
                    if (isIn) R.anim.xyreactnative_rnview_right_in else R.anim.xyreactnative_rnview_right_out
                }
                else -> {
                    if (isIn) R.anim.xyreactnative_rnview_bottom_in else R.anim.xyreactnative_rnview_bottom_out
                }
            }
        }
    }

    /**
     * Scans the rect's left column, from its top down to its bottom, for the first pixel whose
     * colour int is not 0 (fully transparent black), and returns the rect with its top moved to
     * that pixel. For example, rect (0, 0, 100, 200) with the first such pixel at y 50 gives (0,
     * 50, 100, 200). An all-zero column returns the rect unchanged. Only the left column is
     * checked, and the scanned coordinates must lie inside the bitmap or getPixel throws.
     */
    final override fun adjustCropRect(bitmap: Bitmap, rect: Rect): Rect {
        val leftPoint = rect.left
        val rightPoint = rect.right
        val bottomPoint = rect.bottom
        // 如果需要对截取的大小范围加以约束，则这里可以对 crop bounds 进行调整
        var topPoint = rect.top

        // 从上往下找到第一个非透明像素
        while (topPoint < bottomPoint) {
            if (bitmap.getPixel(leftPoint, topPoint) != 0) {
                return Rect(leftPoint, topPoint, rightPoint, bottomPoint)
            }
            topPoint++
        }
        return rect
    }

    final override fun getBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    final override fun showLoading(container: ViewGroup) {

    }

    final override fun onFinished() {
        // Query parameters come from bundlePath parsed as a URI; a missing parameter leaves each
        // value at its default.
        val path = Uri.parse(bundlePath)
        var rnAnimated = false
        val rnAnimatedString = path.getQueryParameter("rnAnimated")
        if (!rnAnimatedString.isNullOrEmpty()) {
            rnAnimated = rnAnimatedString.toBoolean()
        }
        var rnCustomizeAnimated = false
        val rnCustomizeAnimatedString = path.getQueryParameter("rnCustomizeAnimated")
        if (!rnCustomizeAnimatedString.isNullOrEmpty()) {
            rnCustomizeAnimated = rnCustomizeAnimatedString.toBoolean()
        }
        // The custom exit animation needs the remote flag and both query parameters. toBoolean is
        // true only for "true", ignoring case. A duration that is not numeric keeps the default.
        if (RemoteConfigStore.instance.getConfig<Boolean>(false, "andr_rn_container_customize_animation", BooleanTypeToken().type) && rnAnimated && rnCustomizeAnimated) {
            // direction defaults to downToUp, which getAnimationRes maps to the bottom pair;
            // duration defaults to 300 ms, and duration=500 gives 500 ms.
            var direction = "downToUp"
            val directionString = path.getQueryParameter("direction")
            if (directionString != null) {
                direction = directionString
            }
            var duration = 300L
            val durationString = path.getQueryParameter("duration")
            if (durationString != null) {
                duration = durationString.toLongOrNull() ?: duration
            }
            // Posting defers the start to the root view's message queue; finish is not called on
            // this path.
            rootView?.post(AnimationStarter(this, direction, duration))
        } else {
            // Without the custom animation the page closes at once, with no transition because of
            // the finish override below.
            finish()
        }
    }

    final override fun finish() {
        super.finish()
        // Called after super.finish so the default exit transition is replaced with none, matching
        // the entry suppression in onCreate.
        overridePendingTransition(0, 0)
    }

    final override fun clearContainer() {
        setupDevView()
    }

    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 去掉进出场动画
        overridePendingTransition(0, 0)
        // Here rootView is the inherited property; further down, a local rootView taken from
        // getRootContainer shadows it.
        rootView?.setBackgroundColor(Color.TRANSPARENT)

        var needFullScreen = false
        val fullScreen = Uri.parse(bundlePath).getQueryParameter("shadowViewFullScreen")
        if (!fullScreen.isNullOrEmpty()) {
            // Only the text true, in any letter case, enables full screen; fitsSystemWindows false
            // stops the container and root from padding themselves for the system bars.
            needFullScreen = fullScreen.toBoolean()
        }

        if (needFullScreen) {
            container?.fitsSystemWindows = false
            rootView?.fitsSystemWindows = false
        }

        // A missing extra, or one that is not a HalfShadowStyle, gives null, and no panel is
        // drawn.
        val attrs = intent.getSerializableExtra("halfShadowAttr") as? HalfShadowStyle
        // Without a root container the method returns here, so neither the panel nor the entry
        // animation is set up.
        val rootView = getRootContainer() ?: return
        if (attrs != null) {
            if (attrs.halfShadow) {
                val shape = GradientDrawable()
                shape.setColor(attrs.halfShadowColor)
                val halfShadowCorner = attrs.halfShadowCorner
                // GradientDrawable reads the eight radii as x,y pairs for the top-left, top-right,
                // bottom-right and bottom-left corners, so only the top corners are rounded, by
                // halfShadowCorner dp.
                shape.cornerRadii = floatArrayOf(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, halfShadowCorner, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, halfShadowCorner, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, halfShadowCorner, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, halfShadowCorner, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, Resources.getSystem().displayMetrics))

                // halfShadowHeight scales the screen height, e.g. 0.4 on a 2000 px screen gives an
                // 800 px panel, anchored to the bottom by the gravity below.
                val height = ScreenUtils.getScreenHeight(this) * attrs.halfShadowHeight
                shadowView = View(rootView.context)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height.toInt())
                shadowView?.layoutParams = params
                (shadowView?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.BOTTOM
                shadowView?.background = shape
                // Inserted at childCount - 1, just before the last child, so that child is drawn
                // over the panel; with no children the index is -1, which ViewGroup treats as
                // append.
                rootView.addView(shadowView, rootView.childCount - 1)

                if (attrs.halfAnimated) {
                    // The entry animation reads the same query parameters as onFinished, but here
                    // an empty direction also falls back to downToUp.
                    var rnAnimated = false
                    val rnAnimatedString = Uri.parse(bundlePath).getQueryParameter("rnAnimated")
                    if (!rnAnimatedString.isNullOrEmpty()) {
                        rnAnimated = rnAnimatedString.toBoolean()
                    }
                    var rnCustomizeAnimated = false
                    val rnCustomizeAnimatedString = Uri.parse(bundlePath).getQueryParameter("rnCustomizeAnimated")
                    if (!rnCustomizeAnimatedString.isNullOrEmpty()) {
                        rnCustomizeAnimated = rnCustomizeAnimatedString.toBoolean()
                    }
                    var duration = 300L
                    val durationString = Uri.parse(bundlePath).getQueryParameter("duration")
                    if (durationString != null) {
                        duration = durationString.toLongOrNull() ?: duration
                    }
                    val animation: Animation
                    // Without the remote flag and both parameters, the bottom entry animation is
                    // used; the duration from the URI applies in either case.
                    if (rnAnimated && rnCustomizeAnimated && RemoteConfigStore.instance.getConfig<Boolean>(false, "andr_rn_container_customize_animation", BooleanTypeToken().type)) {
                        var direction = "downToUp"
                        val directionString = Uri.parse(bundlePath).getQueryParameter("direction")
                        if (!directionString.isNullOrEmpty()) {
                            direction = directionString
                        }
                        animation = AnimationUtils.loadAnimation(this, getAnimationRes(direction, true))
                    } else {
                        animation = AnimationUtils.loadAnimation(this, R.anim.xyreactnative_rnview_bottom_in)
                    }
                    animation.duration = duration
                    // The whole root container animates, the panel included.
                    rootView.startAnimation(animation)
                }
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
    }

    /** The custom exit animation (AnimationStarter) has played out: the page closes then, as it does at once without one. */
    class TranslucentAnimationListener(private val activity: XhsReactTranslucentActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            activity.finish()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

}
