/*
 * Provides a footer view for a scrolling list, as wide as its parent and centered, whose content
 * depends on footViewType. setDefaultLoadMore is the only call that changes that type. Enabling it
 * adds a looping Lottie loading animation built by showLoadingAnimation, and disabling it removes
 * every child. The animation plays only while attached to a window, driven by a listener added
 * when it is built. Sizes are given in dp and converted with the system display metrics.
 */
package app.emptystate

import android.util.TypedValue
import android.content.res.Resources
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.widgets.R

@SuppressLint("ViewConstructor")
class LoadMoreFootView(context: Context) : FrameLayout(context) {

    /**
     * Readable from outside, but set only by setDefaultLoadMore, to one of the companion's string
     * constants.
     */
    var footViewType = FOOT_VIEW_NO
        private set
    private val animationPath = "anim/gray_loading.json"
    private var config: EmptyConfig = EmptyConfig(R.drawable.widgets_xyvg_placeholer_no_comment)
    private var emptyView: EmptyView? = null
    private var animationView: LottieAnimationView? = null
    private var endView: TextView? = null

    init {
        setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        when (footViewType) {
            FOOT_VIEW_LOAD_MORE -> showLoadingAnimation()
            FOOT_VIEW_END -> {
                if (endView == null) {
                    endView = TextView(context).apply {
                        // Dp values are converted with Resources.getSystem() metrics, not this
                        // view's context. At density 3, the 24dp height is 72px and each 8dp
                        // margin is 24px.
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()).apply {
                            // This gravity and these margins belong to the
                            // FrameLayout.LayoutParams, so they place the text inside the footer
                            // rather than aligning the text itself.
                            gravity = Gravity.CENTER
                            topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                            bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                        }
                        // The color comes from XYUtilsCenter.drawableProvider unless that returns
                        // -1, in which case ContextCompat resolves the same color resource.
                        setTextColor(getContext()?.let { ctx -> ctx.resources?.let { res -> if (R.color.xhsTheme_colorGrayLevel3 > -1) (XYUtilsCenter.drawableProvider?.getColor(R.color.xhsTheme_colorGrayLevel3) ?: 0).takeIf { color -> color != -1 } ?: ContextCompat.getColor(ctx, R.color.xhsTheme_colorGrayLevel3) else 0 } } ?: 0)
                        text = "- THE END -"
                    }
                }
            }
            FOOT_VIEW_EMPTY -> {
                if (emptyView == null) {
                    emptyView = EmptyView(context, config).apply {
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.CENTER
                            // LayoutParams has no minimumWidth or minimumHeight, so these resolve
                            // to the EmptyView from the outer apply and set its minimum size to 60
                            // by 110dp.
                            minimumWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics).toInt()
                            minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, Resources.getSystem().displayMetrics).toInt()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    fun showLoadingAnimation() {
        // Creates the animation view once while load-more is on, so repeated calls do nothing.
        if (animationView != null) return
        animationView = LottieAnimationView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()).apply {
                gravity = Gravity.CENTER
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
            }
            setAnimation(animationPath)
            // The animation loops until the detach listener cancels it.
            repeatCount = LottieDrawable.INFINITE
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // The listener reads the animationView field rather than v, so it acts on
                // whichever view the field holds when the window event arrives.
                override fun onViewDetachedFromWindow(v: View) {
                    animationView?.cancelAnimation()
                }

                override fun onViewAttachedToWindow(v: View) {
                    animationView?.playAnimation()
                }
            })
        }
        // With the 24dp height and two 8dp margins, the footer takes 40dp while loading.
        addView(animationView)
    }

    fun setDefaultLoadMore(enable: Boolean) {
        if (enable) {
            footViewType = FOOT_VIEW_LOAD_MORE
            showLoadingAnimation()
        } else {
            footViewType = FOOT_VIEW_NO
            // animationView is dropped with the views, so a later showLoadingAnimation builds and
            // adds a new one.
            removeAllViews()
            // The field is cleared only after removeAllViews. If the footer is attached, removing
            // the views fires the detach callback while animationView is still set, so the loop is
            // cancelled first.
            animationView = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FOOT_VIEW_NO = "no_view"
        const val FOOT_VIEW_LOAD_MORE = "load_more"
        const val FOOT_VIEW_END = "end_view"
        const val FOOT_VIEW_EMPTY = "empty_view"
    }
}
