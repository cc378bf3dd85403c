/*
 * Renders a page-layout node as a ViewPager2 whose pages are child components. The children are
 * either handed in through addChild or built lazily from a NodeBinding template plus a list of
 * page items. applyAllProps installs the page-change callback and a fresh adapter. The adapter
 * maps pager positions to real item indexes, gives each holder a clone of the matching template,
 * creates or diffs the clone's view, and records it in attachedComponents by real index. The
 * callback reads attachedComponents to fire exposure events and repaints the indicator dots. In
 * infinite mode one padding page sits at each end, and the pager jumps back to the matching real
 * page once scrolling stops.
 */
package com.lorvodex.android.sellavel.kitt.component.pagelayout

import app.canvas.action.ActionHandler
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.canvas.dsl.CanvasHost
import app.canvas.dsl.CardData
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.CanvasTreeRenderer
import com.lorvodex.android.sellavel.internal.ComponentDiffer
import com.lorvodex.android.sellavel.internal.ComponentTreeCreator
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import com.lorvodex.android.sellavel.render.Component
import dsl.DslKittUtils
import canvas.style.EventType
import factory.ExceptionWrapper
import app.monitor.RenderErrorMonitor
import app.canvas2.DslNodeHost
import app.canvas2.NodeBinding
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import render.safeToBoolean
import render.TemplateUtils.safeToStringEmpty

/**
 * 支持dsl节点的PageLayout组件
 */
class DslPageLayoutComponent(canvasContext: CanvasContext) :
        DslLayoutComponent<ViewPager2>(canvasContext), DslNodeHost {
    /**
     * DEFAULT_INDEX is the first real page; in infinite mode the pager starts one position later,
     * at DEFAULT_INDEX + 1, because position 0 is a padding page.
     */
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * 统一处理页面曝光逻辑
         *
         * @param pageLayout 页面布局组件
         * @param component 子组件
         * @param position 页面位置
         */
        @JvmStatic
        fun notifyPageExposed(
                pageLayout: DslPageLayoutComponent,
                component: DslComponent<View?>,
                position: Int
        ) {
            // expose(true) fires once per position until exposedPages is cleared by applyAllProps
            // or diffUpdate, while ON_PAGE_EXPOSE actions are dispatched on every call, that is,
            // on every selection of the page.
            if (!pageLayout.exposedPages.contains(position)) {
                pageLayout.exposedPages.add(position)
                component.expose(true)
            }
            // Actions are dispatched only when the component has a view; when its actionDispatcher
            // is null the actions are skipped.
            val actions = component.getActions(EventType.ON_PAGE_EXPOSE, "")
            if (actions?.isNotEmpty() == true && component.view != null) {
                for (action in actions) {
                    val dispatcher = component.actionDispatcher
                    if (dispatcher != null) {
                        dispatcher.onEvent(
                                component.view!!,
                                action,
                                EventType.ON_PAGE_EXPOSE,
                                null,
                                true
                        )
                    }
                }
            }
        }
    }

    /**
     * Template components keyed by real page index, filled by addChild or lazily by
     * onBindViewHolder. They are never shown themselves; each holder shows a clone of one.
     */
    private val childComponents = hashMapOf<Int, DslComponent<View?>>()
    /**
     * A non-null binding means pages are built from the template for each entry of pageItems; null
     * means pages come from childComponents filled by addChild.
     */
    private var pageData: NodeBinding? = null
    var indicatorTag = ""
    private var viewPagerAdapter: DslViewPagerAdapter? = null
    private var infinite: Boolean = false

    // 标记指示器组件是否已加载
    var indicatorReady = false

    /**
     * Resolved lazily on the first page selection by looking up indicatorTag through the renderer.
     */
    var indicatorComponent: DslPageIndicatorViewComponent? = null
    @JvmField
    val attachedComponents = hashMapOf<Int, DslComponent<View?>>()
    /**
     * Real indexes whose component has already received expose(true).
     */
    private val exposedPages = hashSetOf<Int>()
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            viewPagerAdapter
                    ?: return
            val itemCount = viewPagerAdapter?.itemCount ?: 0
            // Infinite wrap example with 3 items, so itemCount is 5: resting on position 4 (the
            // copy of item 0) jumps to 1, and resting on position 0 (the copy of item 2) jumps to
            // 3, which is itemCount - 2. The jump is posted and unanimated, so it lands after the
            // current scroll settles.
            if (infinite && state == ViewPager2.SCROLL_STATE_IDLE) {
                if (view?.currentItem == itemCount - 1) {
                    view?.post(Runnable { view?.setCurrentItem(1, false) })
                } else if (view?.currentItem == 0) {
                    view?.post(Runnable { view?.setCurrentItem(itemCount - 2, false) })
                }
            }
        }

        /**
         * This callback is invoked when a new page becomes selected. ``position`` is the index of the
         * position that has been selected.
         *
         * @param position Position index of the new selected page.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // No adapter means applyAllProps has not run yet, so there are no pages to handle.
            viewPagerAdapter ?: return

            // 确保indicatorComponent已初始化
            if (!indicatorReady) {
                val canvasHost = canvasContext as? CanvasHost

                val renderer = canvasHost?.renderer
                // With a root tree the lookup is immediate and indicatorReady is set. Otherwise
                // only a 20 ms delayed lookup is scheduled and indicatorReady stays false, so
                // later selections retry; the delayed result is not seen by this call's dot
                // update.
                if (renderer?.rootTree != null) {
                    // 根树已构建，可以安全查找指示器组件
                    indicatorComponent = renderer.findComponent(indicatorTag) as DslPageIndicatorViewComponent?
                    indicatorReady = true
                } else {
                    // 延迟查找指示器组件
                    MainThreadDispatcher.postToMainThreadDelayed({
                        indicatorComponent = renderer?.findComponent(indicatorTag) as? DslPageIndicatorViewComponent
                    }, 20)
                }
            }
            // In infinite mode padding pages map to the real item they copy, so exposure and the
            // dots use item indexes, not pager positions.
            val realPosition = viewPagerAdapter?.toRealPosition(position) ?: position
            // 通知指示器组件更新选中状态
            val indicator = indicatorComponent
            if (indicator != null) {
                try {
                    val selectedIndex = indicator.selectedIndex
                    // Repaints only the two dots that change. Example: selectedIndex 0,
                    // realPosition 2, 3 dots: dot 0 gets the unselected colour or image,
                    // selectedIndex becomes 2, and dot 2 gets the selected one. A colour wins over
                    // an image source when both are set.
                    if (realPosition != selectedIndex && realPosition >= 0) {
                        val dots = indicator.dots
                        if (realPosition < dots.size) {
                            val unselectedColor = indicator.unselectedColor
                            if (unselectedColor != null) {
                                dots[selectedIndex].background = ColorDrawable(unselectedColor)
                            } else {
                                indicator.loadDotImage(dots[selectedIndex], indicator.unselectedSrc)
                            }
                            indicator.selectedIndex = realPosition
                            val selectedColor = indicator.selectedColor
                            if (selectedColor != null) {
                                indicator.dots[realPosition].background = ColorDrawable(selectedColor)
                            } else {
                                indicator.loadDotImage(indicator.dots[realPosition], indicator.selectedSrc)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Indicator errors are logged, not rethrown; with logging enabled the task
                    // runs in the background, otherwise it is invoked at once.
                    val logTask = DslLogger.DslErrorTask("DslPageIndicatorViewComponent", e, ExceptionWrapper(e))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }
            }

            // 获取当前选中页面的子组件并添加曝光事件
            val component = attachedComponents[realPosition]
            // The page can be selected before onBindViewHolder records its clone, so the lookup is
            // retried once after 20 ms; if it is still absent, that selection sends no exposure.
            if (component == null) {
                MainThreadDispatcher.postToMainThreadDelayed({
                    attachedComponents[realPosition]?.let {
                        notifyPageExposed(this@DslPageLayoutComponent, it, realPosition)
                    }
                }, 20)

            } else
                notifyPageExposed(this@DslPageLayoutComponent, component, realPosition)

        }
    }
    private var pageItems: List<Any> = emptyList()
    /**
     * Detaches the shown clones and forgets exposures before taking over the new component's
     * content. The branch tests this instance's pageData: without one, the new component's
     * addChild children are copied; with one, its binding and items are adopted. super.diffUpdate
     * runs last, after the state is replaced.
     */
    override fun diffUpdate(newComponent: Component<*>?){
        clearChildComponents()
        exposedPages.clear()
        childComponents.clear()
        if (pageData == null) {
            childComponents.putAll((newComponent as DslPageLayoutComponent).childComponents)
        } else {
            this.pageData = (newComponent as DslNodeHost).getNodeBinding()
            this.pageItems = (newComponent).getItems()
        }
        super.diffUpdate(newComponent)

    }


    /**
     * A missing indicator_tag becomes an empty string, and a missing infinite flag becomes false.
     */
    override fun applyProps(attrs: Map<String, Any?>, ignoredStyleNames: Set<String>) {
        indicatorTag = safeToStringEmpty(attrs["indicator_tag"])
        infinite = safeToBoolean(attrs["infinite"], false)
    }

    override fun detach() {
        super.detach()
        // Under the render config named "search_trending_starter", detach leaves the page clones
        // attached and in their frames; every other config tears them down.
        if (canvasContext.getRenderConfig().name != "search_trending_starter")
            clearChildComponents()
    }

    private fun clearChildComponents() {
        // Each shown clone is pulled out of its parent view and then detached. Emptying the map
        // means onPageSelected finds no page until pages are bound again.
        attachedComponents.values.forEach{component:DslComponent<View?> ->
            val childView = component.view
            val parent = childView?.parent
            if (childView != null && parent is ViewGroup)
                parent.removeView(childView)
            component.detach()
        }
        attachedComponents.clear()
    }

    override fun getType(): String {
        return "PageLayout"
    }

    override fun addChild(index: Int, child: Component<*>) {
        // 对于PageLayout组件，子组件不需要添加到视图树中
        // 它们将在ViewPager2的Adapter中创建和管理
        // 但我们需要保存子组件引用以便后续使用
        child.parent = null
        childComponents[index] = child as DslComponent<View?>
    }

    override fun newView(): ViewPager2 {
        return ViewPager2(canvasContext.getContext())
    }

    /**
     * Packs the host card data, item payload, timestamp and props into a new NodeBinding,
     * switching the layout to template mode; the page items arrive separately through setItems.
     */
    override fun bindNode(
            children: List<Any?>,
            props: Map<String?, Any?>,
            attributes: CardData?,
            itemData: Any,
            itemId: String,
            schemeId: String,
            versionTimestamp: Long
    ) {
        val pageData = NodeBinding()
        pageData.host = attributes
        pageData.payload = itemData
        pageData.timestamp = versionTimestamp
        pageData.props = props
        setPageData(pageData)
    }

    // The pager is set up when the props are first set.
    override fun applyAllProps(newProps: Map<String, Any?>) {
        super.applyAllProps(newProps)
        // Unregistering first keeps repeated calls from stacking duplicate callbacks on the same
        // pager.
        view?.unregisterOnPageChangeCallback(pageChangeCallback)
        view?.registerOnPageChangeCallback(pageChangeCallback)
        exposedPages.clear()
        // A new adapter each time drops all existing holders, so every page is rebound and its
        // clone is made again.
        viewPagerAdapter = DslViewPagerAdapter()
        view?.adapter = viewPagerAdapter
        if (infinite)
            // Starting on position 1 shows the first real item with a padding page to its left, so
            // the user can swipe backwards right away.
            view?.setCurrentItem(DEFAULT_INDEX + 1, false)
    }

    /**
     * 从源组件复制页面数据与子组件
     */
    override fun copyState(source: DslComponent<View>) {
        this.pageItems = (source as DslNodeHost).getItems()
        this.pageData = source.getNodeBinding()
        childComponents.clear()
        if (pageData == null) {
            childComponents.putAll((source as DslPageLayoutComponent).childComponents)
        }
    }


    inner class DslViewPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return when {
                // An empty item list yields no pages even in infinite mode, so no padding pages
                // appear. Example of the infinite case: 3 items give 5 positions, [copy of 2, 0,
                // 1, 2, copy of 0].
                pageItems.isEmpty() -> 0
                infinite -> pageItems.size + 2  // 显示页数，增加首尾两页
                else -> pageItems.size  // 显示页数
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DslViewPagerHolder(parent.context)
        }

        fun toRealPosition(position: Int): Int {
            return if (pageItems.isEmpty()) {
                // With no items there is nothing to wrap, so the position passes through
                // unchanged.
                position
            } else {
                var realPosition = position
                if (infinite) {
                    // With 3 items: position 0 gives (0 - 1 + 3) % 3 = 2, position 1 gives 0, and
                    // position 4 gives 0. Adding the size keeps position 0 from going negative
                    // before the modulo.
                    realPosition = (position - 1 + pageItems.size) % pageItems.size
                }
                realPosition
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pageHolder = holder as DslViewPagerHolder
            // 使用pageItems的大小来确定实际页数
            val realPosition = toRealPosition(position)
            var component = childComponents[realPosition]
            // A template is built only in template mode and for an index inside pageItems, then
            // cached in childComponents, so later binds of that index reuse it.
            if (component == null && pageData != null && realPosition in 0..<pageItems.size) {
                // Without host attributes or with empty props the holder is left unbound for this
                // position.
                if (pageData!!.host?.attributes == null || pageData!!.props!!.isEmpty()) return
                val componentCreator =
                        ComponentTreeCreator(canvasContext, canvasContext.getComponentFactory())
                // The component is built from the host, props, this page's item and its index.
                // useSimpleLayout is true when this page layout itself has a parent component.
                component = componentCreator.createDslComponent(
                        pageData!!.host,
                        pageData!!.props,
                        pageItems[realPosition],
                        realPosition,
                        pageData!!.payload,
                        pageData!!.timestamp,
                        useSimpleLayout = parent != null
                ) as? DslComponent<View?>
                if (component != null)
                    childComponents[realPosition] = component
            }

            if (component != null) {
                // A holder clones a template once and keeps that clone; when it is rebound to
                // another position, the new template is diffed into the existing clone instead.
                if (pageHolder.component == null) {
                    pageHolder.component =
                            ComponentTreeCreator.ComponentCloner.cloneComponent(component, null) as? DslComponent<View?>
                }
                val pageComponent = pageHolder.component ?: return
                try {
                    // On the first bind the clone gets its view, data and attach; on later binds
                    // ComponentDiffer brings it in line with the current template.
                    if (pageComponent.view == null) {
                        CanvasTreeRenderer.ViewFactory.createView(pageComponent, null, null)
                        pageComponent.bindViewData()
                        pageComponent.attach()

                    } else {
                        ComponentDiffer.diff(component, pageComponent)
                    }
                    val canvasHost = pageComponent.canvasContext as? CanvasHost

                    // Cached image resources are replayed by node id onto the whole page tree, so
                    // pages bound after the images loaded still receive them.
                    val resourceCache = canvasHost?.renderer?.resourceCache
                    if (resourceCache != null) {
                        for ((nid, imageResource) in resourceCache) {
                            pageComponent.applyToTree(nid, imageResource)
                        }
                    }
                    // A recycled holder may carry a clone recorded under its previous index, so
                    // that entry is removed before the new one is stored.
                    attachedComponents.entries.removeAll { it.value === pageComponent }
                    attachedComponents[realPosition] = pageComponent
                    pageHolder.bindComponent(pageComponent)
                } catch (e: Throwable) {
                    // Render failures are reported with code -1015 and the render config name and
                    // version instead of propagating, and the page stays as it was.
                    RenderErrorMonitor.reportErrorWithTags(
                            canvasContext.getRenderConfig().name,
                            canvasContext.getRenderConfig().version,
                            -1015,
                            "PageLayout渲染子视图失败｜${e.message}",
                            e
                    )
                    SellaVel.getInstance()
                }

            }
            // 曝光逻辑统一在pageChangeCallback中处理
        }
    }

    /**
     * Each page is a ComponentFrameLayout set to MATCH_PARENT in both directions, which ViewPager2
     * requires of its page views.
     */
    inner class DslViewPagerHolder(context: Context) : RecyclerView.ViewHolder(ComponentFrameLayout(context)) {
        var component: DslComponent<View?>? = null
        private val frame: ComponentFrameLayout

        init {
            with(itemView) {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            frame = itemView as ComponentFrameLayout
        }

        /**
         * The component is remembered even when it has no view yet; in that case nothing is added
         * to the frame.
         */
        fun bindComponent(component: DslComponent<View?>) {
            this.component = component
            val frameLayout = frame
            val componentView = component.view ?: return
            frameLayout.component = component
            val styleParams = component.getStyleParams()
            val params = FrameLayout.LayoutParams(
                    styleParams.layoutWidth, styleParams.layoutHeight
            )
            params.setMargins(styleParams.marginLeft, styleParams.marginTop, styleParams.marginRight, styleParams.marginBottom)
            // When the view's parent is not frameLayout.rootView, the view is taken from its old
            // parent and becomes the frame's only child, so a page view never has two parents.
            // Otherwise only its layout params are replaced.
            if (componentView.parent != frameLayout.rootView) {
                val viewParent = componentView.parent
                if (viewParent is ViewGroup)
                    viewParent.removeView(componentView)
                frameLayout.removeAllViews()
                frameLayout.addView(componentView, params)
            } else {
                componentView.layoutParams = params
            }
        }
    }

    inner class ComponentFrameLayout(context: Context) : FrameLayout(context) {
        var component: DslComponent<View?>? = null
        /**
         * The component tree is measured and laid out through DslKittUtils before FrameLayout
         * measures its children with the same specs.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val component = component
            if (component != null) {
                DslKittUtils.measureAndLayout(component, widthMeasureSpec, heightMeasureSpec)
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }


    /**
     * Called by bindNode; a non-null binding switches page creation to template mode.
     */
    fun setPageData(pageData: NodeBinding) {
        this.pageData = pageData
    }

    override fun getNodeBinding(): NodeBinding? {
        return pageData
    }

    /**
     * The items that drive the page count and give each templated page its data.
     */
    override fun getItems(): List<Any> {
        return pageItems
    }

    override fun setItems(children: List<Any>) {
        this.pageItems = children
    }
}
