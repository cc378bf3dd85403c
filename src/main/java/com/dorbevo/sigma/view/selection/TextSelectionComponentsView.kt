/*
 * Draws a text-selection overlay and hosts a popup menu that fades in and out around the
 * selection. onDraw paints the externally filled selectionPath whenever handles is set, then
 * paints the two-part highlight. Before showPopupMenu, call measurePopupMenu, because
 * showPopupMenu places whichever arrow measurePopupMenu left visible. setMenus rebuilds the menu
 * rows and recycles earlier item views through cacheMenuItemView. Touches the FrameLayout does not
 * consume go to selectionHandler, and screenshotMode limits drawing to the selection path.
 */
package com.dorbevo.sigma.view.selection

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.util.TypedValue
import android.content.res.Resources

import app.run.anim.AnimationUpdateDispatcher
import app.fragment.AnimatorUpdateDispatcher
import app.selection.PopupMenuItem
import app.selection.SelectionConstants
import app.selection.TextSelectionHandler

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener2
import com.ixrara.slytherin.core.R
import com.ixrara.slytherin.core.databinding.RedViewTextSelectionMenuBinding

import resources.fromResColor
import resources.fromResDimension

class TextSelectionComponentsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {
    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Exposed as a plain field so Java callers can read it without a getter; onDraw fills
     * selectionPath with it.
     */
    @JvmField
    val selectionPaint = Paint().apply {
        color = R.color.color_07E882.fromResColor()
        style = Paint.Style.FILL_AND_STROKE
    }
    private val textSelectHighlightPaint = Paint().apply {
        color = R.color.color_07E882_alpha20.fromResColor()
        alpha = DEFAULT_MODE
    }
    /**
     * Public so other code can build the selection outline here; onDraw only draws it, and only
     * while handles is non-null.
     */
    val selectionPath = Path()
    /**
     * Inflated on first use with attachToRoot false, so the inflate call leaves it unattached;
     * later calls reuse the same instance.
     */
    private val popupMenuView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.red_view_text_selection_menu, this, false)
    }
    /**
     * Holds item views taken from the previous menu so setMenus can reuse them before it builds or
     * inflates new ones.
     */
    private val cacheMenuItemView = mutableListOf<View>()
    /**
     * Reused every frame and reset before each use, so rounded rects from earlier frames do not
     * pile up.
     */
    private val clipPath = Path()
    val contentMatrix = Matrix()
    val selectionUpdateAnimator = ValueAnimator().apply {
        setInterpolator(SelectionConstants.defaultHelper)
        addUpdateListener(
            AnimatorUpdateDispatcher(
                this@TextSelectionComponentsView,
                2,
            )
        )
    }
    val selectionClearAnimator = ValueAnimator().apply {
        setInterpolator(SelectionConstants.defaultHelper)
        addUpdateListener(
            AnimationUpdateDispatcher(
                this@TextSelectionComponentsView,
                1,
            )
        )
        addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                // Dropping the highlight and invalidating at the end makes the next onDraw skip
                // the highlight block.
                override fun onAnimationEnd(animation: Animator) {
                    highlight = null
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            }
        )
    }
    /**
     * Animates popupMenuView.alpha from its current value to 1; showPopupMenu sets the range and
     * duration for each run.
     */
    private val popupMenuShowAnimator = ValueAnimator().apply {
        setInterpolator(SelectionConstants.defaultHelper)
        addUpdateListener {
            popupMenuView?.alpha = it.animatedValue as Float
            invalidate()
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) = Unit

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
    }
    private val popupMenuHideAnimator = ValueAnimator().apply {
        setInterpolator(SelectionConstants.defaultHelper)
        addUpdateListener {
            popupMenuView?.alpha = it.animatedValue as Float
            invalidate()
        }
    }

    lateinit var selectionHandler: TextSelectionHandler
    var handles: SelectionHandles? = null
    var highlight: Triple<RectF, RectF, BitmapShader>? = null
    var enableItemLayoutOptimized = false
    var popupMenuViewCache: View? = null
    /**
     * Returns null only when alpha is exactly 0, so a menu that is still fading out still reports
     * its bounds; the rect is x, y plus measured width and height.
     */
    val popupMenuRectWhenShown: RectF?
        get() {
            if (popupMenuView.alpha == 0f) {
                return null
            }
            return RectF(
                popupMenuView.x,
                popupMenuView.y,
                popupMenuView.x + popupMenuView.width,
                popupMenuView.y + popupMenuView.height,
            )
        }

    init {
        // A ViewGroup skips its own onDraw by default; without this the selection path and
        // highlight would never be painted.
        setWillNotDraw(false)
    }

    fun hidePopupMenu() {
        // A hide already in progress is left to finish, so repeated calls do not restart it from a
        // lower alpha.
        if (popupMenuHideAnimator.isRunning) {
            return
        }
        popupMenuView?.let {
            // Cancels the fade-in first so the two animators never write alpha at the same time.
            popupMenuShowAnimator.cancel()
            popupMenuHideAnimator.setFloatValues(it.alpha, 0f)
            // Duration scales with the visible alpha, e.g. alpha 1 gives 200 ms and alpha 0.5
            // gives 100 ms, so the fade speed stays the same.
            popupMenuHideAnimator.duration = (it.alpha * 200).toLong()
            popupMenuHideAnimator.start()
        }
    }

    /**
     * Shifts the menu by an offset relative to where it is now, e.g. y 300 with offsetY -40 gives
     * 260, so repeated calls add up.
     */
    fun movePopupMenuY(offsetY: Float) {
        popupMenuView?.apply {
            y = this.y + offsetY
        }
    }

    var screenshotMode = false

    override fun dispatchDraw(canvas: Canvas) {
        // Skipping dispatchDraw keeps child views out of the screenshot, while onDraw still paints
        // the selection path.
        if (screenshotMode) return
        super.dispatchDraw(canvas)
    }

    fun measurePopupMenu(attachBottom: Boolean): Size {
        val binding = RedViewTextSelectionMenuBinding.bind(popupMenuView)

        val ivTriangleDown = binding.ivTriangleDown
        val ivTriangleUp = binding.ivTriangleUp
        if (attachBottom) {
            // GONE rather than INVISIBLE keeps the hidden arrow out of the measured size.
            ivTriangleUp.visibility = View.GONE
            ivTriangleDown.visibility = View.VISIBLE
        } else {
            ivTriangleUp.visibility = View.VISIBLE
            ivTriangleDown.visibility = View.GONE
        }
        // Both specs are UNSPECIFIED, so the result is the menu's natural size for the current
        // items and arrow.
        popupMenuView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        )
        return Size(
            popupMenuView.measuredWidth,
            popupMenuView.measuredHeight,
        )
    }

    fun showPopupMenu(x: Float, y: Float, arrowX: Float) {
        // Stops any fade-out so the hide animator cannot pull alpha back toward 0 while the menu
        // is being shown.
        popupMenuHideAnimator.cancel()
        popupMenuView.x = x
        popupMenuView.y = y
        val binding = RedViewTextSelectionMenuBinding.bind(popupMenuView)
        var arrowView = binding.ivTriangleUp
        // Takes the up arrow if measurePopupMenu left it visible, otherwise the down arrow, and
        // moves only that one to arrowX.
        if (arrowView.visibility != View.VISIBLE) {
            arrowView = binding.ivTriangleDown
        }
        arrowView.x = arrowX

        popupMenuShowAnimator.setFloatValues(popupMenuView.alpha, 1f)
        // Duration scales with the alpha still to gain, e.g. alpha 0.25 gives 150 ms and alpha 1
        // gives 0 ms.
        popupMenuShowAnimator.duration = ((1f - popupMenuView.alpha) * 200).toLong()
        popupMenuShowAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        // Drawn before the screenshotMode check, so the selection path still appears in
        // screenshots.
        if (handles != null) {
            canvas.drawPath(selectionPath, selectionPaint)
        }
        if (screenshotMode) {
            // 需要保存最纯净的截屏
            return
        }
        // The first rect is drawn in the paint's color alone; the second rect is drawn through the
        // bitmap shader in third.
        highlight?.apply {
            canvas.drawRoundRect(
                first,
                SelectionConstants.cornerRadius,
                SelectionConstants.cornerRadius,
                textSelectHighlightPaint,
            )
            // The shader is set only after the first round rect, so the first rect is filled with the
            // plain color and only the clip path over the second uses the bitmap.
            textSelectHighlightPaint.apply {
                shader = third
            }
            // 画裁剪
            clipPath.reset()
            // Uses the per-corner radii array, unlike the single corner radius used for the first
            // rect.
            clipPath.addRoundRect(second, SelectionConstants.cornerRadii, Path.Direction.CW)
            canvas.drawPath(clipPath, textSelectHighlightPaint)
            // 清除 shader
            textSelectHighlightPaint.shader = null
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // FrameLayout gets the event first; only events it does not consume reach
        // selectionHandler, which must be assigned before such a touch.
        if (super.onTouchEvent(event)) {
            return true
        }
        if (selectionHandler.handleTouchEvent(event)) {
            // Once the handler takes the gesture, the parent is told to stop intercepting, so a
            // scrolling ancestor cannot take over the drag.
            parent.requestDisallowInterceptTouchEvent(true)
            return true
        }
        return false
    }

    fun setMenus(menus: List<PopupMenuItem>) {
        val binding = RedViewTextSelectionMenuBinding.bind(popupMenuView)
        val menuContainer = binding.menuContainer
        menuContainer.apply {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                // Only children that contain an iv_icon view, meaning item rows, are kept for
                // reuse; dividers are thrown away.
                if (childView.findViewById<View>(R.id.iv_icon) != null) {
                    cacheMenuItemView.add(childView)
                }
            }
            // Runs after the harvest because the loop above walks the children; detaching the rows
            // lets the cached views be added again below.
            removeAllViewsInLayout()
            menus.forEachIndexed { index, item ->
                if (index > 0) {
                    // 不是第一个搞一个分割线
                    addView(
                        View(context).apply {
                            // The divider height comes from 0.5dp in system display metrics, e.g.
                            // density 3 gives 1.5, which toInt makes 1 px, and density 1 gives 0
                            // px.
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).toInt(),
                            ).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
                                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
                            }
                            setBackgroundColor(R.color.white_alpha_16.fromResColor())
                        }
                    )
                }

                // A cached view is reused first in the order it was saved, whether it was built in
                // code or inflated; the flag only decides how new views are made.
                val itemView = if (enableItemLayoutOptimized) {
                    // 选区菜单项优化：直接用代码创建布局
                    cacheMenuItemView.removeFirstOrNull() ?: LinearLayout(
                        this@TextSelectionComponentsView.context
                    ).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            SelectionConstants.menuMinHeight,
                        )
                        gravity = Gravity.CENTER
                        orientation = LinearLayout.VERTICAL
                        addView(
                            ImageView(context).apply {
                                id = R.id.iv_icon
                                val iconSize =
                                    R.dimen.xhs_theme_dimension_20.fromResDimension(context)
                                layoutParams = LinearLayout.LayoutParams(
                                    iconSize,
                                    iconSize,
                                )
                            },
                        )
                        addView(
                            TextView(context).apply {
                                id = R.id.tv_name
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                ).apply {
                                    topMargin =
                                        R.dimen.xhs_theme_dimension_6.fromResDimension(context)
                                }
                                setTextColor(
                                    R.color.white_alpha_84.fromResColor(),
                                )
                                textSize = 12f
                            },
                        )
                    }
                } else {
                    cacheMenuItemView.removeFirstOrNull()
                        ?: LayoutInflater.from(this@TextSelectionComponentsView.context)
                            .inflate(
                                R.layout.red_view_text_selection_menu_item,
                                null,
                                false,
                            )
                }
                // The lookups are null-safe, so a reused view that lacks either id only skips that
                // field.
                val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
                val nameView = itemView.findViewById<TextView>(R.id.tv_name)
                iconView?.setImageDrawable(item.icon)
                nameView?.text = item.text
                itemView.setOnClickListener(
                    CollectionClickListener2(8, item, this@TextSelectionComponentsView),
                )
                // Replaces whatever layout params the view had, including the height set at
                // creation, with WRAP_CONTENT in both dimensions.
                itemView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                addView(itemView)
            }
        }
    }
}
