/*
 * Renders a data-driven list node as a RecyclerView. Each entry of items becomes a child
 * component, either built from the stored NodeBinding or taken from children that were added or
 * copied in, and each view holder clones that child and diffs it again on rebinding. Property
 * application rebuilds the layout manager, adapter, spacing decoration, infinite and auto
 * scrolling, the impression tracker and the throttled on_scroll reporter; applyAllProps always
 * does this, and updateProps does it on structural changes. Infinite mode imitates an endless list
 * with a very large item count and maps every adapter position back to a data index by modulo
 * items.size. Maps keyed by data index link the adapter to exposure tracking, and a main-thread
 * Handler carries the auto-scroll task, which attach/detach and the activity's start/stop gate.
 */
package com.lorvodex.android.sellavel.kitt.component.list

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.internal.ComponentDiffer
import com.lorvodex.android.sellavel.internal.ComponentTreeCreator
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import com.lorvodex.android.sellavel.render.Component
import diff.DataComparator
import app.canvas.dsl.CanvasHost
import app.canvas.dsl.CardData
import app.canvas.list.ScrollIntentInterceptor
import impression.ImpressionHelper
import impression.heightRatio
import impression.widthRatio
import list.DslComponentContainer
import list.ScrollEventErrorMessage
import list.ScrollEventMessage
import list.SetScrollListenerMessage
import list.SnapScrollRunnable
import list.TriggerNullViewMessage
import app.monitor.RenderErrorMonitor
import app.canvas2.DslNodeHost
import app.canvas2.NodeBinding
import org.json.JSONObject
import render.DisplayUtils
import render.TemplateUtils
import render.SafeNumberParser
import canvas.style.EventType
import app.canvas.support.DslLogger
import canvas.trigger.EventTrigger
import kotlin.math.roundToInt

/**
 * List container component whose view is a DslListView. It receives a NodeBinding through
 * bindNode/setData, and as a component container it keys its children by data index instead of
 * keeping them in order.
 */
class DslListLayoutComponent(
    canvasContext: CanvasContext
) : DslLayoutComponent<DslListView>(canvasContext),
    DslNodeHost,
    DslComponentContainer{

    //镜像符节点
    private var dataHolder: NodeBinding? = null

    //当前列表数据
    private var items: List<Any> = emptyList()

    /**
     * 存储ListLayout中每个位置对应的子Component
     * 这允许我们在更新时复用已经创建的子Component
     */
    private val positionComponents = HashMap<Int, DslComponent<View>>()

    /**
     * Children taken from the incoming component during diffUpdate when no NodeBinding is set. On
     * a structural change, updateProps moves them into positionComponents and then empties this
     * map.
     */
    private var cachedComponents = HashMap<Int, DslComponent<View>>()

    /**
     * Recreated by every applyProperties call. While it is still null, autoScrollRunnable and the
     * exposure listener do nothing.
     */
    private var adapter: DslListAdapter? = null

    /**
     * 存储已经曝光过的位置
     */
    private val exposedPositions = HashSet<Int>()

    /**
     * 存储在RecyclerView中可见的子组件引用，用于检查曝光状态
     */
    private val visibleComponents = HashMap<Int, DslComponent<View>>()
    // 列表项间距
    private var itemSpacing: Int = 0

    /**
     * Adds itemSpacing after every item except the last adapter position, along the scroll axis
     * only. In a vertical list with 3 items and itemSpacing 8 px, items 0 and 1 get an 8 px bottom
     * offset and item 2 gets none. In infinite mode the last position is the far end of the very
     * large count, so in practice every item gets the gap.
     */
    private val itemSpaceDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = 0
            outRect.left = 0
            if (orientation == RecyclerView.VERTICAL) {
                outRect.right = 0
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.bottom = 0
                } else {
                    outRect.bottom = itemSpacing
                }
            } else {
                outRect.bottom = 0
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.right = 0
                } else {
                    outRect.right = itemSpacing
                }
            }

        }
    }

    /**
     * Replaced together with the adapter in applyProperties; the auto-scroll task reads the first
     * and last visible positions from it.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Rebuilt by setupExposeTracker on every property pass; the isInitialized checks guard the
     * release of the previous instance and the release in onDestroy.
     */
    private lateinit var exposeTracker: ImpressionHelper<Any>

    // 生命周期
    private var resumed = false
    /**
     * Set by the activity ON_STOP callback and cleared on ON_START, while resumed follows
     * attach/detach. Auto scrolling runs only while resumed is true and stopped is false.
     */
    private var stopped = false
    /**
     * Only autoScrollRunnable is ever posted here, which is why removeCallbacksAndMessages(null)
     * is used to cancel it before each reschedule.
     */
    private val handler = Handler(Looper.getMainLooper())
    // -1 表示不开启自动滚动
    private var autoScrollInterval = -1L
    /**
     * Auto scrolling needs both this flag and a positive autoScrollInterval; either one alone does
     * nothing.
     */
    private var autoScroll = false
    // 无限滚动的起始索引
    private var infiniteStartIndex = 0
    // 是否开启无限滚动
    private var infinite = false
    // 横向滚动还是竖向滚动
    @JvmField
    var orientation: Int = RecyclerView.HORIZONTAL
    // on_scroll 事件上报节流
    private var scrollThrottle: Long = 60L
    /**
     * Time of the last reported scroll in System.currentTimeMillis milliseconds. ScrollReporter
     * reads and updates it to throttle reports.
     */
    private var lastScrollTime: Long = 0
    // 自动滚动
    private val autoScrollRunnable = object : Runnable {
        // Each run checks the state, moves the list by about one item, then reschedules itself
        // after autoScrollInterval. Returning early at the state check ends the chain until
        // attach, ON_START or applyProperties posts the task again.
        override fun run() {
            try {
                // 先检查状态，确保安全
                if (!resumed || stopped || !autoScroll || autoScrollInterval <= 0 || adapter == null || layoutManager == null) {
                    return
                }

                val currentPosition = layoutManager!!.findFirstVisibleItemPosition()
                // When the last completely visible item is the last adapter position, the list
                // jumps to infiniteStartIndex. That index is 0 unless infinite mode has set it.
                val lastVisibleItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                
                // 处理边界情况
                if (lastVisibleItemPosition >= adapter!!.getItemCount() - 1) {
                    // 滚动到起始位置
                    view?.scrollToPosition(infiniteStartIndex)
                } else if (currentPosition != RecyclerView.NO_POSITION) {
                    // Scrolling by the first visible item's bottom (or right) edge, measured from
                    // the list's top (or left), pushes that item out so the next one lands near
                    // the start. For example, a first item whose right edge is at 120 px gives
                    // smoothScrollBy(120, 0).
                    if (orientation == RecyclerView.VERTICAL){
                        val currentView = view?.findViewHolderForAdapterPosition(currentPosition)?.itemView
                        val currentViewBottom = currentView?.bottom ?: 0
                        // A missing view holder yields 0, which still passes this check and
                        // scrolls by nothing.
                        if (currentViewBottom >= 0) {
                            view?.smoothScrollBy(0, currentViewBottom)
                        }
                    } else{
                        val currentView = view?.findViewHolderForAdapterPosition(currentPosition)?.itemView
                        val currentViewRight = currentView?.right ?: 0
                        if (currentViewRight >= 0) {
                            view?.smoothScrollBy(currentViewRight, 0)
                        }
                    }
                }

                // 重新调度下一次滚动
                handler.removeCallbacksAndMessages(null)
                // Clearing the queue just before posting keeps at most one pending run, even if
                // another path posted the task in the meantime.
                handler.postDelayed(this, autoScrollInterval)
            } catch (e: Throwable) {
                // The reschedule sits inside the try, so after a failure the chain stops until
                // something posts the task again.
                DslLogger.error(TAG, e){"autoScrollRunnable异常：${e.message}"}
            }
        }
    }

    /**
     * Added to the AppCompatActivity lifecycle in applyProperties when auto scrolling is on, and
     * removed in onDestroy. It pauses auto scrolling while the activity is stopped.
     */
    private val activityLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onActivityStart() {
            stopped = false
            // Restarting also requires the component to be attached, the same condition attach
            // checks from the other side.
            if (resumed) {
                // 重新开启自动滚动
                if (autoScroll && autoScrollInterval > 0) {
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(autoScrollRunnable, autoScrollInterval)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onActivityStop() {
            stopped = true
            // 清除滚动任务
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * In non-mirror mode the new component's children are set aside in cachedComponents for reuse
     * on the next structural change. In mirror mode the holder and item list are taken over
     * directly, so getOrCreateComponent builds children from the new data.
     */
    override fun diffUpdate(other: Component<*>) {
        val newComponent = other as DslListLayoutComponent
        if(dataHolder == null){
            // 非镜像播放复用子Component
            cachedComponents.clear()
            cachedComponents.putAll(newComponent.positionComponents)
        }else{
            // 镜像播放直接复用holder
            dataHolder = newComponent.dataHolder
            items = newComponent.items
        }

        // The base diff runs last, after this component's holder, items or cache have been
        // updated.
        super.diffUpdate(other)
    }

    /**
     * The first auto-scroll run after attaching comes one full interval later, not immediately.
     */
    override fun attach() {
        super.attach()
        // 重新开启自动滚动
        resumed = true
        if (!stopped) {
            if (autoScroll && autoScrollInterval > 0) {
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(autoScrollRunnable, autoScrollInterval)
            }
        }

    }

    /**
     * Clearing resumed makes any run that is still posted return at its state check; the pending
     * task is also removed.
     */
    override fun detach() {
        super.detach()
        resumed = false
        // 清除滚动任务
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Rebuilds the impression tracker from props. layout_expose_threshold (default 0.01) is the
     * minimum share of the list's own area that must be on screen, and it is not clamped.
     * expose_threshold (default 0.01) is the per-child visible ratio and is clamped into (0, 1]: 0
     * or a negative value becomes 0.01, and 1.5 becomes 1.
     */
    private fun setupExposeTracker(props: Map<String, Any?>) {
        val layoutExposeThreshold = if (props.containsKey("layout_expose_threshold")) {
            SafeNumberParser.safeToFloat(props["layout_expose_threshold"], 0.01f)
        } else {
            0.01f
        }

        // 获取曝光阈值，默认为0.01（保证至少有一点点内容可见就会触发）
        var exposeThreshold = if (props.containsKey("expose_threshold")) {
            SafeNumberParser.safeToFloat(props["expose_threshold"], 0.01f)
        } else {
            0.01f
        }
        
        // 确保阈值在合理范围内
        if (exposeThreshold <= 0f) {
            exposeThreshold = 0.01f
        } else if (exposeThreshold > 1f) {
            exposeThreshold = 1f
        }
        
        // 先释放之前的tracker
        if (this::exposeTracker.isInitialized) {
            exposeTracker.release()
        }
        
        // 创建新的ExposeTracker
        exposeTracker = ImpressionHelper<Any>(view)
        exposeTracker.dwellMillis = 300
        // A child counts as visible only when the list passes the layout threshold and the child's
        // height ratio (vertical) or width ratio (horizontal) reaches exposeThreshold. For
        // example, a 1000×500 list whose visible rect is 1000×250 has areaRatio 0.5, which passes
        // the 0.01 default.
        exposeTracker.visibilityFilter = { _, child ->
            // 获取当前可见区域
            val listView: View = view!!
            val rect = DisplayUtils.sharedRect
            val visible = listView.getLocalVisibleRect(rect)
            val areaRatio = if (ViewCompat.isAttachedToWindow(listView) && listView.visibility == View.VISIBLE && visible) {
                (rect.width() * rect.height()).toFloat() / (listView.width * listView.height).toFloat()
            } else{
                // A detached, non-VISIBLE or fully off-screen list gives ratio 0, so no child
                // exposes while the layout threshold is positive.
                0F
            }
            val layoutExpose = areaRatio >= layoutExposeThreshold

            val isVertical = orientation == RecyclerView.VERTICAL
            // 使用try-catch防止曝光计算出错
            try {
                // If a ratio helper throws, the child is treated as not visible and the tracker
                // keeps running.
                layoutExpose && if (isVertical) heightRatio(child) >= exposeThreshold else widthRatio(child) >= exposeThreshold
            } catch (e: Throwable) {
                false
            }
        }

        // 设置曝光回调
        exposeTracker.listeners.add { viewPosition, _ ->
            try {
                if(this.adapter != null){
                    // Tracker positions are adapter positions; in infinite mode they are folded
                    // back to data indexes. For example, 536870912 with 3 items gives 2, which
                    // matches the keys used in visibleComponents.
                    val position = if(this.infinite) viewPosition.toInt() % items.size else viewPosition.toInt()
                    exposeCell(this, position)
                }
            } catch (e: Throwable) {
                DslLogger.error(TAG, e){"list曝光计算异常：${e.message}"}
                SellaVel.getInstance()
            }
        }
        exposeTracker.bind()
    }

    override fun newView(): DslListView {
        return DslListView(canvasContext.getContext())
    }

    override fun getType(): String {
        return "ListLayout"
    }

    /**
     * Detaches every component currently bound to a view holder, removes its view from whatever
     * parent holds it, then forgets them. positionComponents is left untouched.
     */
    private fun releaseComponents(){
        visibleComponents.values.forEach {visibleComponent->
            val subView = visibleComponent.view
            // 从父容器中移除
            val parent = subView?.parent
            if (subView != null && parent is ViewGroup) {
                parent.removeView(subView)
            }
            visibleComponent.detach()
        }
        visibleComponents.clear()
    }

    /**
     * Rebuilds the whole RecyclerView setup from props. The layout manager and adapter are
     * replaced first, so the item_index, infinite and auto-scroll steps below act on the new ones.
     * items must already hold the data, because both the item_index range check and the infinite
     * start index read its size.
     */
    private fun applyProperties(props: Map<String, Any?>){
        // Any value other than exactly "horizontal", including a missing one, gives a vertical
        // list.
        orientation = if(TemplateUtils.safeToStringEmpty(props["scroll_direction"])!="horizontal")
            RecyclerView.VERTICAL
        else
            RecyclerView.HORIZONTAL

        layoutManager = LinearLayoutManager(canvasContext.getContext(), orientation, false)

        view?.layoutManager = layoutManager
        view?.isNestedScrollingEnabled = TemplateUtils.safeToBoolean(props["nested_scroll_enable"], true)
        adapter = DslListAdapter()
        view?.adapter = adapter

        // List 项间距
        itemSpacing = TemplateUtils.objectToPx(canvasContext, props["item_inset"], 0f).roundToInt()
        // Removing before adding keeps a single copy of the decoration across repeated calls. The
        // decoration reads itemSpacing at layout time, so the new spacing applies to every item.
        view?.removeItemDecoration(itemSpaceDecoration)
        view?.addItemDecoration(itemSpaceDecoration)

        // 滚动到指定位置
        val smoothTo = SafeNumberParser.safeToInt(-1, props["item_index"])
        // Only an index inside the current data is used; the default -1 skips this step. The
        // scroll is posted, so it runs later on the main thread instead of inside this call.
        if (smoothTo >= 0 && smoothTo < items.size) {
            val offset = TemplateUtils.objectToPx(canvasContext, props["item_index_offset"], 0f).roundToInt()
            val scrollAnimation = TemplateUtils.safeToBoolean(props["enable_scroll_animation"], true)
            val listView = view
            if (listView != null) {
                val manager = layoutManager
                if (manager != null) {
                    listView.post(SnapScrollRunnable(scrollAnimation, smoothTo, manager, offset, this, listView))
                }
            }
        }

        // 无限滚动
        infinite = TemplateUtils.safeToBoolean(props["infinite"], false)
        // Places the list about a quarter of the way into the huge adapter range so the user can
        // scroll both ways. With 3 items, Int.MAX_VALUE / 3 / 4 = 178956970, and times 3 that
        // gives 536870910. Because this is a multiple of the data size, the first item shown is
        // data index 0.
        if (infinite && items.isNotEmpty()) {
            // 计算中间位置
            val middlePosition = Int.MAX_VALUE / items.size / 4
            // 从中间开始滚动
            infiniteStartIndex = middlePosition * items.size
            view?.scrollToPosition(infiniteStartIndex)
        }

        // 滚动模式
        view?.disableScroll = TemplateUtils.safeToStringEmpty(props["scroll_mode"]) == "disable"

        // 自动滚动
        autoScrollInterval = SafeNumberParser.safeToLong(-1L, props["auto_scroll_interval"])
        autoScroll = TemplateUtils.safeToBoolean(props["auto_scroll"], false)
        // Auto scrolling also turns off user scrolling. The lifecycle observer is added only when
        // the context is an AppCompatActivity; otherwise only attach/detach gate the task.
        if (autoScroll && autoScrollInterval > 0) {
            view?.disableScroll = true
            // 开启自动滚动
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(autoScrollRunnable, autoScrollInterval)

            // 跟随声明周期
            if (canvasContext.getContext() is AppCompatActivity) {
                (canvasContext.getContext() as AppCompatActivity).lifecycle.addObserver(activityLifecycleObserver)
            }
        }
        
        // 设置曝光追踪器
        setupExposeTracker(props)

        // 滑动拦截，1为横向，2为纵向
        if (TemplateUtils.safeToBoolean(props["touch_intercept"], false)){
            view?.onInterceptTouchEventListener = ScrollIntentInterceptor(if (orientation == RecyclerView.HORIZONTAL) 1 else 2)
        }

        // 滚动事件节流
        scrollThrottle = SafeNumberParser.safeToLong(60L, props["scroll_throttle"])
        // 上报滚动参数
        scrollReporter?.let { view?.removeOnScrollListener(it) }
        // 自动滚动模式下不设置ScrollListener
        if (!autoScroll) {
            // The previous reporter is removed on each pass. A new one is installed only when auto
            // scrolling is off and the node has on_scroll actions; "on_scroll" is passed as the
            // custom name only when fromType resolves to CUSTOM_EVENT.
            val scrollEventType = EventType.fromType("on_scroll")
            val bindEvent = getActions(scrollEventType, if (scrollEventType != EventType.CUSTOM_EVENT) "" else "on_scroll")
            if (!bindEvent.isNullOrEmpty()) {
                DslLogger.debug(TAG, null, SetScrollListenerMessage)
                scrollReporter = ScrollReporter(this)
                view?.addOnScrollListener(scrollReporter!!)
            }
        }
    }

    /**
     * Takes over the other component's data and holder. Children are copied only in non-mirror
     * mode; with a holder, getOrCreateComponent builds them on demand from the data.
     */
    override fun copyState(other: DslComponent<View>) {
       val o = other as DslListLayoutComponent
        items = o.items
        dataHolder = o.dataHolder
        positionComponents.clear()
        if(dataHolder == null){
            positionComponents.putAll(o.positionComponents)
        }
    }

    /**
     * Children are stored by index, overwriting any earlier child at that index, and their parent
     * link is cleared.
     */
    override fun addChild(index: Int, child: Component<*>) {
        child.parent = null
        @Suppress("UNCHECKED_CAST")
        positionComponents[index] = child as DslComponent<View>
    }

    /**
     * Walks keys from 0 up to the map size, so only a run of indexes starting at 0 is returned.
     * With keys {0, 1, 5} the loop covers 0..2 and yields children 0 and 1.
     */
    override fun getComponents(): ArrayList<DslComponent<View>> {
        return arrayListOf<DslComponent<View>>().apply {
            for (index in 0 until positionComponents.size) {
                val component = positionComponents[index]
                if (component != null) {
                    add(component)
                }
            }
        }
    }

    /**
     * Returns the components currently bound to view holders, walking visibleComponents the same
     * way, so only consecutive data indexes from 0 are included.
     */
    override fun getHeaderComponents(): ArrayList<DslComponent<View>> {
        return arrayListOf<DslComponent<View>>().apply {
            for (index in 0 until visibleComponents.size) {
                val component = visibleComponents[index]
                if (component != null) {
                    add(component)
                }
            }
        }
    }

    /**
     * Packs host, payload, timestamp and props into a new NodeBinding and stores it. This switches
     * the component into mirror mode for diffUpdate, copyState and updateProps.
     */
    override fun bindNode(children: List<Any>, props: Map<String, Any>, host: CardData?, payload: Any?,cardProductUUId: String,cardVersion: String, timestamp: Long) {
        val nodeBinding = NodeBinding()
        nodeBinding.host = host
        nodeBinding.payload = payload
        nodeBinding.timestamp = timestamp
        nodeBinding.props = props
        setData(nodeBinding)
    }

    /**
     * Chooses between a full rebuild and a light refresh. A change to spacing, direction, auto
     * scroll, interval or infinite counts as structural, and so does foreach_data changing content
     * or either side not being a list.
     */
    override fun updateProps(keyPath: List<String>, next: Map<String, Any?>, prev: Map<String, Any?>) {
        super.updateProps(keyPath, next, prev)
        // 判断元素结构节点变化，如果变化，在snapshot中清除
        var structureChange = false
        for (path in keyPath) {
            when (path) {
                "item_inset", "scroll_direction", "auto_scroll", "auto_scroll_interval", "infinite" -> {
                    // 如果以上属性发生变化，清除snapshot
                    if (prev[path] != next[path]) {
                        structureChange = true
                    }
                }
                "foreach_data" -> {
                    val oldList = prev[path]
                    val newList = next[path]
                    if (oldList is List<*> && newList is List<*>) {
                        if (!DataComparator.listEquals(oldList, newList)) {
                            structureChange = true
                        }
                    } else {
                        // This branch is also taken when both values are null, so a foreach_data
                        // key without list values on both sides always forces a rebuild.
                        structureChange = true
                    }
                }
            }
        }
        
        // Structural path: bound components are released and the exposure history is dropped. In
        // non-mirror mode the children saved by diffUpdate become the position children, and then
        // applyProperties builds a new adapter around them.
        if (structureChange) {
            // 1. 释放所有现有组件
            releaseComponents()
            
            // 2. 清除曝光状态
            exposedPositions.clear()
            
            // 3. 清除缓存
            positionComponents.clear()
            if(dataHolder == null){
                positionComponents.putAll(cachedComponents)
                cachedComponents.clear()
            }

            applyProperties(next)

        }else{

            // Light path: the exposure history is reset and the tracker rebuilt so items can
            // expose again. The list then jumps back to its start (or the infinite start index)
            // and rebinds all holders.
            exposedPositions.clear()

            // 重新设置曝光追踪器
            setupExposeTracker(next)

            //刷新数据
            val listAdapter = adapter
            // Nothing is scrolled or rebound while the adapter is missing or empty.
            if(listAdapter != null && listAdapter.itemCount>0){
                if(infinite && items.isNotEmpty()){
                    // 计算中间位置
                    val middlePosition = Int.MAX_VALUE / items.size / 4
                    // 从中间开始滚动
                    infiniteStartIndex = middlePosition * items.size
                    view?.scrollToPosition(infiniteStartIndex)
                }else{
                    view?.scrollToPosition(0)
                }
                adapter?.notifyDataSetChanged()
            }

            // 滚动模式
            if(keyPath.contains("scroll_mode")){
                view?.disableScroll = TemplateUtils.safeToStringEmpty(next["scroll_mode"]) == "disable"
            }


        }

    }

    override fun applyAllProps(props: Map<String, Any?>) {
        super.applyAllProps(props)
        applyProperties(props)
    }

    /**
     * Tears down what applyProperties set up, in this order: the lifecycle observer, the tracker,
     * the pending auto-scroll task and the scroll listener. It then releases the bound components.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityLifecycleObserver.let {
            if (canvasContext.getContext() is AppCompatActivity) {
                (canvasContext.getContext() as AppCompatActivity).lifecycle.removeObserver(it)
            }
        }
        if (this::exposeTracker.isInitialized) {
            exposeTracker.release()
        }
        // 取消自动滚动任务
        handler.removeCallbacksAndMessages(null)
        scrollReporter?.let{view?.removeOnScrollListener(it)}
        scrollReporter = null
        releaseComponents()
    }

    /**
     * Called by bindNode; any non-null binding puts the component in mirror mode.
     */
    fun setData(binding: NodeBinding) {
        dataHolder = binding
    }

    /** Sends the list's on_scroll actions, each with the scroll data of this report. */
    fun onScrollEvent(scrollEventData: JSONObject) {
        // Does nothing when there are no on_scroll actions. Only the first action is dispatched
        // with the final flag set to true.
        val actions = getActions(EventType.CUSTOM_EVENT, "on_scroll") ?: return
        actions.forEachIndexed { index, action ->
            actionDispatcher?.onEvent(view, action, EventType.CUSTOM_EVENT, scrollEventData, index == 0)
        }
    }

    override fun getNodeBinding(): NodeBinding? {
        return dataHolder
    }

    override fun getItems(): List<Any> {
        return items
    }

    /**
     * Replaces the data only and rebinds nothing; the adapter shows it after the next
     * notifyDataSetChanged or the rebuild in updateProps.
     */
    override fun setItems(list: List<Any>) {
        items = list
    }

    companion object {
        private const val TAG = "DslListLayoutComponent"

        /**
         * 获取或者创建列表子组件
         */
        private fun getOrCreateComponent(
            listLayout: DslListLayoutComponent,
            index: Int
        ): DslComponent<View>?{
            // 尝试从缓存中获取组件
            val component = listLayout.positionComponents[index]
            // A cached child, from addChild, copyState or an earlier call, is used before anything
            // is built from the binding.
            if (component != null) return component

            // 检查是否可以创建组件
            val dataHolder = listLayout.dataHolder
            // Building needs a holder, an index inside items, host attributes and non-empty props.
            // Otherwise the caller gets null and onBindViewHolder leaves the holder as it is.
            if(dataHolder == null
                || index < 0
                || index >= listLayout.items.size
                || dataHolder.host!!.attributes == null
                || dataHolder.props.isEmpty()){
                // 无法创建组件，返回null
                return null
            }

            // 创建新组件
            val clone = ComponentTreeCreator(
                listLayout.canvasContext,
                listLayout.canvasContext.getComponentFactory()
            ).createDslComponent(
                dataHolder.host, dataHolder.props, listLayout.items[index],
                index, dataHolder.payload, dataHolder.timestamp,
                listLayout.parent!=null) as? DslComponent<View>
            // 缓存组件
            clone?.also {
                // Caching by data index means each item's component is created once; in infinite
                // mode every repeat of that item shares it.
                listLayout.positionComponents[index] = clone
            }

            return clone
        }

        /**
         * Runs on each tracker callback for a data index. expose(true) is called only the first
         * time a position is seen since exposedPositions was last cleared. on_cell_expose actions
         * are dispatched on every callback while the component has a view.
         */
        private fun exposeCell(listLayout: DslListLayoutComponent, position: Int) {

            // 使用组件的visibleComponents来访问组件
            val component = listLayout.visibleComponents[position] ?: return
            // 标记为已曝光
            if (!listLayout.exposedPositions.contains(position)) {
                listLayout.exposedPositions.add(position)

                // 触发曝光表达式计算
                component.expose(true)
            }

            // 触发on_cell_expose事件
            val actions = component.getActions(EventType.ON_CELL_EXPOSE, "")
            if(!actions.isNullOrEmpty() && component.view != null){
                for (action in actions) {
                    val dispatcher = component.actionDispatcher
                    if (dispatcher != null) {
                        dispatcher.onEvent(
                            component.view,
                            action,
                            EventType.ON_CELL_EXPOSE,
                            null,
                            true
                        )
                    }
                }
            }
        }
    }

    private inner class DslListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // Infinite mode uses the largest multiple of items.size that fits in an Int; for
            // example, 3 items give 3 × 715827882 = 2147483646.
            return if(infinite && items.isNotEmpty()){
                val bestCount =  Int.MAX_VALUE / items.size
                items.size * bestCount
            }else items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DslListViewHolder(parent.context)
        }

        /**
         * Binds the data item at the folded position, and each holder owns its own clone of that
         * position's component. On the first bind the clone gets a view, its data and attach. On
         * later binds the component for the new position is diffed into the existing clone instead
         * of creating new views.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as DslListViewHolder
            try{
                // 获取或创建对应位置的组件
                val component = getOrCreateComponent(this@DslListLayoutComponent, if(infinite) position % items.size else position)
                if (component != null) {
                    if(holder.component==null){
                        // 复制子组件并初始化
                        holder.component = ComponentTreeCreator.ComponentCloner.cloneComponent(component, null) as? DslComponent<View>
                    }
                    val targetComponent = holder.component
                    if(targetComponent!=null){
                        if (targetComponent.view == null) {
                            // 创建视图
                            CanvasTreeRenderer.ViewFactory.createView(targetComponent, null, null)
                            targetComponent.bindViewData()
                            targetComponent.attach()
                        }
                        else{
                            // For a recycled holder, diffing carries the new item's component into
                            // the clone that already owns the holder's views.
                            ComponentDiffer.diff(component, targetComponent)
                        }

                        // 将渲染器的资源缓存应用到子组件树
                        val canvasContext = targetComponent.canvasContext
                        // Every entry of the host renderer's resource cache is pushed down the
                        // child's tree on each bind.
                        var styleIcons = (canvasContext as? CanvasHost)?.renderer?.resourceCache

                        if (styleIcons != null) {
                            for ((key, value) in styleIcons) {
                                targetComponent.applyToTree(key, value)
                            }
                        }
                        holder.bindComponent(targetComponent)
                        // 添加到可见组件映射，用于曝光跟踪
                        visibleComponents[if(infinite) position % items.size else position] = targetComponent
                    }
                }
            }catch (e: Throwable){
                // Binding failures are caught and reported with code -1015 under this node's info
                // name and version, so the exception does not reach the RecyclerView.
                RenderErrorMonitor.reportErrorWithTags(
                    info.name, info.version,
                    -1015, "ListLayout渲染子视图失败｜${e.message}",
                    e
                )
                SellaVel.getInstance()
            }
        }
    }

    /**
     * Holds one cloned component; its item view is a ComponentFrameLayout that measures that
     * component itself.
     */
    private inner class DslListViewHolder constructor(context: Context) : RecyclerView.ViewHolder(
        ComponentFrameLayout(context)
    ) {
        private val container = itemView as ComponentFrameLayout

        var component: DslComponent<View>? = null

        /**
         * Sizes the row to its content along the scroll axis and to the list across it. A
         * horizontal row wraps its width unless the child's layoutWidth is MATCH_PARENT, and a
         * vertical row wraps its height the same way; the cross axis is always MATCH_PARENT.
         */
        fun bindComponent(component: DslComponent<View>) {
            val width: Int = if (orientation == RecyclerView.HORIZONTAL
                && component.getStyleParams().layoutWidth != ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            val height: Int = if (orientation == RecyclerView.VERTICAL
                && component.getStyleParams().layoutHeight != ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            container.layoutParams = ViewGroup.LayoutParams(width, height)
            this.component = component
            val c = component
            // Without a view, only the size and the component reference are updated, and the
            // container keeps its previous child.
            val view = c.view ?: return

            // 为每次屏内复用的时候进行一次赋值
            container.component = component
            val style = c.getStyleParams()
            val lp = FrameLayout.LayoutParams(
                style.layoutWidth,
                style.layoutHeight
            )
            // When the view's parent is not container.rootView, the view is removed from its
            // current parent and becomes the container's only child. Otherwise only its layout
            // params are refreshed from the style.
            if (view.parent != container.rootView) {
                // 如果已经有父控件了，尝试安全移除
                val parent = (view.parent as? ViewGroup)
                parent?.let {
                    parent.removeView(view)
                }
                container.removeAllViews()
                container.addView(view, lp)
            } else {
                view.layoutParams = lp
            }

        }
    }

    /**
     * Row container that measures and lays out its component before FrameLayout measures itself,
     * turning the row's measure specs into specs for the component.
     */
    private inner class ComponentFrameLayout constructor(context: Context) : FrameLayout(context) {
        var component: DslComponent<View>? = null
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val c = component
            if (c != null) {
                val irRootView = c

                // 获取父容器的实际尺寸约束
                val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
                val parentWidthMode = View.MeasureSpec.getMode(widthMeasureSpec)
                val parentHeightMode = View.MeasureSpec.getMode(heightMeasureSpec)
                var measuredWidth: Int
                var measuredHeight: Int
                var widthMode: Int
                var heightMode: Int
                // Width is set to the parent size when the child matches parent or the list is
                // vertical, as long as the parent offers a positive size. Otherwise it follows the
                // usual child-spec rules: with parent AT_MOST 1080, a child width of 150 gives 150
                // EXACTLY, WRAP_CONTENT gives 1080 AT_MOST, and any other negative value gives 0
                // UNSPECIFIED.
                if ((irRootView.getStyleParams().layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT || orientation == RecyclerView.VERTICAL) && parentWidth > 0) {
                    // 子组件MATCH_PARENT或纵向列表时，宽度撑满父容器
                    measuredWidth = parentWidth
                    widthMode = View.MeasureSpec.EXACTLY
                } else {
                    // 按父容器约束计算子组件的测量规格
                    val childWidth = irRootView.getStyleParams().layoutWidth
                    measuredWidth = maxOf(0, parentWidth)
                    when (parentWidthMode) {
                        View.MeasureSpec.EXACTLY -> when {
                            childWidth >= 0 -> {
                                measuredWidth = childWidth
                                widthMode = View.MeasureSpec.EXACTLY
                            }
                            childWidth == ViewGroup.LayoutParams.MATCH_PARENT -> widthMode = View.MeasureSpec.EXACTLY
                            childWidth == ViewGroup.LayoutParams.WRAP_CONTENT -> widthMode = View.MeasureSpec.AT_MOST
                            else -> {
                                measuredWidth = 0
                                widthMode = View.MeasureSpec.UNSPECIFIED
                            }
                        }

                        View.MeasureSpec.AT_MOST -> when {
                            childWidth >= 0 -> {
                                measuredWidth = childWidth
                                widthMode = View.MeasureSpec.EXACTLY
                            }
                            childWidth == ViewGroup.LayoutParams.MATCH_PARENT
                                    || childWidth == ViewGroup.LayoutParams.WRAP_CONTENT -> widthMode = View.MeasureSpec.AT_MOST
                            else -> {
                                measuredWidth = 0
                                widthMode = View.MeasureSpec.UNSPECIFIED
                            }
                        }

                        View.MeasureSpec.UNSPECIFIED -> when {
                            childWidth >= 0 -> {
                                measuredWidth = childWidth
                                widthMode = View.MeasureSpec.EXACTLY
                            }
                            childWidth == ViewGroup.LayoutParams.MATCH_PARENT
                                    || childWidth == ViewGroup.LayoutParams.WRAP_CONTENT -> widthMode = View.MeasureSpec.UNSPECIFIED
                            else -> {
                                measuredWidth = 0
                                widthMode = View.MeasureSpec.UNSPECIFIED
                            }
                        }

                        else -> {
                            measuredWidth = 0
                            widthMode = View.MeasureSpec.UNSPECIFIED
                        }
                    }
                }
                // Height follows the width rules with the axes swapped, so a horizontal list gives
                // every row the full parent height, for example 200 EXACTLY for a 200 px parent
                // spec.
                if ((irRootView.getStyleParams().layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT || orientation == RecyclerView.HORIZONTAL) && parentHeight > 0) {
                    // 子组件MATCH_PARENT或横向列表时，高度撑满父容器
                    measuredHeight = parentHeight
                    heightMode = View.MeasureSpec.EXACTLY
                } else {
                    val childHeight = irRootView.getStyleParams().layoutHeight
                    measuredHeight = maxOf(0, parentHeight)
                    when (parentHeightMode) {
                        View.MeasureSpec.EXACTLY -> when {
                            childHeight >= 0 -> {
                                measuredHeight = childHeight
                                heightMode = View.MeasureSpec.EXACTLY
                            }
                            childHeight == ViewGroup.LayoutParams.MATCH_PARENT -> heightMode = View.MeasureSpec.EXACTLY
                            childHeight == ViewGroup.LayoutParams.WRAP_CONTENT -> heightMode = View.MeasureSpec.AT_MOST
                            else -> {
                                measuredHeight = 0
                                heightMode = View.MeasureSpec.UNSPECIFIED
                            }
                        }

                        View.MeasureSpec.AT_MOST -> when {
                            childHeight >= 0 -> {
                                measuredHeight = childHeight
                                heightMode = View.MeasureSpec.EXACTLY
                            }
                            childHeight == ViewGroup.LayoutParams.MATCH_PARENT
                                    || childHeight == ViewGroup.LayoutParams.WRAP_CONTENT -> heightMode = View.MeasureSpec.AT_MOST
                            else -> {
                                measuredHeight = 0
                                heightMode = View.MeasureSpec.UNSPECIFIED
                            }
                        }

                        View.MeasureSpec.UNSPECIFIED -> when {
                            childHeight >= 0 -> {
                                measuredHeight = childHeight
                                heightMode = View.MeasureSpec.EXACTLY
                            }
                            childHeight == ViewGroup.LayoutParams.MATCH_PARENT
                                    || childHeight == ViewGroup.LayoutParams.WRAP_CONTENT -> heightMode = View.MeasureSpec.UNSPECIFIED
                            else -> {
                                measuredHeight = 0
                                heightMode = View.MeasureSpec.UNSPECIFIED
                            }
                        }

                        else -> {
                            measuredHeight = 0
                            heightMode = View.MeasureSpec.UNSPECIFIED
                        }
                    }
                }

                val realMeasureWidthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, widthMode)
                val realMeasureHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, heightMode)

                // 测量规格变化，或标记位0x20与0x40未同时置位时，重新测量并布局
                val measureNeed = realMeasureWidthSpec != c.frame.measuredWidth || realMeasureHeightSpec != c.frame.measuredHeight
                // When this condition is false, the component keeps its previous measurement and
                // layout.
                if ((c.flags and 0x20) == 0 || (c.flags and 0x40) == 0 || measureNeed) {
                    irRootView.measure(realMeasureWidthSpec, realMeasureHeightSpec)
                    irRootView.layout(0, 0, irRootView.measuredWidth, irRootView.measuredHeight)
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Throttled on_scroll reporter. A report goes out when scrollThrottle is 0 or less, when at
     * least scrollThrottle ms have passed since the last report, or when the list cannot scroll
     * further in one direction. With the default 60 ms, scrolls at 1000 ms and 1040 ms give one
     * report unless the second is at an edge.
     */
    private inner class ScrollReporter(private val listLayout: DslListLayoutComponent) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val currentTime = System.currentTimeMillis()
            val hasScrollEnded = if (orientation == RecyclerView.VERTICAL) {
                !recyclerView.canScrollVertically(-1) || !recyclerView.canScrollVertically(1)
            } else {
                !recyclerView.canScrollHorizontally(-1) || !recyclerView.canScrollHorizontally(1)
            }
            val shouldReport = scrollThrottle <= 0 || (currentTime - lastScrollTime >= scrollThrottle) || hasScrollEnded
            if (!shouldReport) return
            // The timestamp is updated before the view check, so a report dropped for a missing
            // view still restarts the throttle window.
            lastScrollTime = currentTime
            try {
                if (listLayout.view == null) {
                    DslLogger.error(TAG, null, TriggerNullViewMessage)
                    return
                }
                // 获取当前滚动偏移量
                val offsetX = recyclerView.computeHorizontalScrollOffset().toFloat()
                val offsetY = recyclerView.computeVerticalScrollOffset().toFloat()

                // 获取子组件尺寸(总内容区域)
                val contentWidth = recyclerView.computeHorizontalScrollRange().toFloat()
                val contentHeight = recyclerView.computeVerticalScrollRange().toFloat()

                // 获取滚动容器尺寸
                val layoutWidth = recyclerView.width.toFloat()
                val layoutHeight = recyclerView.height.toFloat()

                // 构建事件数据对象
                val scrollEventData = JSONObject()
                scrollEventData.put("offset_x", offsetX)
                scrollEventData.put("offset_y", offsetY)
                scrollEventData.put("content_width", contentWidth)
                scrollEventData.put("content_height", contentHeight)
                scrollEventData.put("layout_width", layoutWidth)
                scrollEventData.put("layout_height", layoutHeight)

                // 发射滚动事件
                DslLogger.debug(TAG, null, ScrollEventMessage(scrollEventData))

                // 直接调用DslListLayoutComponent的方法
                listLayout.onScrollEvent(scrollEventData)
            } catch (e: Throwable) {
                DslLogger.error(TAG, e, ScrollEventErrorMessage(e))
            }
        }
    }

    /**
     * Created in applyProperties only when on_scroll actions exist and auto scrolling is off. It
     * is removed from the view before being replaced and in onDestroy.
     */
    private var scrollReporter: ScrollReporter? = null

}
