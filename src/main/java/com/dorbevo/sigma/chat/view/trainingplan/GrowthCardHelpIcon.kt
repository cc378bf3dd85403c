/*
 * Draws a small help icon just past the end of a progress bar inside the anchor view, and opens or
 * closes a PopupWindow tooltip when the icon is tapped. drawIcon must run before handleTouch can
 * hit anything, because drawIcon records iconBounds in the anchor's content coordinates. Blank
 * text leaves those bounds empty, so touches pass through. On ACTION_UP inside the slop-expanded
 * bounds, handleTouch converts the bounds to screen coordinates, measures a bubble, places it
 * above or below the icon within the screen margins, and shows it. setTooltipText and
 * dismissTooltip close any open window, and the dismiss timestamp lets a tap that closed the
 * window itself not reopen it.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.res.Resources

import android.util.TypedValue

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.dorbevo.sigma.chat.R
import app.log.AppLog

class GrowthCardHelpIcon(
    private val anchor: View
) {
    // ── Icon state ─────────────────────────────────────────────────────
    private val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
    private val iconStartPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, Resources.getSystem().displayMetrics)
    /** 图标行高度，图标在其中垂直居中 */
    private val iconAreaHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().displayMetrics)
    /**
     * Extra touch margin in pixels on every side of the icon; with a 12dp icon the tappable square
     * is 12 + 2 × 8 = 28dp wide.
     */
    private val touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt() // dp to px
    /**
     * Null when the drawable cannot be resolved; drawIcon and handleTouch then both do nothing.
     */
    private val icon: Drawable? = AppCompatResources.getDrawable(anchor.context, R.drawable.ic_growth_help)
    /**
     * Written by drawIcon in scrolled content coordinates and read by handleTouch; it stays empty
     * until the first draw with non-blank text.
     */
    private val iconBounds = Rect()
    private val hitRect = Rect()

    // ── Reusable temporaries for the touch handler ───────
    private val anchorScreenRect = Rect()
    private val screenLocation = IntArray(2)

    // ── Tooltip state ──────────────────────────────────────────────────
    private var tooltip: GrowthCardTooltip? = null
    /**
     * Blank text means no icon is drawn and no touches are claimed.
     */
    private var text: String = ""
    /** Uptime at which the last tooltip window was dismissed, by any route. */
    private var tooltipDismissedAt = 0L

    /**
     * Dismissing the window also runs its dismiss listener, which stamps tooltipDismissedAt.
     */
    fun dismissTooltip() {
        tooltip?.window?.dismiss()
        tooltip = null
    }

    /**
     * Null counts as empty, and an unchanged value returns early, so rebinding the same text does
     * not close a tooltip that is showing.
     */
    fun setTooltipText(value: String?) {
        val newValue = value.orEmpty()
        if (newValue == text) return
        text = newValue
        dismissTooltip()
    }

    /**
     * 在进度条末端绘制帮助图标。
     * @param barRight 进度条末端 x 坐标
     */
    fun drawIcon(canvas: Canvas, barRight: Float) {
        val drawable = icon ?: return
        val bounds = iconBounds
        // Clearing the bounds here is what makes handleTouch ignore taps while there is no text.
        if (text.isBlank()) {
            bounds.setEmpty()
            return
        }
        val left = (barRight + iconStartPadding).toInt()
        // 图标行上下 padding 各 4dp（iconAreaHeight 20dp - iconSize 12dp = 8dp，/2 = 4dp）
        val verticalPadding = (iconAreaHeight - iconSize) / 2f
        val top = (0f + verticalPadding).toInt()
        bounds.set(left, top, left + iconSize, top + iconSize)
        drawable.bounds = bounds
        drawable.draw(canvas)
    }

    /**
     * 检测触摸是否在图标区域，命中则切换气泡。
     * @return true 表示命中图标，false 表示未命中（让父类继续处理）
     */
    fun handleTouch(event: MotionEvent): Boolean {
        if (text.isBlank() || icon == null) return false
        // Hit rect is the icon bounds (assigned during draw) expanded by touchSlop.
        val bounds = iconBounds
        // The bounds are empty before the first draw, or after a draw with blank text.
        if (bounds.isEmpty) return false
        val x = event.x
        val y = event.y
        hitRect.set(
            bounds.left - touchSlop, bounds.top - touchSlop,
            bounds.right + touchSlop, bounds.bottom + touchSlop
        )
        // The touch point is view-relative while the bounds are in scrolled content space, so the
        // scroll offset is added before testing.
        val hit = hitRect.contains(x.toInt() + anchor.scrollX, y.toInt() + anchor.scrollY)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            AppLog.logDebug("GrowthCardHelpIcon",
                "${anchor.javaClass.simpleName} 收到 DOWN: 触点=(${event.x.toInt()},${event.y.toInt()}) scroll=(${anchor.scrollX},${anchor.scrollY}) hitRect=$hitRect 命中=$hit")
        }
        // Only ACTION_UP toggles the tooltip, but hit is returned for every action, so the caller
        // can claim the whole gesture over the icon.
        if (event.actionMasked == MotionEvent.ACTION_UP && hit) {
            val existing = tooltip
            // The tap counts as a second tap if the window is still open, or if it was dismissed
            // at or after this gesture's down time, for example by the DOWN itself; in that case
            // the window is not reopened at once.
            if (existing != null &&
                (existing.window.isShowing || tooltipDismissedAt >= event.downTime)
            ) {
                // 再次点击：收起气泡
                AppLog.logDebug("GrowthCardHelpIcon", "再次点击，收起气泡")
                dismissTooltip()
            } else {
                // 首次点击：用 PopupWindow 弹出气泡
                anchor.getLocationOnScreen(screenLocation)
                // Screen rect of the icon = anchor screen origin + content bounds − scroll offset.
                val bl = screenLocation[0] + bounds.left - anchor.scrollX
                val bt = screenLocation[1] + bounds.top - anchor.scrollY
                val br = screenLocation[0] + bounds.right - anchor.scrollX
                val bb = screenLocation[1] + bounds.bottom - anchor.scrollY
                anchorScreenRect.set(bl, bt, br, bb)
                val r = anchorScreenRect

                tooltip = if (text.isBlank()) {
                    null
                } else {
                    val context = anchor.context
                    val screenW = context.resources.displayMetrics.widthPixels
                    val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
                    val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()

                    // Build bubble and measure its natural on-screen size.
                    val bubble = GrowthCardTooltip.BubbleView(context).apply {
                        label.text = text
                        // The width is capped at two thirds of the screen, and the height is left
                        // free to wrap the text.
                        measure(
                            View.MeasureSpec.makeMeasureSpec(screenW * 2 / 3, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                    }
                    val bw = bubble.measuredWidth
                    val bh = bubble.measuredHeight

                    // Bubble above the icon if there is room, else below it.
                    val arrowAbove = (r.top - gap - bh) >= 0
                    bubble.arrowAtTop = !arrowAbove

                    // Horizontal: center on help icon, clamped to screen.
                    val maxLeft = screenW - margin - bw
                    // Example: screenW 1080, margin 48, bw 400, icon centre 1000 gives 800, which
                    // is clamped to 1080 − 48 − 400 = 632. maxOf keeps the range valid when the
                    // bubble is wider than the space between the margins, since coerceIn rejects
                    // min > max.
                    val left = (r.centerX() - bw / 2).coerceIn(margin, maxOf(margin, maxLeft))
                    val popupY = if (arrowAbove) r.top - bh - gap else r.bottom + gap

                    // Arrow offset: keep arrow tip above help icon even if popup is clamped.
                    // Tooltip-relative X of help icon center = anchor_center - left.
                    bubble.arrowX = (r.centerX() - left).toFloat()

                    GrowthCardTooltip(bubble).apply {
                        window.width = bw
                        window.height = bh
                        // This records every dismissal, whether by code or by the window itself,
                        // for the second-tap check above.
                        window.setOnDismissListener { tooltipDismissedAt = SystemClock.uptimeMillis() }
                        window.showAtLocation(anchor, Gravity.NO_GRAVITY, left, popupY)
                    }
                }
                AppLog.logDebug("GrowthCardHelpIcon", "弹出气泡: 锚点屏幕坐标=$r 成功=${tooltip?.window?.isShowing}")
            }
        }
        return hit
    }
}
