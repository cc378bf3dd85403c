/*
 * A FrameLayout that lets the user select text across the TextViews it contains, and draws the
 * highlight, handles, magnifier and popup menu for that selection. A press schedules long-press
 * runnables, and selectAtPoint then walks the view tree into textViews. It maps the press point to
 * a Position through findSelectionAt, findIndexInTextView and buildCharInfo, and attaches the
 * components view to a root view group. Dragging a handle moves the Position that is not the
 * anchor, through updateSelection and buildHighlightRects, while frameCallback scrolls when the
 * touch nears an edge. The status moves INACTIVE → SELECTING → SELECTED → INACTIVE, and all of
 * these steps share selection, highlightRects, touchPoint and rootRect. findSelectionRoot must run
 * before anything that reads rootViewGroup or rootOffset.
 */
package com.dorbevo.sigma.view.selection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.Choreographer
import android.view.Display
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.elvaro.AppGlobals
import com.ixrara.slytherin.core.R
import com.lorvodex.v8runtime.utils.MiscUtils
import emoji2.EmojiMatcher
import app.log.AppLog
import app.util.math.MathUtils
import com.blankj.utilcode.util.ColorUtils
import app.selection.PopupMenuItem
import selection.RectPairComparator
import app.selection.SelectionConstants
import app.selection.SelectionScrollListener
import app.selection.SelectionStateListener
import app.selection.SelectionStatus
import app.selection.SelectionTarget
import app.selection.TaskRunnable
import app.selection.TaskRunner
import app.selection.TextSelectionHandler
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class TextSelectionLayout : FrameLayout, TextSelectionHandler {

    /**
     * Defaults to the content frame id and can be replaced by the rootViewId XML attribute;
     * findSelectionRoot looks for a ViewGroup with this id.
     */
    private var rootViewId: Int = R.id.content
    /**
     * Assigned only by findSelectionRoot; reading it earlier throws, which is why getSelectionRoot
     * checks isInitialized first.
     */
    lateinit var rootViewGroup: ViewGroup
        private set
    /**
     * Window location of the root view, captured by findSelectionRoot; updateRectInRoot subtracts
     * it to express this layout's position in root coordinates.
     */
    private lateinit var rootOffset: Point
    // A plain field (no accessors, so none clash with getSelectionStatus/setSelectionStatus below);
    // the scroll and selection listeners read it directly.
    @JvmField
    internal var selectionStatus = SelectionStatus.INACTIVE
    /**
     * Where the current press began, in this layout's coordinates. It is the origin for touch-slop
     * checks and the point selectAtPoint selects at, and up and cancel reset it to (0, 0).
     */
    private val downPoint = PointF()
    /**
     * Latest touch position. While auto-scrolling, frameCallback shifts it by the scroll speed
     * each frame, so the dragged handle keeps following the content.
     */
    private val touchPoint = PointF()

    private val pressRunnable = TaskRunner(this, 0)
    private val longPressRunnable = TaskRunnable(this, 0)
    /**
     * Acts only while a long press is pending: it rebuilds textViews through clearTextViews and
     * then clears the pending flag. cancelPendingCallbacks removes it together with the press
     * runnables.
     */
    private val clearRunnable = object : Runnable {
        override fun run() {
            if (!this@TextSelectionLayout.longPressPending) {
                return
            }

            clearTextViews(this@TextSelectionLayout)
            this@TextSelectionLayout.longPressPending = false
        }
    }

    /**
     * Delay in milliseconds between a down event and longPressRunnable; setLongPressTimeout
     * changes it for later presses.
     */
    private var longPressTimeout = 800L
    /**
     * True from a down in INACTIVE or SELECTED until cancelPendingCallbacks runs; clearRunnable
     * checks it before doing anything.
     */
    @JvmField internal var longPressPending = false

    /**
     * Movement farther than this from downPoint cancels the pending press callbacks, so a scroll
     * gesture does not turn into a selection.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Scratch rect shared by several methods: getLocalVisibleRect fills it in autoScrollIfNeeded,
     * updateMagnifier and showMenu, and buildCharInfo fills it with line bounds. Each call
     * overwrites it, so its value must not be relied on across calls.
     */
    private val visibleRect = Rect()

    /**
     * The visible margins clip the handle path in drawSelectionHandles and are passed to
     * SelectionHandles; the auto-scroll margins widen the bands at the top and bottom edges that
     * start scrolling.
     */
    private var visibleTopMargin = 0f
    private var visibleBottomMargin = 0f
    private var autoScrollTopMargin = 0f
    private var autoScrollBottomMargin = 0f

    /**
     * The components view is built on first access with this layout's context, and every later
     * access returns the same instance.
     */
    private val componentsViewLazy = lazy {
        TextSelectionComponentsView(context)
    }
    /**
     * True only while onLongPressAt runs selectAtPoint; it makes selectAtPoint keep the current
     * selection and skip onLongPressInterceptor.
     */
    private var inLongPressUpdate = false

    /**
     * Visible selectable TextViews in tree order, with bounds in this layout's coordinates. It is
     * rebuilt on each long press and emptied by endSelection. Lookups by SelectionTarget.index
     * search the list, because table cells can get indexes that differ from their list positions.
     */
    val textViews = mutableListOf<SelectionTarget>()

    /**
     * Time of the last hit test that updated the selection; frameCallback runs a new one at most
     * every 200 ms after it.
     */
    private var lastUpdateTime: Long = 0L

    /**
     * Null when nothing is selected. The anchor is the fixed end while a handle is dragged, and
     * updateSelection keeps start ≤ end on either side of it.
     */
    private var selection: CompositeExperimentalOptions? = null

    /**
     * Filled by setMenus2; showMenu does nothing while this is empty.
     */
    private val menuItems = mutableListOf<PopupMenuItem>()

    /**
     * Rebuilt by buildHighlightRects, drawn in onDrawForeground, and used by isInSelectedRects for
     * hit tests, all in this layout's coordinates.
     */
    private val highlightRects = mutableListOf<RectF>()

    /**
     * Pixels per frame, negative when scrolling up. INITIAL_VALUE (0) means no auto-scroll, and
     * frameCallback stops reposting itself when it sees that value.
     */
    internal var autoScrollSpeed = INITIAL_VALUE

    /**
     * Set by a down in SELECTED that misses both handles. On up, the selection ends if the touch
     * is outside the highlight, and moving beyond touch slop drops the flag.
     */
    internal var selectedTouchPending = false
    /**
     * Set on each intercepted down from whether the deepest view under the finger supports text
     * selection; onInterceptTouchEvent intercepts only when this is true.
     */
    private var touchInTextView = false

    /**
     * When present, auto-scroll may start in both directions even while this view is fully
     * visible, and frameCallback reports each frame's scroll speed to it.
     */
    private var parentScrollListener: SelectionScrollListener? = null

    /**
     * This layout's rect in root-view coordinates. handleTouchEvent subtracts its origin from
     * root-space events, drawing code adds it back, and frameCallback moves it opposite to the
     * scroll.
     */
    val rootRect = RectF()

    private val showMenuRunnable = androidx.activity.TargetActionTask(this, 17)

    /**
     * Called with the press point before a touch long press selects anything; returning true
     * consumes the press with haptic feedback and leaves nothing selected.
     */
    var onLongPressInterceptor: ((x: Float, y: Float) -> Boolean)? = null

    private val hideComponentsRunnable = Runnable { hideComponentsView() }

    /**
     * Base text size scaled by 1.125 for setting 1 and by 1.25 for setting 2; any other value,
     * including a missing setting (-1), keeps the base size. showMenu uses it as a width centred
     * on the selection when computing the popup's x offset.
     */
    private val fontScale: Float

    /**
     * 0 turns the cap off. When positive, lines taller than this draw their highlight, handles and
     * menu offset only over their bottom singleLineMaxDrawHeight pixels.
     */
    private var singleLineMaxDrawHeight = 0

    /**
     * Base for table-cell indexes; set to the list size each time collectTextViews adds a TextView
     * without a valid table tag.
     */
    private var lastTextViewIndex = 0

    var listener: SelectionStateListener? = null

    // Reset whenever the menus change; the view itself always comes from the lazy holder.
    var cachedComponentsView: TextSelectionComponentsView? = null

    val componentsView: TextSelectionComponentsView
        get() = componentsViewLazy.value

    /**
     * Translucent fill for the highlight rects; because it is translucent, overlapping rects would
     * look darker, which buildHighlightRects avoids.
     */
    private val highlightPaint = Paint().apply {
        color = ColorUtils.getColor(R.color.color_07E882_alpha20)
    }

    private val autoScrollEnabled = true

    /**
     * When false, only vertical gaps of up to 50 px between consecutive highlight rects are
     * filled; when true, every positive gap is filled.
     */
    var fillAllGaps: Boolean = false

    /**
     * Reposts itself every frame while autoScrollSpeed is non-zero, and stopAutoScroll removes it.
     * Each frame it notifies the scroll listener, moves touchPoint and rootRect by the speed,
     * re-runs the hit test at most every 200 ms, redraws handles and magnifier, and checks again
     * whether the touch is still in a scroll band.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            val scrollVelocity = this@TextSelectionLayout.autoScrollSpeed
            if (scrollVelocity != INITIAL_VALUE) {
                this@TextSelectionLayout.parentScrollListener?.onScrollPositionChanged(scrollVelocity)
                this@TextSelectionLayout.touchPoint.offset(0f, this@TextSelectionLayout.autoScrollSpeed.toFloat())
                this@TextSelectionLayout.rootRect.offset(0f, -this@TextSelectionLayout.autoScrollSpeed.toFloat())
                // Throttles hit testing: at 60 Hz a new Position is looked up about once every 12
                // frames, while handles and magnifier still update each frame.
                if (System.currentTimeMillis() - lastUpdateTime > 200L) {
                    this@TextSelectionLayout.lastUpdateTime = System.currentTimeMillis()
                    val selectedPosition = this@TextSelectionLayout.findSelectionAt(
                        this@TextSelectionLayout.touchPoint.x,
                        this@TextSelectionLayout.touchPoint.y
                    )
                    if (selectedPosition != null) {
                        this@TextSelectionLayout.updateSelection(selectedPosition)
                    }
                }
                this@TextSelectionLayout.drawSelectionHandles()
                this@TextSelectionLayout.updateMagnifier(
                    this@TextSelectionLayout.touchPoint.x,
                    this@TextSelectionLayout.touchPoint.y
                )
                // Can stop the scroll, so the callback posted next then finds speed 0 and does
                // nothing.
                this@TextSelectionLayout.autoScrollIfNeeded()
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    /**
     * Posted with a 2000 ms delay by startAutoScroll and removed by stopAutoScroll.
     */
    private val autoScrollStopRunnable = androidx.activity.ObjectActionTask(this, 26)

    /**
     * Source of the refresh rate that scales auto-scroll speed; null falls back to 60 Hz in
     * getRefreshRate.
     */
    private val display: Display?

    private val startCursorTouchRect: RectF?
        get() {
            // Touch area of the start handle: dotRadius on each side of the start character's left
            // edge, from the dot above the line (handle padding plus dot offsets) to handlePadding
            // below the line. It is null without a selection.
            val selection = this.selection ?: return null
            val charBounds = selection.start.bounds
            val startX = charBounds.left
            val startY = charBounds.top
            val radius = SelectionConstants.dotRadius
            val padding = SelectionConstants.handlePadding
            val offsetY = startY - padding - SelectionConstants.cornerSmall - SelectionConstants.paddingSmall
            return RectF(startX - radius, offsetY, startX + radius, startY + charBounds.height + padding)
        }

    private val endCursorTouchRect: RectF?
        get() {
            // Mirror of startCursorTouchRect for the end handle: dotRadius on each side of the end
            // character's right edge, reaching down past the line by the padding and dot offsets,
            // because the end dot sits below the line.
            return selection?.let { composite ->
                val startPair = composite.end.bounds
                val left = startPair.left
                val width =
                    left + startPair.width - SelectionConstants.dotRadius
                val top = startPair.top
                val height = top + startPair.height
                val e = SelectionConstants.handlePadding
                val f = SelectionConstants.cornerSmall
                val g = SelectionConstants.paddingSmall
                RectF(width, top - e, left + startPair.width + SelectionConstants.dotRadius, height + e + f + g)
            }
        }

    /**
     * Status changes in this class go through here, so the listener hears each transition.
     */
    private fun setSelectionStatus(status: SelectionStatus) {
        selectionStatus = status
        listener?.onSelectionStatusChanged(status, this)
    }

    /**
     * Runs in every constructor after the FrameLayout super call and before the secondary
     * constructor body, so XML attributes are read after these defaults are set.
     */
    init {
        val appContext = AppGlobals.context
        // In large-font mode the large setting wins; a negative value means it is absent, and the
        // plain setting is read instead.
        val fontSizeSetting = if (AppGlobals.largeFontMode.value) {
            val largeSetting = appContext.getSharedPreferences("font_size_setting", Context.MODE_PRIVATE)
                .getInt("large_font_size_setting", -1)
            if (largeSetting < 0) {
                appContext.getSharedPreferences("font_size_setting", Context.MODE_PRIVATE).getInt("font_size_setting", -1)
            } else {
                largeSetting
            }
        } else {
            appContext.getSharedPreferences("font_size_setting", Context.MODE_PRIVATE).getInt("font_size_setting", -1)
        }
        fontScale = when (fontSizeSetting) {
            1 -> SelectionConstants.textSize * 1.125f
            2 -> SelectionConstants.textSize * 1.25f
            else -> SelectionConstants.textSize
        }
        // Starts disabled: both touch handlers return false until the view is enabled.
        setEnabled(false)
        // A FrameLayout skips its own draw pass by default; clearing that flag lets
        // onDrawForeground paint highlights and handles.
        setWillNotDraw(false)
        // Context.display exists from API 30; older versions use the window manager's default
        // display.
        display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display
        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService("window") as WindowManager).defaultDisplay
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        // Attributes are applied only when inflated from XML; missing margins default to 0, and
        // singleLineMaxDrawHeight is truncated to whole pixels.
        if (attr != null) {
            val styledAttributes = context.obtainStyledAttributes(attr, R.styleable.TextSelectionLayout, 0, 0)
            rootViewId =
                styledAttributes.getResourceId(R.styleable.TextSelectionLayout_rootViewId, rootViewId)
            visibleTopMargin =
                styledAttributes.getDimension(R.styleable.TextSelectionLayout_visibleAreaMarginTopByRootView, 0f)
            visibleBottomMargin =
                styledAttributes.getDimension(R.styleable.TextSelectionLayout_visibleAreaMarginBottomByRootView, 0f)
            autoScrollTopMargin =
                styledAttributes.getDimension(R.styleable.TextSelectionLayout_autoScrollAreaMarginTopByRootView, 0f)
            autoScrollBottomMargin =
                styledAttributes.getDimension(R.styleable.TextSelectionLayout_autoScrollAreaMarginBottomByRootView, 0f)
            singleLineMaxDrawHeight =
                styledAttributes.getDimension(R.styleable.TextSelectionLayout_singleLineMaxDrawHeight, 0f).toInt()
            styledAttributes.recycle()
        }
    }

    /**
     * Needs rootOffset from findSelectionRoot. Example: this layout at window (0, 300) and the
     * root at (0, 100) give a rootRect top of 200.
     */
    fun updateRectInRoot() {
        val location = IntArray(2)
        getLocationInWindow(location)
        val topLeftX = location[0] - rootOffset.x
        val topLeftY = location[1] - rootOffset.y
        rootRect.set(
            topLeftX.toFloat(),
            topLeftY.toFloat(),
            (width + topLeftX).toFloat(),
            (height + topLeftY).toFloat()
        )
        logDebug("updateRectInRootContentView, rect: $rootRect")
    }

    /**
     * The first Position creates a collapsed selection whose anchor, start and end are all that
     * Position. Later Positions keep the anchor and put it at the start or end depending on the
     * comparison, e.g. anchor at 10 and position 4 gives [4, 10], position 15 gives [10, 15].
     * Highlights are rebuilt only when start or end actually changes.
     */
    fun updateSelection(position: CompositeExperimentalOptions.Position) {
        val currentSel = selection
        var updated = false

        if (currentSel == null) {
            val newComposite = CompositeExperimentalOptions(position, position, position, false)
            buildHighlightRects(newComposite.start, newComposite.end)
            invalidate()
            this.selection = newComposite
        } else {
            when {
                position < currentSel.anchor -> {
                    if (currentSel.start != position || currentSel.end != currentSel.anchor) {
                        currentSel.start = position
                        currentSel.end = currentSel.anchor
                        updated = true
                    }
                }
                position > currentSel.anchor -> {
                    if (currentSel.start != currentSel.anchor || currentSel.end != position) {
                        currentSel.end = position
                        currentSel.start = currentSel.anchor
                        updated = true
                    }
                }
                else -> {
                    if (currentSel.start != currentSel.anchor || currentSel.end != position) {
                        currentSel.start = currentSel.anchor
                        currentSel.end = position
                        updated = true
                    }
                }
            }

            if (updated) {
                buildHighlightRects(currentSel.start, currentSel.end)
                invalidate()
            }
        }
    }

    /**
     * Rebuilds highlightRects in layout coordinates. One line in one view gives a single rect.
     * Otherwise it collects: the rest of the start line, blocks for the lines between, full blocks
     * for views whose index lies strictly between, lines above the end line, and the end line up
     * to the end character. These are then sorted with RectPairComparator, clipped where they
     * overlap, and joined across small gaps.
     */
    fun buildHighlightRects(
        start: CompositeExperimentalOptions.Position,
        end: CompositeExperimentalOptions.Position
    ) {
        highlightRects.clear()

        if (start.target.index == end.target.index &&
            start.bounds.line == end.bounds.line
        ) {
            // Caps tall lines, e.g. top 100, height 60, cap 40 gives a top of 120, so only the
            // bottom 40 px are painted.
            val top = if (exceedsSingleLineHeight(end.bounds.height)) {
                end.bounds.top + end.bounds.height - singleLineMaxDrawHeight
            } else {
                start.bounds.top
            }
            val left = start.bounds.left
            val right = end.bounds.left + end.bounds.width
            val bottom = end.bounds.top + end.bounds.height
            val rect = RectF(left, top, right, bottom)
            highlightRects.add(rect)
            return
        }

        val selectedRects = mutableListOf<Pair<Int, RectF>>()

        val startTop = if (exceedsSingleLineHeight(start.bounds.height)) {
            start.bounds.top + start.bounds.height - singleLineMaxDrawHeight
        } else {
            start.bounds.top
        }
        val startIndex = start.target.index
        // The first line runs from the start character to the right edge of its view.
        val firstLineRight = start.target.bounds.right
        selectedRects.add(
            startIndex to RectF(
                start.bounds.left,
                startTop,
                firstLineRight,
                start.bounds.top + start.bounds.height,
            )
        )

        // Same view but different lines: one block fills the space from below the start line to
        // the top of the end line, which is empty when the lines are adjacent.
        if (start.target.index == end.target.index) {
            selectedRects.add(
                start.target.index to RectF(
                    start.target.bounds.left,
                    start.bounds.top + start.bounds.height,
                    start.target.bounds.right,
                    end.bounds.top
                )
            )
        } else {
            // Fills the rest of the start view when lines follow the start line.
            if (start.bounds.line < start.target.textView.lineCount - 1) {
                selectedRects.add(
                    start.target.index to RectF(
                        start.target.bounds.left,
                        start.bounds.top + start.bounds.height,
                        start.target.bounds.right,
                        start.target.bounds.top + start.target.getHeight()
                    )
                )
            }
            // Indexes with no matching TextView, such as gaps between table cells, are skipped.
            var targetTextViewIndex = start.target.index + 1
            while (targetTextViewIndex < end.target.index) {
                textViews.firstOrNull { it.index == targetTextViewIndex }?.let {
                    selectedRects.add(
                        targetTextViewIndex to RectF(
                            it.bounds.left, it.bounds.top + it.getWidth(),
                            it.bounds.right, it.bounds.top + it.getHeight()
                        )
                    )
                }
                targetTextViewIndex++
            }
            // Only when the end line is not the first line of its view is there space above it to
            // fill.
            if (end.bounds.line > 0) {
                selectedRects.add(
                    end.target.index to RectF(
                        end.target.bounds.left, end.target.bounds.top + end.target.getWidth(),
                        end.target.bounds.right, end.bounds.top
                    )
                )
            }
        }
        // The end line runs from the left edge of its view to the right edge of the end character.
        selectedRects.add(
            end.target.index to RectF(
                end.target.bounds.left,
                end.bounds.top,
                end.bounds.left + end.bounds.width,
                end.bounds.top + end.bounds.height
            )
        )

        if (selectedRects.isNotEmpty()) {
            val sortedRects = selectedRects.sortedWith(RectPairComparator())

            for (i in sortedRects.indices) {
                var (_, rect) = sortedRects[i]

                if (i < sortedRects.size - 1) {
                    val nextRect = sortedRects[i + 1].second
                    // Trims a rect that reaches into the next one so the translucent paint is not
                    // applied twice where they overlap.
                    if (rect.bottom - nextRect.top > 0f) {
                        rect = RectF(rect.left, rect.top, rect.right, nextRect.top)
                    }
                }
                highlightRects.add(rect)

                if (i < sortedRects.size - 1) {
                    val nextRect = sortedRects[i + 1].second
                    // Example: a bottom of 200 and a next top of 230 give a 30 px gap, which is
                    // filled unless fillAllGaps is false and the gap exceeds 50.
                    val verticalGap = nextRect.top - rect.bottom
                    val needFillGap = if (fillAllGaps) {
                        verticalGap > 0f
                    } else {
                        verticalGap > 0f && verticalGap <= 50f
                    }
                    if (needFillGap) {
                        val currentRight = rect.right
                        val nextLeft = nextRect.left
                        // Only bridge the gap when the two rects overlap horizontally.
                        if (!(currentRight < nextLeft) && !(rect.left > nextRect.right)) {
                            highlightRects.add(
                                RectF(
                                    max(rect.left, nextLeft),
                                    rect.bottom,
                                    min(rect.right, nextRect.right),
                                    nextRect.top,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap on the bound text: a shown selection ends; with none, the tap leaves it to the long
     * press (the tap's lift has already reset downPoint, so there is no point to select at).
     */
    fun toggleSelection() {
        if (selectionStatus != SelectionStatus.INACTIVE) {
            endSelection()
        }
    }

    /**
     * Does nothing when already inactive. The listener hears INACTIVE before the state is torn
     * down, and the components view is detached from the root it was added to in selectAtPoint,
     * which requires selectionHandler to have been set there.
     */
    override fun endSelection() {
        val status = selectionStatus
        if (status == SelectionStatus.INACTIVE) {
            return
        }
        setSelectionStatus(SelectionStatus.INACTIVE)

        textViews.clear()
        selectedTouchPending = false
        selection = null
        highlightRects.clear()
        stopAutoScroll()
        fadeOutHandles()
        hideComponentsView()

        val componentsView = componentsView
        componentsView.selectionHandler.getRootContentView().removeView(componentsView)

        this.invalidate()
    }

    /**
     * Takes events in root-view coordinates and moves them into this layout's space. On a down in
     * SELECTED, grabbing a handle sets the anchor to the other end and starts a drag; other downs
     * return false. Every other action goes through this view's normal dispatch. The copied event
     * is recycled before returning.
     */
    override fun handleTouchEvent(event: MotionEvent): Boolean {
        val adjustedEvent = MotionEvent.obtain(event).apply {
            setLocation(event.x - rootRect.left, event.y - rootRect.top)
        }

        val x = adjustedEvent.x
        val y = adjustedEvent.y

        val handled = when (adjustedEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                if (selectionStatus == SelectionStatus.SELECTED) {
                    selection?.let { sel ->
                        val startRect = startCursorTouchRect
                        val endRect = endCursorTouchRect

                        when {
                            startRect?.contains(x, y) == true -> {
                                // Grabbing the start handle fixes the end as the anchor, so the
                                // drag moves only the start.
                                sel.anchor = sel.end
                                touchPoint.set(x, y)
                                setSelectionStatus(SelectionStatus.SELECTING)
                                parent.requestDisallowInterceptTouchEvent(true)
                                updateMagnifier(x, y)
                                hideComponentsView()
                                true
                            }
                            endRect?.contains(x, y) == true -> {
                                sel.anchor = sel.start
                                touchPoint.set(x, y)
                                setSelectionStatus(SelectionStatus.SELECTING)
                                parent.requestDisallowInterceptTouchEvent(true)
                                updateMagnifier(x, y)
                                hideComponentsView()
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    } ?: false
                } else {
                    false
                }
            }
            else -> dispatchTouchEvent(adjustedEvent)
        }
        adjustedEvent.recycle()
        return handled
    }

    /**
     * Removes the press, long-press and clear runnables only; showMenuRunnable and the auto-scroll
     * callbacks stay posted.
     */
    fun cancelPendingCallbacks() {
        removeCallbacks(pressRunnable)
        removeCallbacks(longPressRunnable)
        removeCallbacks(clearRunnable)
        longPressPending = false
    }

    /**
     * Scrolls up while the touch is within autoScrollTopMargin of the visible top, and down near
     * the bottom in the same way. Without a scroll listener, this requires part of the view to be
     * hidden on that side. A touch beyond the first or last TextView stops scrolling, since
     * nothing more can be selected there. startAutoScroll ignores calls while a scroll is running,
     * so a new direction applies only after the stop branch has run.
     */
    fun autoScrollIfNeeded() {
        if (!autoScrollEnabled) {
            return
        }

        val touchY = touchPoint.y

        getLocalVisibleRect(visibleRect)
        val hasParentScroll = parentScrollListener != null

        val canScrollUp = hasParentScroll || visibleRect.top > 0
        val canScrollDown = hasParentScroll || visibleRect.bottom < height

        when {
            touchY < visibleRect.top + autoScrollTopMargin && canScrollUp -> {
                val firstTextView = textViews.firstOrNull()
                if (firstTextView != null && touchY < firstTextView.bounds.top) {
                    stopAutoScroll()
                } else {
                    startAutoScroll(-1)
                }
            }
            touchY > visibleRect.bottom - autoScrollBottomMargin && canScrollDown -> {
                val lastTextView = textViews.lastOrNull()
                if (lastTextView != null && touchY > lastTextView.bounds.bottom) {
                    stopAutoScroll()
                } else {
                    startAutoScroll(1)
                }
            }
            else -> {
                stopAutoScroll()
            }
        }
    }

    /**
     * Finds the root on first use and returns null instead of throwing when no view has
     * rootViewId.
     */
    fun getSelectionRoot(): ViewGroup? {
        if (!::rootViewGroup.isInitialized) {
            try {
                findSelectionRoot()
            } catch (e: Throwable) {
                return null
            }
        }
        return rootViewGroup
    }

    /**
     * Within one view, the text runs from the start character to the end of the end character.
     * Across views, it joins the tail of the start view, the full text of each view in between and
     * the head of the end view, after sorting them by top and then left. Pieces whose tops lie
     * within 0.1 px are joined with a space, others with a newline. Object replacement characters
     * are removed, and any failure logs and yields an empty string.
     */
    override fun getSelectionText(): String {
        return try {
            val sel = selection ?: return ""
            val startIndex = sel.start.target.index
            val endIndex = sel.end.target.index

            val result = if (startIndex == endIndex) {
                val textView = sel.start.target
                val textContent = textView.textView.text
                val startCharIndex = sel.start.bounds.index
                // Adding the length includes every character of an emoji sequence or replacement
                // span the end Position covers.
                val endCharIndex = sel.end.bounds.index + sel.end.bounds.length

                textContent.subSequence(startCharIndex, endCharIndex).toString()
            } else {
                val textRanges = mutableListOf<Pair<SelectionTarget, String>>()

                val startTextView = sel.start.target
                val startContent = startTextView.textView.text
                val startText = startContent.subSequence(
                    sel.start.bounds.index,
                    startContent.length
                ).toString()
                if (startText.isNotEmpty()) {
                    textRanges.add(startTextView to startText)
                }

                var midIndex = sel.start.target.index + 1
                while (midIndex < sel.end.target.index) {
                    textViews.firstOrNull { it.index == midIndex }?.let { textView ->
                        val text = textView.textView.text.toString()
                        if (text.isNotEmpty()) {
                            textRanges.add(textView to text)
                        }
                    }
                    midIndex++
                }

                val endTextView = sel.end.target
                val endText = endTextView.textView.text.subSequence(
                    0,
                    sel.end.bounds.index + sel.end.bounds.length
                ).toString()
                if (endText.isNotEmpty()) {
                    textRanges.add(endTextView to endText)
                }

                val sortedRanges = textRanges.sortedWith(LeftTieComparator(TopComparator()))

                if (sortedRanges.isEmpty()) {
                    return ""
                }

                val builder = StringBuilder(sortedRanges[0].second)
                for (i in 1 until sortedRanges.size) {
                    val currentTop = sortedRanges[i].first.bounds.top
                    val previousTop = sortedRanges[i - 1].first.bounds.top

                    // Example: tops 120.0 and 120.05 sit on one row and get a space; tops 120 and
                    // 160 get a newline.
                    if (abs(currentTop - previousTop) < 0.1f) {
                        builder.append(" ")
                    } else {
                        builder.append("\n")
                    }
                    builder.append(sortedRanges[i].second)
                }
                builder.toString()
            }.replace("\ufffc", "")

            logDebug("getSelectionText: $result")
            result
        } catch (e: StringIndexOutOfBoundsException) {
            AppLog.logWarn("TextSelectionLayout", e.message)
            ""
        } catch (e: Exception) {
            AppLog.logError("TextSelectionLayout", "getSelectionText() error", e)
            ""
        }
    }

    /**
     * Character index of the start within its own TextView, or -1 when nothing is selected.
     */
    override fun getStartIndex(): Int {
        return selection?.let { composite ->
            composite.start.bounds.index
        } ?: -1
    }

    /**
     * Moves the start and end Positions into root coordinates by adding rootRect and stores them
     * as SelectionHandles. The handle shape is one path: a dot above the start line, a dot below
     * the end line and a bar of width 2 × strokeWidth at each edge, minus the top and bottom
     * margin bands. It does nothing without a selection.
     */
    fun drawSelectionHandles() {
        val selection = selection ?: return

        var startLineTop = selection.start.bounds.top + rootRect.top
        var startLineHeight = selection.start.bounds.height
        var endLineTop = selection.end.bounds.top + rootRect.top
        var endLineHeight = selection.end.bounds.height

        // The cap is tested on the start line's height, and when it applies both handles move to
        // the bottom singleLineMaxDrawHeight pixels of their lines.
        if (exceedsSingleLineHeight(startLineHeight)) {
            startLineTop += selection.start.bounds.height - singleLineMaxDrawHeight
            startLineHeight = singleLineMaxDrawHeight.toFloat()
            endLineTop += selection.end.bounds.height - singleLineMaxDrawHeight
            endLineHeight = singleLineMaxDrawHeight.toFloat()
        }
        val components = componentsView

        val startX = selection.start.bounds.left + rootRect.left
        val endX = selection.end.bounds.let { charBounds ->
            charBounds.left + charBounds.width + rootRect.left
        }

        components.handles = SelectionHandles(
            SelectionHandles.Handle(startX, startLineTop, startLineHeight),
            SelectionHandles.Handle(endX, endLineTop, endLineHeight),
            visibleTopMargin,
            visibleBottomMargin
        )

        val startDotPath = Path().apply {
            val diameter = SelectionConstants.paddingSmall
            addCircle(
                startX,
                startLineTop - diameter,
                SelectionConstants.cornerSmall.toFloat(),
                Path.Direction.CW
            )
        }
        val endDotPath = Path().apply {
            val diameter = SelectionConstants.paddingSmall
            addCircle(
                endX,
                endLineTop + endLineHeight + diameter,
                SelectionConstants.cornerSmall.toFloat(),
                Path.Direction.CW
            )
        }

        val cursorPath = Path().apply {
            val offset = SelectionConstants.strokeWidth
            addRect(startX - offset, startLineTop, startX + offset, startLineTop + startLineHeight, Path.Direction.CW)
            addRect(endX - offset, endLineTop, endX + offset, endLineTop + endLineHeight, Path.Direction.CW)
        }

        components.selectionPath.reset()
        components.selectionPath.op(startDotPath, Path.Op.UNION)
        components.selectionPath.op(endDotPath, Path.Op.UNION)
        components.selectionPath.op(cursorPath, Path.Op.UNION)

        // The components view is added to the root at full size, so these bands are measured from
        // the root's top and bottom edges.
        if (visibleTopMargin > 0f) {
            val topBlockRect = Path().apply {
                addRect(0f, 0f, components.width.toFloat(), visibleTopMargin, Path.Direction.CW)
            }
            components.selectionPath.op(topBlockRect, Path.Op.DIFFERENCE)
        }

        if (visibleBottomMargin > 0f) {
            val bottomTop = (components.height - visibleBottomMargin)
            val bottomBlockRect = Path().apply {
                addRect(0f, bottomTop, components.width.toFloat(), components.height.toFloat(), Path.Direction.CW)
            }
            components.selectionPath.op(bottomBlockRect, Path.Op.DIFFERENCE)
        }

        components.invalidate()
    }

    /**
     * Depth-first walk in child order. A view without text-selection support is skipped together
     * with its subtree. Visible TextViews are added with their bounds and index, hidden TextViews
     * are ignored, and ViewGroups are searched recursively.
     */
    fun collectTextViews(view: View) {
        if (!MiscUtils.isTextSelectionSupported(view)) {
            return
        }

        if (view is TextView && view.visibility == View.VISIBLE) {
            val indexPair = view.getTag(R.id.search_agent_table_item_pos)
            // A tag of the form table_item_pos_col_row_topFlag gives lastTextViewIndex + row × col
            // + topFlag + 1, e.g. base 5 and table_item_pos_3_2_1 give 13; a part that is not a
            // number counts as 0. Every other TextView gets the current list size as its index.
            val index = if (indexPair is String && indexPair.startsWith("table_item_pos_")) {
                val parts = indexPair.removePrefix("table_item_pos_").split("_")
                if (parts.size == 3) {
                    val col = parts[0].toIntOrNull() ?: 0
                    val row = parts[1].toIntOrNull() ?: 0
                    val topFlag = parts[2].toIntOrNull() ?: 0
                    lastTextViewIndex + row * col + topFlag + 1
                } else {
                    textViews.size.also {
                        lastTextViewIndex = it
                    }
                }
            } else {
                textViews.size.also {
                    lastTextViewIndex = it
                }
            }
            val textView: TextView = view
            val bounds = RectF()
            var currentView: View? = textView
            // Sums left and top from the TextView up to this layout, so the bounds are in this
            // layout's coordinates.
            while (currentView != null && currentView != this) {
                bounds.left += currentView.left.toFloat()
                bounds.top += currentView.top.toFloat()
                currentView = currentView.parent as? View
            }
            bounds.right = bounds.left + textView.width
            bounds.bottom = bounds.top + textView.height

            val fontHeight = textView.paint.getFontMetricsInt(null).toFloat()
            // Spacing added per line on top of the font height: e.g. extra 4, multiplier 1.2 and a
            // font height of 40 give 4 + 48 − 40 = 12.
            val lineHeight = textView.lineSpacingExtra + textView.lineSpacingMultiplier * fontHeight - fontHeight
            val textInfo = SelectionTarget(textView, bounds, lineHeight, index)
            textViews.add(textInfo)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectTextViews(view.getChildAt(i))
            }
        }
    }

    /**
     * Uses the first view whose bounds contain the point. A point above the first view maps into
     * the first view and one below the last maps into the last; any other miss, such as a gap
     * between views, gives null.
     */
    fun findSelectionAt(x: Float, y: Float): CompositeExperimentalOptions.Position? {
        textViews.find { it.bounds.contains(x, y) }
            ?.let {
                val relativeX = x - it.bounds.left
                val relativeY = y - it.bounds.top
                return findIndexInTextView(it, relativeX, relativeY)
            }

        textViews.firstOrNull()?.let {
            if (y < it.bounds.top) {
                return findIndexInTextView(it, x - it.bounds.left, y - it.bounds.top)
            }
        }

        textViews.lastOrNull()?.let {
            if (y > it.bounds.bottom) {
                return findIndexInTextView(it, x - it.bounds.left, y - it.bounds.top)
            }
        }

        return null
    }

    /**
     * Takes x and y relative to the view's bounds. It picks a line, clamping to the first or last
     * line, then the character offset on it, snaps back onto a glyph or replacement span, and
     * moves off a separator. No layout, an offset of -1, two separators in a row or any exception
     * all give null.
     */
    fun findIndexInTextView(textView: SelectionTarget, x: Float, y: Float): CompositeExperimentalOptions.Position? {
        val tv = textView.textView
        val layout = tv.layout ?: return null

        val paddingAdjustedX = x - tv.paddingLeft
        val paddingAdjustedY = y - tv.paddingTop

        return try {
            val lineIndex = when {
                y < textView.getWidth() -> 0
                y > textView.getHeight() -> layout.lineCount - 1
                else -> layout.getLineForVertical(paddingAdjustedY.toInt())
            }

            if (lineIndex == -1) {
                return null
            }

            val text = tv.text

            val offset = layout.getOffsetForHorizontal(lineIndex, paddingAdjustedX)
            logDebug("findTextByTextViewCoordinate, length: ${text.length}, getOffsetForHorizontal: $offset")

            if (offset == -1) {
                return null
            }

            // getOffsetForHorizontal can return the text length at a line's end, e.g. 10 for a
            // 10-character text, which is clamped to 9.
            var index = min(offset, text.length - 1)
            val lineStart = layout.getLineStart(lineIndex)
            val lineEnd = layout.getLineEnd(lineIndex)

            // Caps the x at the end of the line's text, so a touch past the last glyph lands on
            // the last character.
            val effectiveX = min(
                paddingAdjustedX,
                layout.getPrimaryHorizontal(lineStart) + Layout.getDesiredWidth(tv.text, lineStart, lineEnd, tv.paint)
            )

            // Steps back while the character starts at or right of the touch, e.g. touch 105 and a
            // character starting at 110 moves to a previous one starting at 98.
            while (MathUtils.toPixel(layout.getPrimaryHorizontal(index)) >= MathUtils.toPixel(effectiveX) &&
                   index > lineStart) {
                index--
                logDebug("findTextByTextViewCoordinate, fix index: $index")
            }

            var skipCount = 0
            if (text is Spanned) {
                // A replacement span (such as an inline image) covering the index moves it to the
                // span start, and skipCount keeps the extra characters so the Position spans the
                // whole span.
                text.getSpans(index, index, ReplacementSpan::class.java)
                    .firstOrNull()?.let { emojiSrcSpan ->
                        index = text.getSpanStart(emojiSrcSpan)
                        skipCount = text.getSpanEnd(emojiSrcSpan) - index - 1
                    }
            }
            val targetLineIndex = layout.getLineForOffset(index)
            // A separator under the touch falls back to the previous character, but only if that
            // character is not a separator and sits on the same line.
            if (SelectionConstants.separators.contains(text[index])) {
                if (index <= 0) {
                    return null
                }
                index--
                if (SelectionConstants.separators.contains(text[index]) ||
                    layout.getLineForOffset(index) != targetLineIndex) {
                    return null
                }
            }

            logDebug(
                "findTextByTextViewCoordinate, final index: $index, text: ${text.subSequence(index, index + 1)}"
            )

            CompositeExperimentalOptions.Position(
                textView,
                buildCharInfo(textView, targetLineIndex, index, skipCount),
            )
        } catch (e: Throwable) {
            AppLog.logError("TextSelectionLayout", e)
            null
        }
    }

    /**
     * Builds the character's bounds in this layout's coordinates: left from view left, padding and
     * the glyph's horizontal position; top from the line top shifted up by half the extra line
     * spacing. The width is measured over the emoji sequence or single character plus skipped
     * characters, less any leading margins. The last line gets one extra lineHeight of height. It
     * overwrites visibleRect with the line bounds.
     */
    fun buildCharInfo(textView: SelectionTarget, lineIndex: Int, index: Int, skipCount: Int): CompositeExperimentalOptions.Position.CharBounds {
        val tv = textView.textView
        val text = tv.text

        val emojiSequence = EmojiMatcher.extractEmojiSequence(index, tv.text.length, text)
        tv.layout.getLineBounds(lineIndex, visibleRect)
        val primaryHorizontal = tv.layout.getPrimaryHorizontal(index)
        val xForTextView = primaryHorizontal + tv.paddingLeft
        val lineTop = tv.paddingTop + visibleRect.top
        val isLastLine = tv.layout.lineCount - 1 == lineIndex
        val endIndex = index + (emojiSequence?.length ?: 1)
        // End of the measured range: the emoji sequence (or one character) plus characters covered
        // by a replacement span.
        val totalSkip = endIndex + skipCount

        val margins = (tv.text as? Spanned)?.getSpans(index, totalSkip, LeadingMarginSpan::class.java)
        var totalMargin = 0
        margins?.forEach { margin ->
            totalMargin += margin.getLeadingMargin(true)
        }

        val charInfo = CompositeExperimentalOptions.Position.CharBounds(
            lineIndex,
            index,
            (emojiSequence?.length ?: 1) + skipCount,
            textView.bounds.left + xForTextView,
            lineTop + textView.bounds.top - textView.lineHeight / 2,
            Layout.getDesiredWidth(tv.text, index, totalSkip, tv.paint) - totalMargin,
            when {
                isLastLine -> visibleRect.height() + textView.lineHeight
                else -> visibleRect.height().toFloat()
            },
        )

        val debugMsg = "getTextInfo, index: $index, xForTextView: $xForTextView, yForTextView: $lineTop, textWidth: ${charInfo.width}, margin: $totalMargin, text: ${tv.text.subSequence(index, index + 1)}"
        logDebug(debugMsg)

        return charInfo
    }

    /**
     * Fades the paint alpha to 0 over a time proportional to its current value, e.g. 255 gives 200
     * ms and 128 about 100 ms. It is skipped while a fade is already running or when no magnifier
     * highlight is set.
     */
    fun fadeOutHandles() {
        val view = componentsView

        if (view.selectionClearAnimator.isRunning || view.highlight == null) {
            return
        }
        view.selectionUpdateAnimator.cancel()
        view.selectionClearAnimator.setIntValues(view.selectionPaint.alpha, 0)
        view.selectionClearAnimator.setDuration(((view.selectionPaint.alpha / 255f) * 200).toLong())
        view.selectionClearAnimator.start()
    }

    fun hideComponentsView() {
        // Also cancels any pending delayed hide before hiding the popup menu now.
        removeCallbacks(hideComponentsRunnable)
        componentsView.hidePopupMenu()
    }

    /**
     * Paints the highlight over the children and refreshes the handle path on each draw while a
     * selection exists.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        if (selectionStatus != SelectionStatus.INACTIVE) {
            highlightRects.forEach { rect ->
                canvas.drawRect(rect, highlightPaint)
            }
            drawSelectionHandles()
        }
    }

    /**
     * Records each press, but intercepts only when the press began on a selectable view and a
     * selection is active, so children receive every other gesture. A down in INACTIVE schedules
     * the press and long-press runnables.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        if (selectionStatus == SelectionStatus.SELECTING) {
            parent.requestDisallowInterceptTouchEvent(true)
        }

        val x = event.x
        val y = event.y
        touchPoint.set(x, y)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchedView = findTouchedView(x, y, this)
                if (touchedView == null || !MiscUtils.isTextSelectionSupported(touchedView)) {
                    touchInTextView = false
                    return false
                }
                touchInTextView = true
                if (selectionStatus == SelectionStatus.INACTIVE) {
                    downPoint.set(x, y)
                    postDelayed(pressRunnable, 0L)
                    postDelayed(longPressRunnable, longPressTimeout)
                    longPressPending = true
                    System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (selectionStatus == SelectionStatus.INACTIVE &&
                    distance(downPoint, x, y) > touchSlop) {
                    cancelPendingCallbacks()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                when (selectionStatus) {
                    SelectionStatus.INACTIVE -> {
                        downPoint.set(0f, 0f)
                        cancelPendingCallbacks()
                    }
                    // Ending a drag always uses these four steps together: SELECTED, fade the
                    // magnifier, show the menu, stop scrolling.
                    SelectionStatus.SELECTING -> {
                        setSelectionStatus(SelectionStatus.SELECTED)
                        fadeOutHandles()
                        showMenu()
                        stopAutoScroll()
                    }
                    SelectionStatus.SELECTED -> {
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                when (selectionStatus) {
                    SelectionStatus.INACTIVE -> {
                        downPoint.set(0f, 0f)
                        cancelPendingCallbacks()
                    }
                    SelectionStatus.SELECTING -> {
                        setSelectionStatus(SelectionStatus.SELECTED)
                        fadeOutHandles()
                        showMenu()
                        stopAutoScroll()
                    }
                    SelectionStatus.SELECTED -> {
                        // A lift outside any selectable view ends the selection unless it lands on
                        // the highlight, and drops the delayed menu.
                        if (!touchInTextView) {
                            if (!isInSelectedRects(x, y)) {
                                this.endSelection()
                            }
                            removeCallbacks(showMenuRunnable)
                        }
                    }
                }
            }
        }

        return touchInTextView && selectionStatus != SelectionStatus.INACTIVE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A size change makes the stored bounds stale, so any selection ends.
        this.endSelection()
    }

    /**
     * Consumes every event while enabled. In SELECTING, moves update the selection directly. A
     * down in SELECTED either grabs a handle or starts a tap that shows the menu after tapTimeout
     * and can still become a new long press.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        if (selectionStatus == SelectionStatus.SELECTING) {
            parent.requestDisallowInterceptTouchEvent(true)
        }

        val x = event.x
        val y = event.y
        touchPoint.set(x, y)

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                when (selectionStatus) {
                    SelectionStatus.INACTIVE -> {
                        if (distance(downPoint, x, y) > touchSlop) {
                            cancelPendingCallbacks()
                        }
                    }
                    SelectionStatus.SELECTED -> {
                        if (selectedTouchPending && distance(downPoint, x, y) > touchSlop) {
                            removeCallbacks(showMenuRunnable)
                            selectedTouchPending = false
                        }
                    }
                    SelectionStatus.SELECTING -> {
                        // While the selection is pending, moves inside the highlight do not change
                        // it; once the finger leaves, pending turns false and this class never
                        // sets it back for that selection.
                        if (selection?.pending == true && !isInSelectedRects(x, y)) {
                            selection?.pending = false
                        }
                        if (selection?.pending == false) {
                            // Resets the throttle, so frameCallback waits 200 ms after a direct
                            // update before hit testing again.
                            lastUpdateTime = System.currentTimeMillis()
                            findSelectionAt(x, y)?.let { position ->
                                updateSelection(position)
                            }
                        }
                        autoScrollIfNeeded()
                        updateMagnifier(x, y)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                cancelPendingCallbacks()
                removeCallbacks(showMenuRunnable)
                selectedTouchPending = false
                downPoint.set(0f, 0f)
                if (selectionStatus == SelectionStatus.SELECTING) {
                    setSelectionStatus(SelectionStatus.SELECTED)
                    fadeOutHandles()
                    showMenu()
                    stopAutoScroll()
                }
            }
            MotionEvent.ACTION_UP -> {
                downPoint.set(0f, 0f)
                cancelPendingCallbacks()
                if (selectedTouchPending) {
                    if (!isInSelectedRects(x, y)) {
                        this.endSelection()
                    }
                    removeCallbacks(showMenuRunnable)
                    selectedTouchPending = false
                }
                if (selectionStatus == SelectionStatus.SELECTING) {
                    setSelectionStatus(SelectionStatus.SELECTED)
                    fadeOutHandles()
                    showMenu()
                    stopAutoScroll()
                }
            }
            MotionEvent.ACTION_DOWN -> {
                when (selectionStatus) {
                    SelectionStatus.INACTIVE -> {
                        downPoint.set(x, y)
                        postDelayed(pressRunnable, 0L)
                        postDelayed(longPressRunnable, longPressTimeout)
                        longPressPending = true
                        System.currentTimeMillis()
                    }
                    SelectionStatus.SELECTED -> {
                        selection?.let { sel ->
                            val startRect = startCursorTouchRect
                            val endRect = endCursorTouchRect
                            val isTouched = when {
                                startRect?.contains(x, y) == true -> {
                                    sel.anchor = sel.end
                                    true
                                }
                                endRect?.contains(x, y) == true -> {
                                    sel.anchor = sel.start
                                    true
                                }
                                else -> false
                            }
                            if (isTouched) {
                                setSelectionStatus(SelectionStatus.SELECTING)
                                parent.requestDisallowInterceptTouchEvent(true)
                                updateMagnifier(x, y)
                                hideComponentsView()
                            }
                        }
                        // The status is checked again because grabbing a handle has just switched
                        // it to SELECTING.
                        if (selectionStatus == SelectionStatus.SELECTED) {
                            selectedTouchPending = true
                            downPoint.set(x, y)
                            postDelayed(showMenuRunnable, SelectionConstants.tapTimeout)
                            postDelayed(pressRunnable, 0L)
                            postDelayed(longPressRunnable, longPressTimeout)
                            longPressPending = true
                            System.currentTimeMillis()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        return true
    }

    /**
     * Searches the ancestors first, then the whole view tree of the window, and throws if neither
     * has a ViewGroup with rootViewId. It must run before updateRectInRoot, updateMagnifier,
     * showMenu or getRootContentView.
     */
    fun findSelectionRoot() {
        val targetId = rootViewId
        var parentView = parent
        var rootView: ViewGroup? = null

        while (parentView != null) {
            if (parentView is ViewGroup && parentView.id == targetId) {
                rootView = parentView
                break
            }
            parentView = parentView.parent
        }

        if (rootView == null) {
            rootView = getRootView().findViewById<ViewGroup>(rootViewId)
            if (rootView == null) {
                throw RuntimeException("Couldn't find root view")
            }
        }

        rootViewGroup = rootView
        val location = IntArray(2)
        rootView.getLocationInWindow(location)
        rootOffset = Point(location[0], location[1])
    }

    fun isInSelectedRects(f: Float, f2: Float): Boolean {
        for (rect in this.highlightRects) {
            if (rect.contains(f, f2)) {
                return true
            }
        }
        return false
    }

    public override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // While a selection exists, a child's request to block interception is ignored, so this
        // layout keeps receiving the drag. Otherwise the request is passed on and pending presses
        // are cancelled, since a child has taken the gesture.
        if (this.selectionStatus != SelectionStatus.INACTIVE && disallowIntercept) {
            return
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        if (disallowIntercept) {
            cancelPendingCallbacks()
        }
    }

    fun setParentScrollBridge(bridge: SelectionScrollListener) {
        // Links both ways: the bridge can reach this layout, and frameCallback reports scroll
        // speed to the bridge.
        bridge.selectionLayout = this
        this.parentScrollListener = bridge
    }

    /**
     * Fades out instead when the touch is above or below the handles' span, or in a hidden part of
     * the view. Otherwise it renders the root view, scaled by 1.2, around the touch into a bitmap.
     * It wraps the bitmap in a shader placed at the magnifier rect and stores the highlight that
     * the components view draws. Both rects are clamped to the root, e.g. touchX 10 with
     * half-width 50 gives a source left of 0.
     */
    fun updateMagnifier(f: Float, f2: Float) {
        val startRect = this.startCursorTouchRect ?: return
        val endRect = this.endCursorTouchRect ?: return

        val top = min(0.0f, startRect.top)
        val bottom = max(height.toFloat(), endRect.bottom)
        val currentY = f2

        if (!(currentY in top..bottom)) {
            fadeOutHandles()
            return
        }

        getLocalVisibleRect(this.visibleRect)
        if ((f2 < this.visibleRect.top && this.visibleRect.top > 0) ||
            (f2 > this.visibleRect.bottom && this.visibleRect.bottom < height)) {
            fadeOutHandles()
            return
        }

        val touchX = f + rootRect.left
        val touchY = f2 + rootRect.top

        // Area of the root view that gets captured for the magnifier.
        val sourceWidth = SelectionConstants.buttonWidth.toFloat()
        val sourceHeight = SelectionConstants.buttonHeight.toFloat()
        val bubbleLeft = min(
            max(0.0f, touchX - SelectionConstants.buttonHalfWidth),
            rootViewGroup.width - sourceWidth
        )
        val bubbleTop = min(
            max(0.0f, touchY - SelectionConstants.buttonHalfHeight),
            rootViewGroup.height - sourceHeight
        )
        val bubbleRect = RectF(bubbleLeft, bubbleTop, sourceWidth + bubbleLeft, sourceHeight + bubbleTop)

        // Area where the magnifier is drawn.
        val magnifierMargin = SelectionConstants.magnifierMargin.toFloat()
        val magnifierWidth = SelectionConstants.menuWidth.toFloat()
        val magnifierHeight = SelectionConstants.menuHeight.toFloat()
        val magnifierLeft = min(
            max(magnifierMargin, touchX - SelectionConstants.magnifierOffsetX),
            rootViewGroup.width - magnifierMargin - magnifierWidth
        )
        val magnifierTop = min(
            max(0.0f, touchY - SelectionConstants.magnifierOffsetY),
            rootViewGroup.height - magnifierHeight
        )
        val rect = RectF(magnifierLeft, magnifierTop, magnifierWidth + magnifierLeft, magnifierHeight + magnifierTop)

        // screenshotMode is true only while the root, including the components view, is drawn into
        // the bitmap.
        componentsView.screenshotMode = true

        val bitmap = Bitmap.createBitmap(
            MathUtils.toPixel(rect.width()),
            MathUtils.toPixel(rect.height()),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Translating by −left × 1.2 before scaling maps the source corner to the bitmap origin,
        // e.g. a left of 100 becomes 120 − 120 = 0.
        canvas.translate(-bubbleRect.left * 1.2f, -bubbleRect.top * 1.2f)
        val matrix = Matrix()
        matrix.postScale(1.2f, 1.2f)
        canvas.concat(matrix)
        rootViewGroup.draw(canvas)

        componentsView.screenshotMode = false

        val components = componentsView
        components.selectionClearAnimator.cancel()
        // Fades in only when no highlight exists yet, over the time left to reach full alpha.
        if (components.highlight == null) {
            components.selectionUpdateAnimator.setIntValues(components.selectionPaint.alpha, 255)
            components.selectionUpdateAnimator.setDuration(((255 - components.selectionPaint.alpha) / 255f * 200).toLong())
            components.selectionUpdateAnimator.start()
        }

        val inset = SelectionConstants.lineWidth.toFloat()
        val innerRect = RectF(rect).apply {
            inset(inset, inset)
        }

        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val shaderMatrix = components.contentMatrix
        shaderMatrix.reset()
        shaderMatrix.setTranslate(rect.left, rect.top)
        shader.setLocalMatrix(shaderMatrix)

        components.highlight = Triple(rect, innerRect, shader)
        components.invalidate()
    }

    /**
     * Needs a selection, menu items, a visible part of this layout and a selection that overlaps
     * it. The menu goes above the start line when there is room below the status bar, otherwise
     * below the end line. It is centred on the selected span of the line nearest the menu, and
     * clamped horizontally within the root.
     */
    fun showMenu() {
        val sel = selection ?: return
        if (menuItems.isEmpty()) {
            return
        }
        if (this.getLocalVisibleRect(this.visibleRect).not()) {
            return
        }

        val endPairBottom = sel.end.bounds.run { top + height }
        if (endPairBottom < this.visibleRect.top) {
            return
        }

        val startPairTop = sel.start.bounds.top
        if (startPairTop > this.visibleRect.bottom) {
            return
        }

        val startY = rootRect.top + startPairTop
        val menuBottomOffset = SelectionConstants.menuBottomOffset.toFloat()
        val topThreshold =
            (com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(context) + SelectionConstants.menuMinHeight).toFloat()
        // Example: a status bar of 60, menuMinHeight 100 and an offset of 20 place the menu above
        // when startY ≥ 180.
        val positionAbove = startY >= topThreshold + menuBottomOffset

        val menuSize = componentsView.measurePopupMenu(positionAbove)
        val menuWidth = menuSize.width
        val menuHeight = menuSize.height

        val startTarget = sel.start.target
        val endTarget = sel.end.target
        // One line centres on the selection itself; otherwise the centre is taken over the start
        // line when the menu is above, and over the end line when it is below.
        val centerX = if (startTarget.index == endTarget.index &&
            sel.start.bounds.line == sel.end.bounds.line) {
            val endRight = sel.end.bounds.run { left + width }
            val startLeft = sel.start.bounds.left
            (endRight - startLeft) / 2 + startLeft
        } else if (positionAbove) {
            val startLeft = sel.start.bounds.left
            val endRight = startTarget.bounds.right
            (endRight - startLeft) / 2 + startLeft
        } else {
            val startLeft = endTarget.bounds.left
            val endRight = sel.end.bounds.run { left + width }
            startLeft + (endRight - startLeft) / 2
        }

        val startLeft = centerX + rootRect.left
        val endLeft = max(menuBottomOffset, startLeft - menuWidth / 2)
        val maxLeft = rootViewGroup.width - menuWidth - menuBottomOffset
        val finalLeft = min(endLeft, maxLeft)

        val startTop = if (positionAbove) {
            val aboveY = rootRect.top + sel.start.bounds.top - menuHeight - menuBottomOffset
            val extraOffset = if (exceedsSingleLineHeight(sel.start.bounds.height)) {
                sel.start.bounds.height - singleLineMaxDrawHeight
            } else {
                0.0f
            }
            aboveY + extraOffset
        } else {
            val belowTop = rootRect.top + sel.end.bounds.top + sel.end.bounds.height + menuBottomOffset
            val endTop = max(0f, belowTop)
            val maxTop = rootViewGroup.height.toFloat() - menuHeight - menuBottomOffset
            min(endTop, maxTop)
        }

        val menuTextPadding = SelectionConstants.menuTextPadding.toFloat()
        // Clamps a fontScale-wide span centred on the selection inside the padded root width and
        // passes its left edge as an offset from the menu's left.
        val leftWithPadding = max(menuTextPadding + menuBottomOffset, startLeft - fontScale / 2)
        val maxLeftWithPadding = rootViewGroup.width - fontScale - menuBottomOffset - menuTextPadding
        val rightWithPadding = min(leftWithPadding, maxLeftWithPadding)
        val xOffset = rightWithPadding - finalLeft

        componentsView.showPopupMenu(finalLeft, startTop, xOffset)
    }

    /**
     * Speed is maxLines × 60 / refresh rate pixels per frame, so the speed per second does not
     * change with the rate: e.g. a product of 600 gives 10 px per frame at 60 Hz and 5 at 120 Hz.
     * The value is truncated, and a result of 0 leaves the posted frame callback doing nothing.
     */
    fun startAutoScroll(direction: Int) {
        if (autoScrollSpeed != INITIAL_VALUE) {
            return
        }

        val scrollSpeed = SelectionConstants.maxLines * 60f / getRefreshRate()
        autoScrollSpeed = if (direction > 0) {
            scrollSpeed.toInt()
        } else {
            -scrollSpeed.toInt()
        }

        Choreographer.getInstance().postFrameCallback(frameCallback)
        postDelayed(autoScrollStopRunnable, 2000L)
    }

    /**
     * Entry point for an external long press. It selects at the point, keeping any current
     * selection until a new Position is found, skips onLongPressInterceptor, and goes straight to
     * SELECTED with the menu shown.
     */
    fun onLongPressAt(x: Float, y: Float) {
        this.downPoint.set(x, y)
        this.inLongPressUpdate = true
        try {
            this.selectAtPoint()
        } finally {
            this.inLongPressUpdate = false
        }
        if (this.selectionStatus == SelectionStatus.SELECTING) {
            setSelectionStatus(SelectionStatus.SELECTED)
            fadeOutHandles()
            showMenu()
        }
    }

    /**
     * Safe to call repeatedly; it does nothing when no scroll is running.
     */
    fun stopAutoScroll() {
        if (autoScrollSpeed == INITIAL_VALUE) {
            return
        }

        autoScrollSpeed = INITIAL_VALUE
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        removeCallbacks(autoScrollStopRunnable)
    }

    /**
     * A press on the current highlight does nothing. A touch long press first ends any selection
     * and lets onLongPressInterceptor consume the press. It then rebuilds textViews, and if the
     * point maps to a Position, it attaches the components view or drops the old selection. It
     * starts a collapsed selection in SELECTING with haptic feedback and the magnifier.
     */
    fun selectAtPoint() {
        if (isInSelectedRects(downPoint.x, downPoint.y)) {
            return
        }
        if (!this.inLongPressUpdate) {
            if (this.selectionStatus != SelectionStatus.INACTIVE) {
                this.endSelection()
            }
            onLongPressInterceptor?.invoke(downPoint.x, downPoint.y)?.let { intercepted ->
                if (intercepted) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    return
                }
            }
        }

        if (isInSelectedRects(downPoint.x, downPoint.y)) {
            return
        }

        try {
            textViews.clear()
            collectTextViews(this@TextSelectionLayout)
        } catch (e: Throwable) {
            AppLog.logError("TextSelectionLayout", e)
            return
        }

        lastUpdateTime = System.currentTimeMillis()
        findSelectionAt(downPoint.x, downPoint.y)?.let { position ->
            if (selectionStatus == SelectionStatus.INACTIVE) {
                // On first activation, the root must be found before the components view is
                // attached at full size to it.
                findSelectionRoot()
                val view = componentsView
                view.selectionHandler = this
                getRootContentView().addView(view, -1, -1)
            } else {
                // Reached only from onLongPressAt with a selection active, since the touch path
                // ended the selection above.
                selection = null
                highlightRects.clear()
                hideComponentsView()
            }

            setSelectionStatus(SelectionStatus.SELECTING)
            updateRectInRoot()
            updateSelection(position)
            // Keeps ancestors from stealing the drag that follows the long press.
            parent.requestDisallowInterceptTouchEvent(true)
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            updateMagnifier(downPoint.x, downPoint.y)
            invalidate()
        }
    }

    private fun getRefreshRate(): Float {
        // Falls back to 60 Hz when no display is available.
        val refreshRate = display?.refreshRate ?: 60f
        return refreshRate
    }

    override fun clearSelection() {
        // Does nothing without a listener and leaves the selection state as it is.
        val listener = listener
        if (listener != null) {
            getSelectionText()
            listener.onSelectionCleared()
        }
    }

    companion object {
        /**
         * Means no auto-scroll is running; autoScrollSpeed holds this value whenever scrolling is
         * stopped.
         */
        const val INITIAL_VALUE = 0

        /**
         * Rebuilds the layout's text views; a failed walk is logged, and a collected target
         * without a TextView throws NullPointerException.
         */
        fun clearTextViews(layout: TextSelectionLayout) {
            try {
                layout.textViews.clear()
                layout.collectTextViews(layout)
            } catch (th: Throwable) {
                AppLog.logError("TextSelectionLayout", th)
                return
            }
            val missing = layout.textViews.firstOrNull { textInfo -> textInfo.textView == null }
            if (missing != null) {
                throw NullPointerException()
            }
        }

        fun distance(p: PointF, x: Float, y: Float): Float {
            // Euclidean distance, e.g. from (0, 0) to (3, 4) it is 5.
            val abs = abs(p.x - x)
            val abs2 = abs(p.y - y)
            return sqrt(abs.pow(2) + abs2.pow(2))
        }

        // Deepest view under the point, or null when the view does not support text selection.
        fun findTouchedView(x: Float, y: Float, view: View): View? {
            if (!MiscUtils.isTextSelectionSupported(view)) {
                return null
            }
            if (view !is ViewGroup) {
                return view
            }
            // Children are scanned from last to first, matching drawing order, so the topmost
            // child wins; the point is moved into the child's space. A hit child whose own search
            // gives null is returned itself, and a group with no hit child returns itself.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    val childX = x - child.left
                    val childY = y - child.top
                    if (childX >= 0f && childX < child.width && childY >= 0f && childY < child.height) {
                        return findTouchedView(childX, childY, child) ?: child
                    }
                }
            }
            return view
        }

        fun logDebug(message: String) {
            AppLog.logDebug("TextSelectionLayout", message)
        }

        /**
         * Replaces the menu items, clears the cached view and hands the items to the components
         * view, creating it if it does not exist yet.
         */
        fun setMenus2(layout: TextSelectionLayout, array: List<PopupMenuItem>) {
            layout.menuItems.clear()
            layout.menuItems.addAll(array)
            layout.cachedComponentsView = null
            val view = layout.componentsView
            view.setMenus(array)
        }
    }

    fun getSelectionStatus(): SelectionStatus {
        return this.selectionStatus
    }

    /**
     * Valid only after findSelectionRoot has set rootViewGroup.
     */
    override fun getRootContentView(): ViewGroup {
        return this.rootViewGroup
    }

    fun setAutoScrollAreaMarginBottomByRootView(marginBottom: Float) {
        autoScrollBottomMargin = marginBottom
    }

    fun setAutoScrollAreaMarginTopByRootView(marginTop: Float) {
        autoScrollTopMargin = marginTop
    }

    fun setLongPressTimeout(timeoutMs: Long) {
        longPressTimeout = timeoutMs
    }

    fun setSingleLineMaxDrawHeight(height: Int) {
        singleLineMaxDrawHeight = height
    }

    fun setVisibleAreaMarginBottomByRootView(marginBottom: Float) {
        visibleBottomMargin = marginBottom
    }

    fun setVisibleAreaMarginTopByRootView(marginTop: Float) {
        visibleTopMargin = marginTop
    }

    /**
     * A cap of 0 or less never matches; with a cap of 40, a height of 60 exceeds it and a height
     * of 40 does not.
     */
    fun exceedsSingleLineHeight(f: Float): Boolean {
        return this.singleLineMaxDrawHeight > 0 && f > this.singleLineMaxDrawHeight
    }
}
