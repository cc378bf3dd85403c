/*
 * Renders Markdown as a vertical stack of child views, one per top-level parsed node, driven by
 * PartialUpdateMarkwonAdapter without a RecyclerView. Static text enters through setContent and
 * streamed text through applyStreamingText; the streaming path first trims the visible prefix so
 * half-typed Markdown is hidden or closed. Both paths then normalize the text and call
 * renderMarkdown. renderMarkdown parses the text, reuses unchanged nodes and notifies the adapter;
 * adapterObserver turns those notifications into inserted, rebound or removed child views, keeping
 * holders and the children in the same order. After each render, text rows get keyword highlight
 * and click spans, the fade controller is updated, and table cells are highlighted.
 */
package com.dorbevo.sigma.chat.view

import android.text.Selection
import io.noties.markwon.core.spans.BulletListItemSpan
import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.midautumn.TextFadeController
import app.chart.model.ChartData
import app.errors.message.MessageException
import com.sellafen.sigma.common.view.curve.CurveLayoutView
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.markdown.PartialUpdateMarkwonAdapter
import com.dorbevo.sigma.chat.view.chart.ChartEntry
import com.dorbevo.sigma.chat.view.table.CustomTableEntry
import com.dorbevo.sigma.chat.view.table.FrozenTableView
import highlight.KeywordEndSpan
import highlight.KeywordHighlightSpan
import highlight.KeywordStartSpan
import highlight.PartialKeywordEndSpan
import highlight.PartialKeywordSpan
import io.noties.markwon.Markwon
import app.log.AppLog
import org.commonmark.ext.gfm.tables.TableBlock
import typing.KeywordClickSpan
import app.markdown.style.PartialKeywordMatch
import typing.StreamingMarkdownPatterns
import viewspacing.ViewSpacing
import java.util.regex.Pattern

/**
 * 打字机文本视图（支持流式输入与静态文本统一处理）。
 *
 * - 根据文本内容自动识别图表（CHART 标签）和表格，并用对应视图渲染；其余内容用 Markwon 渲染 Markdown
 * - 支持关键字高亮、文本点击等事件分发
 */
class TypingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface TypingListener

    /** 是否正在流式输出中 */
    @JvmField
    var streaming = false

    /** 待处理的流式内容，在脱离窗口时立即应用 */
    var pendingContent: PendingStreamingContent? = null

    /** 是否为流式增量模式 */
    private var incremental = false

    /** 文本点击事件监听器 */
    private var clickListener: OnClickListener? = null

    /** 根据图表标识获取 ChartData 的提供者 */
    @JvmField var chartDataProvider: ((String) -> ChartData?)? = null

    /** 关键字链接回调：点击关键字后触发 */
    var onLinkResolved: ((String) -> Unit)? = null

    /** 打字机动画控制器 */
    private val typingController: TextFadeController = TextFadeController(this)

    /** 应用待处理的流式内容 */
    val flushRunnable = Runnable {
        // removeCallbacks in cancelPending and onDetachedFromWindow cancels a queued run of this.
        // It does nothing when no content is pending, and the field is cleared before applying, so
        // a repeated run does nothing.
        val pending = pendingContent ?: return@Runnable
        pendingContent = null
        applyStreamingText(pending.text, pending.receivedText, true)
    }

    /** 当前规范化后的完整文本 */
    var text: String = ""
        /**
         * Holds the normalized form that renderMarkdown compares against, while currentText and
         * receivedText keep the raw strings; only setContent, reset and applyStreamingText assign
         * it.
         */
        private set

    /** 当前展示的原始文本（流式模式下为已接收文本的前缀） */
    @JvmField var currentText: String = ""

    /** 最近一次收到的原始文本 */
    @JvmField var receivedText: String = ""

    /**
     * Curve views seen by decorateView; entries whose parent is no longer this view are pruned
     * before each add and before refreshCurveViews resets them.
     */
    private val curveViews = mutableListOf<CurveLayoutView>()

    /** adapter 创建的 ViewHolder，按顺序对应各子 View */
    private val holders = mutableListOf<PartialUpdateMarkwonAdapter.Holder>()

    /** 关键字列表 */
    private var keywords: List<String> = emptyList()

    /** 增量模式下不再高亮的关键字集合 */
    private var matchedKeywords: Set<String> = emptySet()

    /**
     * Created on first access, which happens when markwonAdapter is built.
     */
    private val markwon: Markwon by lazy { app.callbacks.DispatchLambda(6, context, this)() as Markwon }

    internal val markwonAdapter: PartialUpdateMarkwonAdapter by lazy {
        // Table blocks map to CustomTableEntry and MessageException nodes to ChartEntry; the chart
        // lambda reads chartDataProvider each time it is called, so a provider set after the
        // adapter exists is still used.
        PartialUpdateMarkwonAdapter(
            R.layout.markdown_adapter_default_entry,
            R.id.text,
            mapOf(
                TableBlock::class.java to CustomTableEntry(),
                MessageException::class.java to ChartEntry { chartId ->
                    chartDataProvider?.invoke(chartId)
                }
            ),
            markwon
        ).apply {
            // Without this registration the notify calls in renderMarkdown would update adapter
            // data but never add, rebind or remove child views.
            registerAdapterDataObserver(adapterObserver)
        }
    }

    /**
     * Markwon adapter 数据变化时的回调观察者。
     *
     * - `onItemRangeChanged`: 按 itemViewType 判断是否需要重建 View，
     *   类型变化则重新创建 ViewHolder 并替换布局中的旧 View，类型未变则复用。
     * - `onItemRangeInserted`: 逐项创建 ViewHolder，收集 holder 并添加到布局。
     * - `onItemRangeRemoved`: 逆序移除对应位置的 ViewHolder 和视图。
     * - `onChanged`: 调用 rebuildViews 全量重建。
     */
    internal val adapterObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Child index and holders index stay equal throughout, so pos addresses both the holder
        // and the child view. The payload-carrying notifyItemChanged(i, "content_changed") from
        // renderMarkdown also arrives here, because the base observer's payload overload forwards
        // to this one.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            for (i in 0 until itemCount) {
                val pos = positionStart + i
                // Positions beyond the known holders have no view to update and are skipped.
                if (pos >= holders.size) continue
                val newType = markwonAdapter.getItemViewType(pos)
                if (newType != holders[pos].itemViewType) {
                    // Type changed — rebuild only this position
                    val newHolder = markwonAdapter.onCreateViewHolder(this@TypingTextView, newType)
                    markwonAdapter.onBindViewHolder(newHolder, pos)
                    decorateView(newHolder.itemView)
                    holders[pos] = newHolder
                    removeViewAt(pos)
                    addView(newHolder.itemView, pos, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                } else {
                    // Same type — rebind
                    markwonAdapter.onBindViewHolder(holders[pos], pos)
                    decorateView(holders[pos].itemView)
                }
            }
        }

        // Holder and view are inserted at the same pos, one at a time in ascending order, which
        // keeps both lists aligned; e.g. inserting 2 items at 2 places them at 2 and 3 and shifts
        // the old item 2 to 4.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            for (i in 0 until itemCount) {
                val pos = positionStart + i
                val type = markwonAdapter.getItemViewType(pos)
                val holder = markwonAdapter.onCreateViewHolder(this@TypingTextView, type)
                markwonAdapter.onBindViewHolder(holder, pos)
                decorateView(holder.itemView)
                holders.add(pos, holder)
                addView(holder.itemView, pos, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // Walks from the highest position down, so removing one index does not shift the
            // indices still to be removed; e.g. start 2, count 3 removes 4, then 3, then 2.
            for (i in itemCount - 1 downTo 0) {
                val pos = positionStart + i
                // Skips positions that holders no longer has, as after reset cleared it before
                // renderMarkdown("") notifies the removal.
                if (pos < holders.size) {
                    holders.removeAt(pos)
                    removeViewAt(pos)
                }
            }
        }

        override fun onChanged() {
            // Fires on notifyDataSetChanged, which renderMarkdown uses when the adapter has no
            // stable ids or had no nodes; every child is rebuilt from the adapter.
            rebuildViews()
        }
    }

    init {
        // Children are stacked top to bottom in adapter order with no padding, and clipping is
        // disabled so children may draw outside their own and this view's bounds.
        orientation = VERTICAL
        setPadding(0, 0, 0, 0)
        clipToOutline = false
        clipToPadding = false
        clipChildren = false
    }

    /**
     * 注册图表数据提供者，渲染图表节点时根据图表标识返回对应的 ChartData。
     */
    fun setChartDataProvider(provider: ((String) -> ChartData?)?) {
        this.chartDataProvider = provider
    }

    /** 文本点击监听器，会设置到每个文本子视图上 */
    fun setTextClickListener(listener: OnClickListener?) {
        this.clickListener = listener
    }

    /** 当前未使用 */
    fun setTypingListener(listener: TypingListener?) {
    }

    /**
     * 设置静态文本内容。
     *
     * 完整处理流程：
     * 1. 清除可能残留的流式动画状态
     * 2. 将 [[CHART:xxx]] 标签拆分为独立段落，并清理多余空行
     * 3. 调用 [renderMarkdown] 进行 Markdown 渲染，自动识别图表/表格/普通文本
     */
    fun setContent(text: String) {
        // Only the normalized text is rendered; receivedText and currentText keep the raw input,
        // which setKeywords and the partial keyword search read.
        val content: String = normalizeText(text)
        AppLog.logDebug("Sig-View-TypingText", "setContent: textLen=${content.length}, currentTaskId=${null}")
        // Drops any queued streaming flush first, so it cannot overwrite this static content
        // afterwards.
        cancelPending()
        this.text = content
        this.receivedText = text
        this.currentText = text
        // Non-incremental mode makes setKeywords and highlightKeywords treat every keyword as
        // eligible again.
        incremental = false
        matchedKeywords = emptySet()
        // Not animated, so static content appears at once.
        renderMarkdown(content, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLog.logDebug("Sig-View-TypingText", "onAttachedToWindow: taskId=${null}")
        // Re-renders after reattaching; when the adapter has stable ids and cachedText already
        // equals text, renderMarkdown skips parsing and only refreshes highlights, the fade
        // controller and table cells.
        if (text.isNotEmpty()) {
            renderMarkdown(text, false)
        }
    }

    override fun onDetachedFromWindow() {
        // Captures the pending content before the callback is removed, then applies it
        // synchronously while still attached, so the last streamed chunk is shown instead of being
        // dropped with the callback.
        val pending = pendingContent
        removeCallbacks(flushRunnable)
        pendingContent = null
        if (pending != null) {
            applyStreamingText(pending.text, pending.receivedText, true)
        }
        super.onDetachedFromWindow()
        // The fade controller is cleared only after the final content has been applied.
        typingController.clear()
        AppLog.logDebug("Sig-View-TypingText", "onDetachedFromWindow: taskId=${null}")
    }

    /** 移除全部子视图，重置等待队列，回退到静态文本初始状态 */
    fun reset() {
        // Unlike setContent, this drops holders and children directly; the later
        // renderMarkdown("") may still notify a removal, which the observer ignores because
        // holders is empty.
        cancelPending()
        this.text = ""
        currentText = ""
        this.receivedText = ""
        incremental = false
        matchedKeywords = emptySet()
        holders.clear()
        curveViews.clear()
        removeAllViews()
        // Brings the adapter's nodes and cachedText in line with the empty text, so the next text
        // is parsed without old nodes to reuse.
        renderMarkdown("", false)
    }

    /**
     * 设置需要高亮的关键字列表（忽略空串并去重）。
     *
     * - 普通模式：清空不再高亮的关键字集合
     * - 增量模式：新增且已出现在当前文本中的关键字加入该集合，并只保留仍在列表中的关键字
     *
     * @param list 关键字列表
     * @param onLinkResolved 关键字被点击后的回调
     */
    fun setKeywords(list: List<String>, onLinkResolved: ((String) -> Unit)?) {
        // Stored before the equality check, so a new callback replaces the old one even when the
        // keyword list is unchanged.
        this.onLinkResolved = onLinkResolved
        val filtered = list.filter { it.isNotEmpty() }.distinct()
        // An unchanged list, after filtering, leaves the existing spans untouched.
        if (keywords == filtered) return
        matchedKeywords = if (incremental) {
            // In incremental mode a newly added keyword already present in the visible text is
            // kept out of highlighting: keywords [A] becoming [A, B] while currentText contains
            // "B" adds B to matchedKeywords. retainAll then drops entries no longer in the list.
            val alreadyShown = filtered.asSequence()
                .filterNot(keywords::contains)
                .filter { keyword -> currentText.contains(keyword) }
                .toSet()
            (matchedKeywords + alreadyShown).toMutableSet().apply {
                retainAll(filtered.toSet())
            }
        } else {
            emptySet()
        }
        this.keywords = filtered
        // Reapplies spans to the current text rows using the new list.
        collectTextViews()
    }

    /** 重置所有曲线视图 */
    fun refreshCurveViews() {
        // Curve views detached from this layout are dropped first, so only current children are
        // reset.
        curveViews.retainAll { it.parent === this }
        for (curveLayoutView in curveViews) {
            curveLayoutView.resetToInitialState()
        }
    }


    /**
     * 取消挂起的流式内容并重置动画状态。
     * 包括：移除延迟回调、清空待处理内容、清除 TextFadeController 状态。
     */
    fun cancelPending() {
        removeCallbacks(flushRunnable)
        pendingContent = null
        // With streaming false, the next applyStreamingText animates only if it is itself a
        // streaming call.
        streaming = false
        typingController.clear()
    }

    /**
     * 重建所有子 View：
     * 1. 遍历 markwonAdapter 构建逐个 ViewHolder 并添加到布局
     * 2. 通过 decorateView 处理每个子 View
     */
    private fun rebuildViews() {
        // Holders and children are cleared together and refilled in adapter order, each decorated
        // the same way as inserted items.
        holders.clear()
        removeAllViews()
        val count = markwonAdapter.itemCount
        for (i in 0 until count) {
            val type = markwonAdapter.getItemViewType(i)
            val holder = markwonAdapter.onCreateViewHolder(this, type)
            markwonAdapter.onBindViewHolder(holder, i)
            decorateView(holder.itemView)
            holders.add(holder)
            addView(holder.itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Drops the text selection of every text row, as when the message's selection ends.
     */
    fun clearSelection() {
        // Only rows with a TextView of id text and Spannable content are touched; rows without one
        // are skipped.
        for (holder in holders) {
            val text = holder.itemView.findViewById<TextView>(R.id.text)?.text
            if (text is Spannable) Selection.removeSelection(text)
        }
    }

    /**
     * 收集所有文本视图并传入 [highlightKeywords] 进行关键字检测和点击绑定。
     *
     * 从 Markwon adapter 的持有器视图集合中提取所有 TextView，
     * 跳过 FrozenTableView（表格）和 CurveLayoutView（曲线），
     * 仅处理普通文本视图。
     */
    private fun collectTextViews() {
        // Table and curve views are excluded even if they contain a TextView with that id, so
        // keyword spans land only on plain text rows.
        val textViews = mutableListOf<TextView>()
        for (holder in holders) {
            val itemView = holder.itemView
            val textView = when (itemView) {
                is FrozenTableView, is CurveLayoutView -> null
                else -> itemView.findViewById<TextView>(R.id.text)
            }
            if (textView != null) textViews.add(textView)
        }
        highlightKeywords(textViews)
    }

    /**
     * 规范化文本：去掉 "^[" 与 "](Color#CAFCE5)" 标记，
     * 将 `[[CHART:label]]`（连同两侧空格/制表符）替换为 `\n\n[[CHART:label]]\n\n`，
     * 使图表标签独立占据一个段落，最后去掉开头的空白。
     */
    private fun normalizeText(text: String): String {
        // The lazy (.+?) ends the label at the first "]]", and surrounding spaces or tabs are
        // swallowed; e.g. "a [[CHART:x]] b" becomes "a\n\n[[CHART:x]]\n\nb". The pattern is
        // compiled anew on every call.
        val CHART_UNINDENTED_RE = Pattern.compile("[ \\t]*\\[\\[CHART:(.+?)]][ \\t]*")
        // Both marker strings are removed with a literal replace, not a regex, wherever they
        // occur.
        return text.replace("^[", "")
            .replace("](Color#CAFCE5)", "")
            .let { CHART_UNINDENTED_RE.matcher(it).replaceAll("\n\n[[CHART:$1]]\n\n") }
            // 清理多余空行（3个及以上换行替换为2个）
            .let { Pattern.compile("\\n{3,}").matcher(it).replaceAll("\n\n") }
            .trimStart()
    }

    /**
     * 记录曲线视图；为表格和文本视图设置底部间距，并为文本视图设置点击监听器。
     */
    private fun decorateView(view: View) {
        // Runs for every view built by rebuildViews and by the observer, so spacing and the click
        // listener are reapplied after each rebind.
        when (view) {
            is CurveLayoutView -> {
                // Keeps curveViews free of detached and duplicate views.
                curveViews.retainAll { it.parent === this }
                if (view !in curveViews) curveViews.add(view)
            }
            is FrozenTableView -> ViewSpacing.applyBottomSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                view
            )
            else -> {
                // Spacing uses the system display metrics, so dp convert at device density
                // regardless of the context; e.g. 8dp at density 2.0 gives 16px, and toInt drops
                // fractions. The click listener may be null, which clears an earlier one.
                view.findViewById<TextView?>(R.id.text)?.let { textView ->

                    textView.setOnClickListener(clickListener)
                    val text = textView.text
                    if (text is Spanned) {
                        // Rows with bullet list items get 12dp of bottom spacing; every other text
                        // row, Spanned or not, gets 8dp.
                        if (text.getSpans(0, text.length, BulletListItemSpan::class.java).isNotEmpty()) {
                            ViewSpacing.applyBottomSpacing(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt(),
                                textView
                            )
                        } else {
                            ViewSpacing.applyBottomSpacing(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                                textView
                            )
                        }
                    } else {
                        ViewSpacing.applyBottomSpacing(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                            textView
                        )
                    }
                }
            }
        }
    }

    /**
     * 在给定的 TextView 列表中查找并高亮关键字。
     *
     * - 增量模式下跳过 [matchedKeywords] 中的关键字，并在最后一个文本视图末尾
     *   标记仅显示了前缀的关键字
     * - 每个关键字只在其首次出现、且与已选位置不重叠的地方高亮一次
     * - 已有高亮与期望一致时不重设 span
     * - 点击关键字后通过 [onLinkResolved] 通知外部
     */
    private fun highlightKeywords(textViews: List<TextView>) {
        // In incremental mode keywords recorded in matchedKeywords stay unhighlighted; the list
        // order decides which keyword wins an overlap.
        val orderedKeywords = if (incremental) {
            keywords.filter { it !in matchedKeywords }
        } else {
            keywords
        }
        val lastPartialKeywordMatch = if (incremental && currentText.isNotEmpty() && receivedText.startsWith(currentText)) {
            val visibleLength = currentText.length
            orderedKeywords.asSequence().mapNotNull { keyword ->
                (keyword.length - 1 downTo 1)
                    .map { keyword.take(it) }
                    .firstOrNull { prefix ->
                        currentText.endsWith(prefix) &&
                            receivedText.startsWith(keyword, visibleLength - prefix.length)
                    }
                    ?.let { PartialKeywordMatch(keyword, it) }
            }.maxByOrNull { it.visiblePrefix.length }
        } else {
            null
        }
        // The partial marker is drawn only on the last child, and only when that child is a text
        // row.
        val lastTextView = holders.lastOrNull()?.itemView
            ?.takeUnless { it is FrozenTableView || it is CurveLayoutView }
            ?.findViewById<TextView>(R.id.text)
        // Shared across all rows, so each keyword is highlighted at most once per message, in the
        // first row where it fits without overlap.
        val highlighted = LinkedHashSet<String>()
        for (textView in textViews) {
            val onKeywordClick: (String) -> Unit = { keyword -> onLinkResolved?.invoke(keyword) }
            val partialMatch = if (textView === lastTextView) lastPartialKeywordMatch else null
            val spannable = textView.text as? Spannable
            if (spannable != null) {
                val textValue = spannable.toString()
                val pending = ArrayList<Pair<String, Int>>()
                for (keyword in orderedKeywords) {
                    if (keyword.isEmpty() || keyword in highlighted) continue
                    // Only the first occurrence in this row is checked; if it overlaps an earlier
                    // pick, the keyword is skipped here but may still be picked in a later row.
                    val index = textValue.indexOf(keyword)
                    if (index < 0) continue
                    val endIndex = index + keyword.length
                    // Half-open ranges are compared; e.g. keywords "ab" then "bc" in "abc": "ab"
                    // takes 0..2, and "bc" at 1..3 overlaps and is skipped.
                    if (pending.any { (otherKeyword, otherStart) ->
                            index < otherStart + otherKeyword.length && endIndex > otherStart
                        }) {
                        continue
                    }
                    pending += keyword to index
                    highlighted += keyword
                }
                val existingSpans = spannable.getSpans(0, spannable.length, KeywordHighlightSpan::class.java)
                val hasPartialSpans =
                    spannable.getSpans(0, spannable.length, PartialKeywordEndSpan::class.java).isNotEmpty() ||
                        spannable.getSpans(0, spannable.length, PartialKeywordSpan::class.java).isNotEmpty()
                // With no partial prefix to show, no partial spans left, and highlight spans
                // already sitting exactly on the chosen ranges, the spans are kept as they are and
                // not reset on every streamed update.
                val hasExpectedSpans = partialMatch == null && !hasPartialSpans &&
                    existingSpans.size == pending.size && pending.all { (keyword, start) ->
                        existingSpans.any {
                            spannable.getSpanStart(it) == start && spannable.getSpanEnd(it) == start + keyword.length
                        }
                    }
                if (!hasExpectedSpans) {
                    // Otherwise every keyword-related span type is removed before new ones are
                    // set, so stale ranges from earlier text do not survive.
                    existingSpans.forEach { spannable.removeSpan(it) }
                    spannable.getSpans(0, spannable.length, KeywordStartSpan::class.java).forEach { spannable.removeSpan(it) }
                    spannable.getSpans(0, spannable.length, KeywordEndSpan::class.java).forEach { spannable.removeSpan(it) }
                    spannable.getSpans(0, spannable.length, PartialKeywordEndSpan::class.java).forEach { spannable.removeSpan(it) }
                    spannable.getSpans(0, spannable.length, PartialKeywordSpan::class.java).forEach { spannable.removeSpan(it) }
                    spannable.getSpans(0, spannable.length, KeywordClickSpan::class.java).forEach { spannable.removeSpan(it) }
                    pending.forEach { (keyword, start) ->
                        val end = start + keyword.length
                        spannable.setSpan(KeywordHighlightSpan(textView), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // A one-character keyword gets no start span, only the end span on its
                        // last character.
                        if (end - start >= 2) {
                            spannable.setSpan(KeywordStartSpan(), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        spannable.setSpan(KeywordEndSpan(textView.context), end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // The click span passes its keyword to onLinkResolved through
                        // onKeywordClick.
                        spannable.setSpan(KeywordClickSpan(keyword, onKeywordClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        highlighted += keyword
                    }
                    if (partialMatch != null) {
                        val keyword = partialMatch.keyword
                        val prefix = partialMatch.visiblePrefix
                        // No partial marker if the keyword is already fully highlighted; the
                        // prefix must also end the rendered row text, which can differ from
                        // currentText once Markdown is rendered.
                        val showPartial = pending.none { it.first == keyword } && keyword !in highlighted &&
                            prefix.isNotEmpty() && textValue.endsWith(prefix)
                        if (showPartial) {
                            val start = textValue.length - prefix.length
                            // A one-character prefix gets a single span; a longer one gets a start
                            // span on its first character and an end span on its last, e.g. "Kot"
                            // ending a 10-character row marks 7..8 and 9..10.
                            if (prefix.length == 1) {
                                spannable.setSpan(PartialKeywordSpan(), start, textValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } else {
                                spannable.setSpan(KeywordStartSpan(), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannable.setSpan(
                                    PartialKeywordEndSpan(),
                                    textValue.length - 1,
                                    textValue.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                }
            }
            // LinkMovementMethod lets the click spans receive taps and highlightColor 0 removes
            // the tap highlight; when there are no keywords the movement method is left as it was.
            if (orderedKeywords.isNotEmpty()) {
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.highlightColor = 0
            }
        }
    }

    /**
     * 应用流式文本。
     *
     * 流式状态下（且 [receivedText] 以 [text] 开头），会隐藏尚未完整的行，
     * 截断未闭合的标记，并为被截断的链接和成对标记补上结尾部分；
     * 随后规范化文本并渲染。
     */
    fun applyStreamingText(
        text: String,
        receivedText: String,
        isStreaming: Boolean
    ) {
        val displayText: String
        // text is the visible part and receivedText everything received so far; trimming runs only
        // while streaming with text a prefix of receivedText, otherwise text is shown as given.
        if (isStreaming && text.isNotEmpty() && receivedText.startsWith(text)) {
            val markers = StreamingMarkdownPatterns.pairedMarkerPattern.findAll(text).toList()
            // An even count of paired markers in the visible text takes the detailed trimming
            // path; an odd count is handled below by cutting at the last marker.
            if (markers.size % 2 == 0) {
                var visibleLength = text.length
                var lineStart = 0
                // Finds the line holding the cursor at visibleLength; lineStart = lineEnd + 1
                // skips the newline. E.g. receivedText "ab\ncd" with text "ab\nc" (length 4): line
                // "ab" ends at 2, so lineStart becomes 3; line "cd" ends at 5, and typedPart is
                // "c".
                for (line in receivedText.split('\n')) {
                    if (lineStart >= visibleLength) break
                    val lineEnd = line.length + lineStart
                    if (visibleLength > lineEnd) {
                        lineStart = lineEnd + 1
                        continue
                    }
                    val typedPart = receivedText.substring(lineStart, visibleLength)
                    if (StreamingMarkdownPatterns.incompleteLinePattern.matches(typedPart) ||
                        StreamingMarkdownPatterns.incompleteMarkerPattern.matches(typedPart) ||
                        StreamingMarkdownPatterns.pendingLinePattern.matches(line) && visibleLength < lineEnd
                    ) {
                        // A line whose typed part matches an incomplete pattern, or a pending line
                        // not yet typed to its end, is hidden whole by moving the cursor back to
                        // the line start.
                        visibleLength = lineStart
                    }
                    break
                }
                // Matches are found in the full receivedText, so constructs whose closing part is
                // not yet visible are still known. Inline code starting inside a code block is
                // dropped, emphasis inside any code is dropped, and links inside code blocks are
                // dropped.
                val codeBlockMatches = StreamingMarkdownPatterns.codeBlockPattern.findAll(receivedText).toList()
                val inlineCodeMatches = StreamingMarkdownPatterns.inlineCodePattern.findAll(receivedText)
                    .filter { match -> codeBlockMatches.none { match.range.first in it.range } }
                    .toList()
                val emphasisMatches = sequenceOf(
                    StreamingMarkdownPatterns.strongPattern.findAll(receivedText),
                    StreamingMarkdownPatterns.emphasisPattern.findAll(receivedText)
                ).flatten()
                    .filter { match ->
                        codeBlockMatches.none { match.range.first in it.range } &&
                            inlineCodeMatches.none { match.range.first in it.range }
                    }
                    .toList()
                val linkMatches = StreamingMarkdownPatterns.linkPattern.findAll(receivedText)
                    .filter { match -> codeBlockMatches.none { match.range.first in it.range } }
                    .toList()
                val codeMatches = inlineCodeMatches + codeBlockMatches
                val delimitedMatches = (emphasisMatches + codeMatches).sortedBy { it.range.first }
                var suffix = ""
                // A cursor after a link's start up to the start of capture group 1 hides the whole
                // link; a cursor further inside shows at most group 1 and appends the rest of the
                // match as suffix. E.g. match 10..30 with group 1 at 11..15: cursor 11 cuts to 10,
                // cursor 13 stays and appends receivedText 16..30.
                for (match in linkMatches.sortedBy { it.range.first }) {
                    val group = match.groups[1] ?: continue
                    val groupStart = group.range.first
                    val groupEnd = group.range.last + 1
                    if (visibleLength in match.range.first + 1..groupStart) {
                        visibleLength = match.range.first
                        break
                    }
                    if (visibleLength > groupStart && visibleLength <= match.range.last) {
                        visibleLength = minOf(visibleLength, groupEnd)
                        suffix = receivedText.substring(groupEnd, match.range.last + 1) + suffix
                    }
                }
                // A cursor inside the opening delimiter hides the span; one past it is clamped
                // before the closing delimiter, and the delimiter is prepended to suffix. If group
                // 1 is "**" in "**bold**" at 0..7, cursor 4 shows "**bo**", cursor 7 shows
                // "**bold**", and cursors 1 and 2 hide it. Prepending puts inner closers before
                // outer ones.
                for (match in delimitedMatches) {
                    val start = match.range.first
                    val delimiter = match.groupValues[1]
                    val openEnd = delimiter.length + start
                    val closeStart = match.range.last + 1 - delimiter.length
                    if (visibleLength in start + 1..openEnd) {
                        visibleLength = start
                        break
                    }
                    if (visibleLength > openEnd && visibleLength <= match.range.last) {
                        visibleLength = minOf(visibleLength, closeStart)
                        suffix = delimiter + suffix
                    }
                }
                // The visible part of receivedText followed by the closers collected above.
                displayText = receivedText.take(visibleLength) + suffix
            } else {
                // With an odd count the last marker is unpaired; if no newline follows it in text,
                // everything from that marker on is hidden, otherwise text is shown unchanged.
                val lastStart = markers.last().range.first
                displayText = if (text.indexOf('\n', lastStart) < 0) {
                    text.take(lastStart)
                } else {
                    text
                }
            }
        } else {
            displayText = text
        }
        val normalized = normalizeText(displayText)
        // Includes the previous streaming flag, so the first non-streaming update after a stream
        // still animates.
        val animate = isStreaming || streaming
        streaming = isStreaming
        // currentText is the raw visible prefix, not the trimmed displayText; setKeywords and the
        // partial keyword search read it.
        currentText = text
        this.receivedText = receivedText
        incremental = isStreaming
        if (!isStreaming) {
            matchedKeywords = emptySet()
        }
        // Unchanged normalized text skips rendering but still refreshes spans, since a new
        // currentText or receivedText can change the partial keyword match.
        if (this.text == normalized) {
            collectTextViews()
            return
        }
        this.text = normalized
        // Animation also requires being attached; a flush from onDetachedFromWindow still counts
        // as attached because it runs before super.onDetachedFromWindow.
        renderMarkdown(normalized, animate && isAttachedToWindow)
    }

    /**
     * 核心渲染入口（静态文本和流式文本共用）。
     *
     * 完整处理流程：
     * 1. 文本未变化且已有数据时跳过解析
     * 2. 解析文本为顶层节点，复用类型和内容相同的旧节点
     * 3. 通过 DiffUtil 或逐项通知更新 adapter
     * 4. 视图更新后高亮关键字并更新打字机动画
     * 5. 更新表格中正在输出的单元格
     *
     * @param text 待渲染的完整文本
     * @param animate 是否以动画方式更新
     */
    private fun renderMarkdown(text: String, animate: Boolean) {
        val hasStableIds = markwonAdapter.hasStableIds()
        // Parsing is skipped only when the adapter has stable ids and cachedText already equals
        // text; without stable ids every call reparses.
        if (!hasStableIds || markwonAdapter.cachedText != text) {
            markwonAdapter.cachedText = text
            // Blank text removes all nodes and their cached spans with a single removal
            // notification.
            if (text.isBlank()) {
                if (markwonAdapter.nodes.isNotEmpty()) {
                    val size = markwonAdapter.nodes.size
                    markwonAdapter.nodes = emptyList()
                    markwonAdapter.spannedCache.clear()
                    markwonAdapter.notifyItemRangeRemoved(0, size)
                }
            } else {
                val root = markwonAdapter.markwon.parse(text)
                val firstChild = root.firstChild
                // A root without children becomes a single entry wrapping the root itself.
                val entries = if (firstChild == null) {
                    listOf(PartialUpdateMarkwonAdapter.NodeWrapper(root, 0))
                } else {
                    val list = ArrayList<PartialUpdateMarkwonAdapter.NodeWrapper>()
                    var index = 0
                    var node = firstChild
                    // Top-level children get consecutive indices, with link reference definitions
                    // skipped; next is read before unlink because unlink detaches the node from
                    // its siblings.
                    while (node != null) {
                        if (node !is org.commonmark.node.LinkReferenceDefinition) {
                            list.add(PartialUpdateMarkwonAdapter.NodeWrapper(node, index))
                            index++
                        }
                        val next = node.next
                        node.unlink()
                        node = next
                    }
                    list
                }
                // An entry whose node class and content match the node at the same position reuses
                // the old wrapper, so the identity check below treats it as unchanged.
                val newEntries = entries.mapIndexed { position, entry ->
                    val previous = markwonAdapter.nodes.getOrNull(position)
                    if (previous != null &&
                        previous.node.javaClass == entry.node.javaClass &&
                        previous.content.value == entry.content.value
                    ) {
                        previous
                    } else {
                        entry
                    }
                }
                if (hasStableIds && markwonAdapter.nodes.isNotEmpty()) {
                    val oldEntries = markwonAdapter.nodes
                    val min = minOf(oldEntries.size, newEntries.size)
                    // If node classes agree over the common prefix, positional notifications are
                    // enough; otherwise DiffUtil computes the changes without move detection.
                    val sameTypes = (0 until min).all {
                        oldEntries[it].node.javaClass == newEntries[it].node.javaClass
                    }
                    val diffResult = if (sameTypes) {
                        null
                    } else {
                        DiffUtil.calculateDiff(PartialUpdateMarkwonAdapter.MarkwonDiffCallback(oldEntries, newEntries), false)
                    }
                    val oldSize = markwonAdapter.nodes.size
                    markwonAdapter.nodes = newEntries
                    // Cached spans of nodes no longer present are dropped; reused wrappers keep
                    // theirs.
                    markwonAdapter.spannedCache.keys.retainAll(newEntries.map { it.node }.toSet())
                    if (diffResult != null) {
                        diffResult.dispatchUpdatesTo(markwonAdapter)
                    } else {
                        // Removal of the tail comes first, then changes within the shared prefix,
                        // then insertion at the end, which keeps holders aligned with adapter
                        // positions. E.g. old [P, P, L] and new [P, P, L', P]: min is 3, position
                        // 2 is notified as changed and one item is inserted at 3.
                        if (oldSize > markwonAdapter.nodes.size) {
                            markwonAdapter.notifyItemRangeRemoved(
                                markwonAdapter.nodes.size,
                                oldSize - markwonAdapter.nodes.size
                            )
                        }
                        for (i in 0 until min) {
                            if (oldEntries[i] !== markwonAdapter.nodes[i]) {
                                markwonAdapter.notifyItemChanged(i, "content_changed")
                            }
                        }
                        if (markwonAdapter.nodes.size > oldSize) {
                            markwonAdapter.notifyItemRangeInserted(oldSize, markwonAdapter.nodes.size - oldSize)
                        }
                    }
                    if (oldSize != markwonAdapter.nodes.size) {
                        AppLog.logDebug(
                            "Sig-Md-Adapter",
                            "setMarkdownWithDiff: Updated from $oldSize to ${markwonAdapter.nodes.size} nodes"
                        )
                    }
                } else {
                    // Without stable ids, or with no previous nodes, the cache is cleared and the
                    // observer rebuilds every view through onChanged.
                    markwonAdapter.spannedCache.clear()
                    markwonAdapter.nodes = newEntries
                    markwonAdapter.notifyDataSetChanged()
                }
            }
        }
        // Reads holders after the notifications above, so these text rows already show the new
        // content.
        val textViews = holders.mapNotNull { holder ->
            val view = holder.itemView
            (if (view is FrozenTableView || view is CurveLayoutView) null else view.findViewById<TextView>(R.id.text))
        }
        highlightKeywords(textViews)
        typingController.update(textViews, animate, 20L, textViews, null, false)

        // Maps each FrozenTableView's selectedPosition to one of its four sub-tables. When dirty
        // is set, row 0 belongs to the frozen row and body rows shift down by one; when
        // layoutPending is set, column 0 belongs to the frozen column and body columns shift the
        // same way.
        holders.forEach {
            val view = it.itemView
            if (view !is FrozenTableView) return@forEach
            val position = view.selectedPosition
            val row = position?.first ?: -1
            val column = position?.second ?: -1
            val dirty = view.dirty
            val layoutPending = view.layoutPending
            val inFrozenRow = dirty && row == 0
            val inFrozenColumn = layoutPending && column == 0
            val bodyRow = row - (if (dirty) 1 else 0)
            val bodyColumn = column - (if (layoutPending) 1 else 0)
            // At most one sub-table receives a cell and the others get null; with no position all
            // four get null. E.g. with dirty and layoutPending set, (0, 3) gives the header table
            // (0, 2) and (2, 0) gives the column table (1, 0).
            view.binding.cornerTable.highlightCells(
                animate,
                20L,
                if (inFrozenRow && inFrozenColumn) 0 to 0 else null
            )
            view.binding.headerTable.highlightCells(
                animate,
                20L,
                if (inFrozenRow && !inFrozenColumn) 0 to bodyColumn else null
            )
            view.binding.columnTable.highlightCells(
                animate,
                20L,
                if (!inFrozenRow && inFrozenColumn) bodyRow to 0 else null
            )
            view.binding.bodyTable.highlightCells(
                animate,
                20L,
                if (position != null && !inFrozenRow && !inFrozenColumn) bodyRow to bodyColumn else null
            )
        }
    }

    /**
     * Held in pendingContent; flushRunnable and onDetachedFromWindow apply it as streaming
     * content, with text as the visible part and receivedText as all received text.
     */
    data class PendingStreamingContent(
        @JvmField val text: String, @JvmField val receivedText: String
    )
}
