/*
 * Drives a two-row strip of user bubbles. It turns users into measured bubble items, binds each
 * row's RecyclerView to an adapter and layout manager chosen from the row data, then moves the
 * scrolling rows together with a self-reposting runnable on the main handler. setupRecyclerViews
 * must run before scrolling starts, because it sets dataLoaded, scrollOnceMode and
 * scrollOnceDistance, which startCollectiveScroll and its runnable read. In scroll-once mode the
 * loop halts after a fixed distance or when every visible row reaches its end. Otherwise it runs
 * until it is paused or stopped, or until no row can scroll.
 */
package com.dorbevo.sigma.run.view.bubble

import app.account3.AccountManager
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import bubble.BubbleItem
import bubble.GroupBubbleRowData
import com.dorbevo.sigma.run.R
import com.lorvodex.im.v2.group.info.space.BubbleTextView
import app.school.SchoolUser
import app.chat.bubble.GroupBubbleDataSplitter
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class BubbleAnimationController(
    private val context: Context,
    val rowsContainer: BubbleRowsContainer,
    private val users: List<SchoolUser>
) {
    companion object {
        private const val TAG = "BubbleAnimationController"
        private const val SCROLL_DELAY = 32L // 滚动间隔(毫秒)
        private const val SCROLL_STEP = 0.5f  // 每次滚动的距离(dp)
    }

    /**
     * Current loop task, replaced on every start and kept so stopCollectiveScroll can remove it
     * from the handler.
     */
    var collectiveScrollRunnable: Runnable? = null
    /**
     * Checked at the top of each tick. A tick that sees true returns without reposting, so
     * clearing the flag alone does not resume movement; startCollectiveScroll must be called
     * again.
     */
    var scrollPaused = false
    /**
     * Scroll ticks, start retries and overlay timers are all posted here, and stopCollectiveScroll
     * wipes every pending post on this handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** True once a scroll loop has been started, until the owner clears it. */
    var isStarted = false

    /** True once a scroll-once run has reached its target distance or the end of every row. */
    var scrollOnceCompleted = false

    /** Distance in px that a scroll-once run covers before it stops. */
    val scrollOnceThreshold: Float
        get() = scrollOnceDistance * 2
    
    // 添加数据加载状态标志
    private var dataLoaded = false

    // 添加scrollOnce模式的滚动计数
    private var scrollOnceDistance = 0f
    /**
     * Pixels moved in the current scroll-once run. It is reset to 0 on each start and compared
     * with scrollOnceDistance * 2.
     */
    private var scrolledDistance = 0f
    var scrollOnceMode = false
    
    // 添加蒙层视图引用
    @JvmField var overlayView: RecyclerView? = null
    
    // 添加数据处理器
    private val helper = GroupBubbleDataSplitter()

    /**
     * The list is resolved on first access and holds two rows. setupRecyclerViews pairs index i
     * with splittedData[i] and gives index 1 a zero start margin, so the order matters.
     */
    val recyclerViews by lazy {
        listOf<RecyclerView>(
            rowsContainer.findViewById(R.id.top_row_recycler), // 第一行
            rowsContainer.findViewById(R.id.middle_row_recycler), // 第二行
        )
    }

    /**
     * Shows a row's speech bubble with the bubble's own entrance animation plus a fade in, or
     * fades it out and hides it once the fade ends. Any running bubble animation is cancelled.
     */
    fun startBubbleAnimation(holder: GroupBubbleAdapter.ViewHolder, show: Boolean) {
        val bubble = holder.speechBubble
        if (show) {
            bubble.alpha = 0f
            bubble.startAnimator(ObjectAnimator.ofFloat(bubble, View.ALPHA, 0f, 1f))
        } else {
            // Both the bubble's animator set and its view property animator are cancelled, so a
            // still-running entrance cannot raise alpha again while the fade-out runs.
            bubble.animatorSet?.cancel()
            bubble.animatorSet = null
            bubble.animate().cancel()
            // GONE is set only in the end action, so the bubble keeps its space until it is fully
            // transparent; cancelling this fade later skips the action and leaves the bubble
            // visible.
            bubble.animate().alpha(0f).withEndAction { bubble.visibility = View.GONE }.start()
        }
    }

    // 展开气泡时的宽度动画：从80dp过渡到原宽度加106dp
    fun playExpandAnimation(holder: GroupBubbleAdapter.ViewHolder, expand: Boolean) {
        if (expand) {
            val startWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics)
            val extraWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, Resources.getSystem().displayMetrics)
            val bubbleView = holder.speechBubble
            // speechBubble.tag must hold the bubble's natural width as a Float, or the cast
            // throws. Sizes use system display metrics: at density 3, start is 240px and extra is
            // 318px, so a tag of 200f animates the width from 240px to 518px.
            val animator = ValueAnimator.ofFloat(startWidth, (bubbleView.tag as Float) + extraWidth)
            animator.addUpdateListener { animation ->
                val params = holder.speechBubble.layoutParams
                params.width = (animation.animatedValue as Float).toInt()
                holder.speechBubble.layoutParams = params
            }
            bubbleView.startAnimator(animator)
        }
    }

    // 从用户列表创建气泡项
    fun createBubbleItems(users: List<SchoolUser>): List<BubbleItem> {
        // The users parameter shadows the constructor list, so callers choose which users to
        // convert. isSelf compares userId as a string against this id.
        val currentUserId = AccountManager.getUserId2()
        // This unattached view only measures: its paint, drawable size, drawable padding and
        // ellipsize width size every item.
        val firemojiView = BubbleTextView(context)

        val beforeShuffle = users.take(5).map { it.userId }
        AppLog.logDebug(TAG, "转换前SchoolUser顺序（前5个）: $beforeShuffle")

        // mapIndexed keeps input order, so the two debug logs list the same users in the same
        // sequence.
        return users.mapIndexed { index, user ->
            val isSelf = user.userId.toString() == currentUserId
            val distance = user.dynamicsInfo ?: ""
            // 从文本中提取表情标识，剩余部分作为显示文本
            val (extractedText, firemojiId) = if (distance.isEmpty()) {
                Pair("", null)
            } else {
                val matchedId = Regex("").find(distance)?.value
                val text = if (matchedId != null) distance.replace(matchedId, "").trim() else distance
                Pair(text, matchedId)
            }
            // The icon allowance applies when an id was found, or when the measuring view already
            // has a start drawable.
            val showFiremoji = !firemojiId.isNullOrEmpty() || firemojiView.compoundDrawables[0] != null
            val textWidth = if(showFiremoji) firemojiView.paint.measureText(extractedText) + firemojiView.drawableSize +
                    firemojiView.drawablePadding else firemojiView.paint.measureText(extractedText)

            // The width is capped at the ellipsize width. For example, text of 150px plus a 40px
            // drawable and 8px padding gives 198px, which stays 198px under a 300px cap.
            val actualWidth = min(textWidth, firemojiView.ellipsizeWidth)

            // id joins userId and list index, so a user listed twice still gets distinct ids.
            // totalWidth adds 80px to the capped width, turning 198 into 278.
            BubbleItem(
                id = "${user.userId}_$index",
                userId = user.userId.toString(),
                avatar = user.headPicUrl ?: "",
                isMe = isSelf,
                bubbleEmoji = firemojiId,
                bubbleText = extractedText,
                calculatedBubbleWidth = actualWidth, // 初始估算宽度
                totalWidth = actualWidth + 80f // 添加padding
            )
        }.also { shuffledItems ->
            val afterShuffle = shuffledItems.take(5).map { it.id }
            AppLog.logDebug(TAG, "转换后BubbleItem顺序（前5个）: $afterShuffle")
        }
    }

    fun createBubbleAdapter(itemSize: Int, items: List<BubbleItem>, defaultExpand : Boolean = true): GroupBubbleAdapter {
        // 创建适配器
        AppLog.logDebug(TAG, "🎨 createBubbleAdapter - items: ${items.size}, itemSize: $itemSize, defaultExpand: $defaultExpand")
        // The items are copied into a new ArrayList, so the adapter does not share the caller's
        // list. itemSize can exceed the list size for scrolling rows.
        return GroupBubbleAdapter(
            context = context,
            items = ArrayList(items),
            itemSize = itemSize,
            defaultExpand = defaultExpand
        )
    }

    private fun setupScrollListeners(rv: RecyclerView) {
        // The listener overrides nothing, so it reacts to no scroll events.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    // 使用新的数据结构设置RecyclerViews
    fun setupRecyclerViews(splittedData: List<GroupBubbleRowData>) {
        AppLog.logDebug(TAG, "🎬 setupRecyclerViewsWithSplittedData - splittedData.size: ${splittedData.size}, recyclerViews.size: ${recyclerViews.size}")
        // Stopping first also drops any delayed overlay hide or start retry left by an earlier
        // call.
        stopCollectiveScroll()
        // 设置每个RecyclerView的适配器
        recyclerViews.forEachIndexed { rowIndex, rv ->
            AppLog.logDebug(TAG, "  📍 Processing RecyclerView[$rowIndex${rv.id}")

            // Rows without matching data are hidden, and data entries past the second row are
            // ignored.
            if (rowIndex < splittedData.size) {
                // 确保RecyclerView可见
                rv.visibility = View.VISIBLE
                rv.alpha = 1f

                // 调用自定义的setUserScrollEnabled方法来禁止用户滑动
                if (rv is NoScrollRecyclerView) {
                    // This applies only to rows of that type; other RecyclerViews keep their
                    // default touch handling.
                    rv.setUserScrollEnabled(false)
                }

                val rowData = splittedData[rowIndex]
                val items = rowData.items
                val needScroll = rowData.needScroll  // 使用新数据结构中的滚动标志
                val scrollOnce = rowData.scrollOnce  // 使用新数据结构中的滚动标志

                AppLog.logDebug(TAG, "    ✅ Setting VISIBLE - items: ${items.size}, needScroll: $needScroll, scrollOnce: $scrollOnce")

                // 第二行的左边距设为0
                if (rowIndex == 1) {
                    val layoutParams = rv.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = 0
                    rv.layoutParams = layoutParams
                }
        
                if (needScroll) {
                    setupScrollListeners(rv)

                    // 设置无限横向滑动
                    rv.layoutManager = InfiniteHorizontalLayoutManager(context)
                    val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
                    val largeItemCount = if (scrollOnce) {
                        // 计算实际需要的重复次数，确保内容足够滚动
                        val targetScrollDistance = screenWidth * 0.9f // 目标滚动距离为屏幕宽度的90%
                        val totalRequiredWidth = targetScrollDistance + screenWidth // 需要总宽度。
                        val contentWidth = rowData.totalWidth // 单次循环的内容宽度
                        // For example, with a 1080px screen the target is 972px and the total is
                        // 2052px. With 600px of content, ceil(3.42) + 4 = 8 repeats, so 5 items
                        // become 40.
                        val repeatTimes = kotlin.math.ceil(totalRequiredWidth / contentWidth).toInt() + 4 // 额外多循环4次确保足够
                        val calculatedItemCount = items.size * repeatTimes
                        
                        AppLog.logDebug(TAG, "    📐 ItemCount calculation:")
                        AppLog.logDebug(TAG, "       Screen width: ${screenWidth}")
                        AppLog.logDebug(TAG, "       Content width: ${contentWidth}px (single loop)")
                        AppLog.logDebug(TAG, "       Target scroll: ${targetScrollDistance.toInt()}px (90% screen)")
                        AppLog.logDebug(TAG, "       Required total width: ${totalRequiredWidth}")
                        AppLog.logDebug(TAG, "       Repeat count: $repeatTimes")
                        AppLog.logDebug(TAG, "       Original items: ${items.size}")
                        AppLog.logDebug(TAG, "       Final itemCount: $calculatedItemCount")
                        AppLog.logDebug(TAG, "       Expected scrollable: ${(totalRequiredWidth - screenWidth).toInt()}")
                        
                        calculatedItemCount
                    } else {
                        // Continuous rows get Int.MAX_VALUE as the item count, so the adapter is
                        // effectively endless.
                        Int.MAX_VALUE
                    }
                    val bubbleAdapter = createBubbleAdapter(largeItemCount, items, false)
                    rv.adapter = bubbleAdapter
                    AppLog.logDebug(TAG, "    🔄 Scroll mode - scrollOnce: $scrollOnce, itemCount: $largeItemCount")
                } else {
                    // Listeners are cleared so a row that scrolled in an earlier setup drops them.
                    rv.clearOnScrollListeners()
                    // 禁用滚动功能 - 使用自定义的NoScrollLinearLayoutManager
                    rv.layoutManager = NoScrollLinearLayoutManager(context)
                    // Static rows use their real item count and keep defaultExpand true.
                    val bubbleAdapter = createBubbleAdapter(items.size, items)
                    rv.adapter = bubbleAdapter
                    AppLog.logDebug(TAG, "    ⏸️ No scroll mode - items: ${items.size}")
                }
    
                AppLog.logDebug(TAG, "    ✓ RecyclerView[$rowIndex] configured successfully")
            } else {
                // 如果没有足够的数据，隐藏这一行
                AppLog.logDebug(TAG, "    ❌ Setting GONE - index >= splittedData.size")
                rv.visibility = View.GONE
                val items = emptyList<BubbleItem>()
                // A hidden row still gets an empty adapter and a non-scrolling manager, so a later
                // tick or layout never finds stale items.
                val bubbleAdapter = createBubbleAdapter(0, items)
                rv.adapter = bubbleAdapter
                rv.layoutManager = NoScrollLinearLayoutManager(context)
                rv.clearOnScrollListeners()
            }
        }
        
        // 标记数据已加载完成
        dataLoaded = true
        
        // 检查是否有任何一行设置了scrollOnce
        scrollOnceMode = splittedData.any { it.scrollOnce }
        // scrollOnceDistance is twice the screen width, and the stop point is twice that again. A
        // 1080px screen therefore stops after 4320px. contentWidth is only logged.
        if (scrollOnceMode) {
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            val contentWidth = splittedData.firstOrNull()?.totalWidth ?: 0f
            // 设置滚动距离为屏幕宽度的2倍
            scrollOnceDistance = screenWidth * 2f
            AppLog.logDebug(TAG, "📏 Scroll once mode: true")
            AppLog.logDebug(TAG, "   Content width: $contentWidth")
            AppLog.logDebug(TAG, "   Screen width: ${screenWidth}")
            AppLog.logDebug(TAG, "   Target scroll distance: ${scrollOnceDistance.toInt()}px (90% of screen width)")
            AppLog.logDebug(TAG, "   滚动策略：滚动屏幕宽度的90%，确保所有气泡完全移出且可达到")
        } else {
            AppLog.logDebug(TAG, "Scroll once mode: false")
        }
        
        // 启动滚动动画 - 在数据加载完成且RecyclerView设置好后开始
        if (splittedData.any { it.needScroll }) {
            // Posting delays the start until the current main-thread message, including this
            // setup, has finished.
            mainHandler.post {
                // 隐藏蒙层并开始集体滚动
                setOverlayVisible(true)
                startCollectiveScroll()
                
                // 动画一个周期后隐藏蒙层
                if (scrollOnceMode) {
                    // In scroll-once mode the overlay is hidden again 32 s later, unless
                    // stopCollectiveScroll removes this post first.
                    mainHandler.postDelayed({
                        setOverlayVisible(true)
                    }, 32000)
                }
            }
        }
    }

    /**
     * true sets the overlay GONE and false makes it VISIBLE; nothing happens while overlayView is
     * null.
     */
    fun setOverlayVisible(isShow : Boolean){
        if(isShow){
            overlayView?.visibility = View.GONE
            return
        }
        overlayView?.visibility = View.VISIBLE
    }
    
    fun startCollectiveScroll() {
        // Retries every 32 ms until setupRecyclerViews sets dataLoaded. Nothing in this class
        // clears the flag, so after one setup this check always passes.
        if (!dataLoaded) {
            AppLog.logInfo(TAG, "Data not loaded yet, delaying auto scroll start")
            mainHandler.postDelayed({
                startCollectiveScroll()
            }, SCROLL_DELAY)
            return
        }

        // Stopping first leaves a single runnable ticking, so the rows cannot move at double
        // speed.
        stopCollectiveScroll()
        isStarted = true
        scrollOnceCompleted = false
        scrolledDistance = 0f  // 重置滚动计数
        AppLog.logDebug(TAG, "Starting new collective scroll, scrollOnceMode: $scrollOnceMode")

        collectiveScrollRunnable = object : Runnable {
            override fun run() {
                try {
                    if (scrollPaused) return
                    
                    // Scroll-once ticks stop after reaching scrollOnceDistance * 2 or when every
                    // visible row can no longer scroll right, and they set scrollOnceCompleted in
                    // both cases.
                    if (scrollOnceMode) {
                        // scrollOnce模式：只滚动指定距离
                        if (scrolledDistance >= scrollOnceDistance * 2) {
                            AppLog.logDebug(TAG, "🎯 Scroll once mode: Reached target distance (${scrolledDistance.toInt()}${scrollOnceDistance.toInt()}px), stop scrolling")
                            scrollOnceCompleted = true
                            return
                        }
                        // 检查是否所有RecyclerView都已经滚动到末尾
                        val allReachedEnd = recyclerViews.all { rv ->
                            if (rv.visibility == View.VISIBLE && rv.adapter != null && rv.adapter!!.itemCount > 0) {
                                !rv.canScrollHorizontally(1) // 1表示向右滚动
                            } else {
                                true // 不可见或无数据的RecyclerView认为已经"完成"
                            }
                        }

                        // Hidden rows, rows without an adapter and empty rows count as finished,
                        // so a run with no visible items ends on its first tick.
                        if (allReachedEnd) {
                            AppLog.logInfo(TAG, "✅ Scroll once completed at ${scrolledDistance.toInt()}px (RecyclerView reached end)")
                            scrollOnceCompleted = true
                            return  // 所有滚动列表都到达末尾时停止
                        }

                        // 使用统一的滚动步长，确保所有RecyclerView同步
                        val scrollStepPx = max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SCROLL_STEP, Resources.getSystem().displayMetrics).roundToInt(), 1)
                        recyclerViews.forEach { rv ->
                            if (rv.visibility == View.VISIBLE && rv.adapter != null && rv.adapter!!.itemCount > 0) {
                                // 所有可见的RecyclerView都参与滚动
                                rv.scrollBy(scrollStepPx, 0)
                            }
                        }

                        // One step is counted per tick, even when a row near its end moves less
                        // than that.
                        scrolledDistance += scrollStepPx
                        
                        // 每滚动100px输出一次进度日志
                        if (scrolledDistance.toInt() % 100 < scrollStepPx) {
                            AppLog.logDebug(TAG, "📍 Scroll progress: ${scrolledDistance.toInt()}${scrollOnceDistance.toInt()}")
                        }
                        
                        // Reposting keeps the loop alive at one step every 32 ms.
                        mainHandler.postDelayed(this, SCROLL_DELAY)
                    } else {
                        // 普通模式：所有需要滚动的RecyclerView以相同速度持续滚动
                        var hasScrollableRecyclerView = false
                        
                        // 使用统一的滚动步长，确保所有RecyclerView同步滚动
                        val scrollStepPx = max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SCROLL_STEP, Resources.getSystem().displayMetrics).roundToInt(), 1)
                        
                        // This mode checks the layout manager rather than visibility, so any row
                        // whose manager reports horizontal scrolling moves.
                        recyclerViews.forEach { rv ->
                            val lm = rv.layoutManager
                            if (lm != null && lm.canScrollHorizontally()) {
                                // 所有可滚动的RecyclerView以相同速度向右滚动（正值=向右滚动）
                                rv.scrollBy(scrollStepPx, 0)
                                hasScrollableRecyclerView = true
                            }
                        }
                        
                        // 如果有可滚动的RecyclerView，继续滚动
                        if (hasScrollableRecyclerView && !scrollPaused) {
                            // The loop ends once no row can scroll or a pause is set, and nothing
                            // here restarts it.
                            mainHandler.postDelayed(this, SCROLL_DELAY)
                        }
                    }
                } catch (e: Exception) {
                    // An exception is logged and skips the repost, which ends the loop.
                    AppLog.logError(TAG, "Error in collectiveScrollRunnable: $e")
                }
            }
        }

        // The first tick is posted rather than run inline, so it executes on the main thread after
        // the caller returns.
        mainHandler.post(collectiveScrollRunnable!!)
    }

    fun stopCollectiveScroll() {
        AppLog.logDebug(TAG, "Stopping collective scroll")
        // 移除所有待处理的滚动任务
        collectiveScrollRunnable?.let {
            // This removes the queued tick so the old runnable cannot fire after a new one starts.
            mainHandler.removeCallbacks(it)
        }
        // 清空所有待处理的消息队列，防止意外触发
        mainHandler.removeCallbacksAndMessages(null)
        collectiveScrollRunnable = null
    }

}
