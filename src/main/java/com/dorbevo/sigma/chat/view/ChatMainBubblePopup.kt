/*
 * Shows a floating action menu next to a text selection inside a TextSelectionLayout. The menu is
 * drawn as a full-screen overlay added to the activity's content view. showMenuWhenReady is the
 * entry point: it clears any earlier menu and, if the soft keyboard is up, hides it and defers
 * showSelectionMenu to the next global layout of the selection root or a 250 ms fallback, both
 * held through dismissTask. showSelectionMenu finds the hit selection, builds one row per action
 * with dividers between them, measures the result, and places it above or below the text line,
 * clamped horizontally to the screen. dismiss cancels pending work and removes the overlay, and
 * isShowing reports whether one is attached.
 */
package com.dorbevo.sigma.chat.view

import android.content.res.Resources

import android.util.TypedValue

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import app.chat.midautumn.AnchorTranslateRunnable
import app.chat.midautumn.OutsideTouchListener
import app.chat.midautumn.PopupGlobalLayoutListener
import app.chat.midautumn.PopupListenerHolder
import app.chat.midautumn.PopupPositionAction
import skin.SkinUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener3
import com.ixrara.slytherin.core.R
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.view.selection.TextSelectionLayout
import app.router2.HandlerTask
import kotlin.jvm.internal.Ref
import app.speech2.ActionItem
import app.download5.LocationAction
import app.selection.MenuScreenAnchor
import app.selection.SelectionConstants

/**
 * 选中文本/长按消息后的气泡面板。
 */
class ChatMainBubblePopup(
    private val context: Context
) {
    /**
     * Overlay currently attached to the content view; null when nothing is shown.
     */
    private var bubbleView: FrameLayout? = null
    /**
     * Main-looper handler that runs the delayed fallback posted in showMenuWhenReady.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 250L
    /**
     * Holds the pending layout listener and delayed task while waiting for the keyboard to close;
     * dismiss calls its dismiss and drops it.
     */
    @JvmField var dismissTask: PopupListenerHolder? = null
    /**
     * True only while an overlay exists and is still attached to a parent.
     */
    fun isShowing(): Boolean =
        bubbleView != null && bubbleView?.parent != null

    /**
     * Calling this when nothing is pending or shown does nothing.
     */
    fun dismiss() {
        dismissTask?.dismiss()
        dismissTask = null
        bubbleView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        bubbleView = null
    }

    /**
     * 显示气泡面板
     * @param layout TextSelectionLayout 组件实例
     * @param touchX 触摸点相对于 layout 的 X 坐标
     * @param touchY 触摸点相对于 layout 的 Y 坐标
     * @param actions 动作列表
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showSelectionMenu(
        layout: TextSelectionLayout,
        touchX: Float,
        touchY: Float,
        actions: List<ActionItem>
    ) {
        // If locating the selection fails in any way, or no selection lies under the touch point,
        // the call ends without showing anything; the ?: return inside try leaves the whole
        // function.
        val anchor = try {
            // Text views are collected again on each call so the hit test sees the current view
            // tree.
            layout.textViews.clear()
            layout.collectTextViews(layout)
            val hit = layout.findSelectionAt(touchX, touchY) ?: return
            layout.getSelectionRoot() // 初始化 rootViewGroup
            layout.updateRectInRoot()      // 初始化rootRect
            // Selection bounds are shifted by rootRect into selection-root coordinates; e.g.
            // rootRect top 200 with bounds top 50 and height 40 give top 250 and bottom 290.
            val leftX = layout.rootRect.left + hit.bounds.left
            val topY = layout.rootRect.top + hit.bounds.top
            val bottomY = topY + hit.bounds.height
            val centerX = leftX + hit.bounds.width / 2f
            // 文本顶部以上留有足够空间（状态栏高度 + 预留高度）时，气泡显示在文本上方
            val showOnTop =
                topY >= ImmersionBar.getStatusBarHeight(layout.context) +
                        SelectionConstants.gMenuMaxWidth + SelectionConstants.gSpacing

            MenuScreenAnchor(centerX, topY, bottomY, showOnTop) // 文本中心x, 文本顶部, 文本底部, 气泡是否显示在文本上方
        } catch (_: Throwable) { null } ?: return

        if (actions.isEmpty()) return

        // The overlay goes into the activity's content view; if the selection root, activity or
        // content view is missing, no menu is shown.
        val anchorRoot = layout.getSelectionRoot() ?: return
        val activity = ActivityUtils.getActivityByContext(context) ?: return
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return

        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(
            R.layout.red_view_text_selection_menu, null, false
        ) as LinearLayout
        // 结构：popupView > menuContainer(menu_container)
        val menuContainer = popupView.findViewById<LinearLayout>(R.id.menu_container)
        val ivTriangleUp = popupView.findViewById<ImageView>(R.id.iv_triangle_up)
        val ivTriangleDown = popupView.findViewById<ImageView>(R.id.iv_triangle_down)
        // Provisional arrow direction from the anchor's preference; it is overwritten below once
        // the final side is known.
        ivTriangleUp.isVisible = !anchor.showOnTop
        ivTriangleDown.isVisible = anchor.showOnTop

        // 动态添加子控件和分割线
        // 逻辑：先添加分割线，再添加按钮
        actions.forEachIndexed { index, ac ->
            // 如果不是第一个 item，先添加一条分割线
            if (index > 0) {
                // Dividers go only between items, so n actions produce n-1 dividers, each 0.5dp
                // tall with 16dp side margins.
                val divider = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).toInt() // 分割线高度
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL // 水平居中
                        leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
                        rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
                    }
                    setBackgroundColor(SkinUtils.getColor(R.color.white_alpha_16))
                }
                menuContainer.addView(divider)
            }

            // 创建按钮 Item
            val itemView = inflater.inflate(
                com.dorbevo.sigma.chat.R.layout.chat_main_bubble_menu_item,
                menuContainer,
                false
            )

            val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
            val tvName = itemView.findViewById<TextView>(R.id.tv_name)
            ivIcon.setImageDrawable(ac.icon)
            tvName.text = ac.text
            // Each item's click goes to a helper listener that receives the action and this popup.
            itemView.setOnClickListener(CollectionClickListener3(5, ac, this))

            menuContainer.addView(itemView)
        }

        // 先 measure popup，使用实际内容宽高
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Unspecified measure specs give the popup its natural size, which the placement below
        // needs before anything is attached.
        val popupW = popupView.measuredWidth
        val popupH = popupView.measuredHeight

        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()     // 气泡距离屏幕边缘的边距
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()

        // offsetX/offsetY：将anchor坐标（TextSelectionLayout内的相对坐标）从
        // anchorRoot坐标系转换到content FrameLayout的坐标系。
        // anchorRoot等于rootView时为(0, 0)，只有差异时才有转换开销
        val (offsetX, offsetY) = if (anchorRoot === rootView) {
            0f to 0f
        } else {
            // Both locations are taken in window coordinates, so their difference is the selection
            // root's offset inside the content view.
            val anchorLoc = IntArray(2)
            val rootViewLoc = IntArray(2)
            anchorRoot.getLocationInWindow(anchorLoc)
            rootView.getLocationInWindow(rootViewLoc)
            (anchorLoc[0] - rootViewLoc[0]).toFloat() to
                    (anchorLoc[1] - rootViewLoc[1]).toFloat()
        }

        // 锚点在content FrameLayout坐标系中的位置（应用offset修正）
        val absTopY = anchor.lineTopY + offsetY    // 文本行顶部
        val absBottomY = anchor.lineBottomY + offsetY  // 文本行底部
        // Popup 显示在：anchor 的正上方，或正下方
        // 上方空间
        val spaceAbove = absTopY
        // 下方空间
        val spaceBelow = rootView.height - absBottomY
        // 加入 Popup 高度和边距后判断能否放下
        val popupTotalH = popupH + spacing

        // 决策：优先用 anchor 预期的 showOnTop，如果空间不足则翻转，翻转后还是不足就使用上下空间大的一边
        val finalShowOnTop = when {
            // Example: spaceAbove 120, spaceBelow 900, popupTotalH 300, showOnTop true. The first
            // branch fails, the second does not apply, the third fails, and the fourth places the
            // popup below.
            anchor.showOnTop && spaceAbove >= popupTotalH -> true
            !anchor.showOnTop && spaceBelow >= popupTotalH -> false
            // 预期方向放不下，选能放下的一边
            spaceAbove >= popupTotalH -> true
            spaceBelow >= popupTotalH -> false
            // 两边都不够，选空间大的那边
            else -> spaceAbove >= spaceBelow
        }

        // Top placement subtracts the popup height plus spacing from the line top; bottom
        // placement starts spacing below the line bottom.
        val popupY = if (finalShowOnTop) {
            absTopY - popupH.toFloat() - spacing
        } else {
            absBottomY + spacing
        }

        // x 以文本中心对齐，且不超出屏幕
        val maxX = rootView.width - popupW - margin
        // 文本中心点在content FrameLayout坐标系中的 X
        val textCenterXInRoot = anchor.textCenterX + offsetX
        // The upper bound is raised to at least margin so coerceIn never gets an empty range when
        // the popup is wider than the root. With width 1080, popupW 400 and margin 24, maxX is
        // 656, so a text center of 100 gives -100, clamped to 24, and a center of 1000 gives 800,
        // clamped to 656.
        val popupX = (textCenterXInRoot - popupW / 2f).coerceIn(margin.toFloat(), maxX.toFloat().coerceAtLeast(margin.toFloat()))
        val triangleView = popupView.findViewById<ImageView>(if (finalShowOnTop) R.id.iv_triangle_down else R.id.iv_triangle_up)
        // The final side overrides the provisional arrow visibility set earlier.
        ivTriangleUp.isVisible = !finalShowOnTop
        ivTriangleDown.isVisible = finalShowOnTop

        // 布局完成后调整小三角的位置，使其对准锚点
        triangleView.post(AnchorTranslateRunnable(triangleView, anchor, offsetX, popupX, margin, popupW))

        // Full-size layer with elevation 100; its touches go to a helper listener that gets the
        // popup view and this popup.
        val bubbleLayout = FrameLayout(context).apply {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams = params
            elevation = 100f
            setOnTouchListener(OutsideTouchListener(popupView, this@ChatMainBubblePopup))
        }

        // Position is applied as top and start margins, truncating popupX and popupY to whole
        // pixels.
        val popupLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.START
        ).apply {
            leftMargin = popupX.toInt()
            topMargin = popupY.toInt()
        }
        bubbleLayout.addView(popupView, popupLp)

        // Storing the overlay lets isShowing and dismiss find it later.
        rootView.addView(bubbleLayout)
        bubbleView = bubbleLayout
    }

    /**
     * 键盘未显示时直接显示气泡面板；
     * 键盘显示中时先收起键盘，在布局变化后或延迟 250ms 后再显示。
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showMenuWhenReady(
        layout: TextSelectionLayout,
        touchX: Float,
        touchY: Float,
        actions: List<ActionItem>,
    ) {
        dismiss() // 清理旧 listener
        if(actions.isEmpty()) return
        // Keyboard visibility comes from the root window insets; with no insets the keyboard
        // counts as hidden and the menu shows at once.
        val inIme = ViewCompat.getRootWindowInsets(layout)?.isVisible(WindowInsetsCompat.Type.ime()) == true
        if(!inIme) {
            showSelectionMenu(layout, touchX, touchY, actions)
            return
        }

        // 键盘显示中：强制收起键盘
        val activity = ActivityUtils.getActivityByContext(context)
        val focus = activity?.currentFocus
        // Hides the keyboard through the focused view, falling back to the layout when nothing
        // holds focus.
        KeyboardUtils.hideSoftInput(focus ?: layout)

        val showFn = PopupPositionAction(this@ChatMainBubblePopup, layout, touchX, touchY, actions)
        // Layout changes are watched on the selection root when there is one, otherwise on the
        // layout itself.
        val target = layout.getSelectionRoot() ?: layout

        // One runnable, together with a shared boolean holder, is handed both to the global layout
        // listener and to the delayed fallback, so either trigger can run the show.
        val wrappedListener = Ref.BooleanRef()
        val listener = PopupListenerHolder(target, this@ChatMainBubblePopup)
        val runnable = LocationAction(1, wrappedListener, listener, showFn)
        val globalListener = PopupGlobalLayoutListener(this@ChatMainBubblePopup, target, runnable)

        target.viewTreeObserver.addOnGlobalLayoutListener(globalListener)
        // The listener and delayed task are kept on the holder so dismiss can reach them through
        // dismissTask.
        listener.layoutListener = globalListener

        // 兜底：延迟 250ms 后尝试显示
        val pendingPopup = HandlerTask(1, runnable)
        listener.pendingRunnable = pendingPopup
        handler.postDelayed(pendingPopup, delayMillis)
        dismissTask = listener
    }

    object ViewTextCollector {
        /**
         * 遍历任意 View 树，收集 TextView 和 [TypingTextView] 的文本内容，
         * 自动过滤掉 GONE / INVISIBLE 节点，避免混入不可见内容。
         *
         * @param builder   文本收集缓冲
         * @param view      要遍历的根节点
         * @param inWhole   是否整体收集文本，为 true 时可见的 TextView 都会被收集
         */
        fun collectText(builder: StringBuilder, view: View, inWhole: Boolean) {
            // 根节点 GONE/INVISIBLE 直接跳过整棵子树
            if (view.visibility != View.VISIBLE) return
            // 是不是整体收集文本
            val isTextView = inWhole || view is TypingTextView
            // Once inWhole is true or a TypingTextView is reached, the flag passes to every
            // descendant, and all visible TextViews below are collected; outside such a subtree,
            // TextViews are skipped. Example: with inWhole true, a visible group holding TextViews
            // " a ", "  " and "b" yields "a\nb".
            when {
                // 需要收集时，TextView 取其去除首尾空白后的文本
                view is TextView && isTextView -> {
                    val text = view.text?.toString()?.trim()
                    if (!text.isNullOrEmpty()) {
                        // Blank texts add nothing, and a newline is appended only when the buffer
                        // already holds text, so entries are separated without a leading newline.
                        if (builder.isNotEmpty()) builder.append('\n')
                        builder.append(text)
                    }
                }

                // 其他 ViewGroup 递归遍历子节点
                view is ViewGroup -> {
                    for (i in 0 until view.childCount) {
                        collectText(builder, view.getChildAt(i), isTextView)
                    }
                }
            }
        }
    }
}
