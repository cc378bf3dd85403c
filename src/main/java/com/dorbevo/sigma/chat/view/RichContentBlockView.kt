package com.dorbevo.sigma.chat.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.doOnAttach
import androidx.core.view.doOnLayout
import app.log.AppLog
import aichat.ContentBlockRenderModel
import aichat.blockText
import chat.ChatMessageItem
import app.chart.model.ChartData
import app.chart.model.DslComponentData
import app.chart.model.ProcessState
import app.chart.model.RichContent
import app.chart.model.TPlanCandidate
import chattrack.ChatTrackPoint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayRestCardView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingSummaryCardView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingSummaryScoreContent
import com.lorvodex.android.sellavel.SellaVel
import app.config5.ConfigHolder
import dslhost.DslContainer
import platform.DslEngineHolder
import dslhost.RenderStateToken
import app.chat.HiddenQueryParams
import app.chat.HiddenQueryPayload
import app.sellavel.bridge.DslContext
import app.resources.LanguageManager
import org.json.JSONObject
import app.plan.TrainingDay
import questionnaire.QuestionnaireHelper
import questionnaire.QuestionnaireTracker
import reporting.ExposureTracker
import app.training.TrainingPlanUtils
import app.router2.FlooRouter
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Implements DslContainer, so DSL instances it creates report their JS messages through
 * onJsMessageReceived; it is listed in DslEngineHolder.containers only while attached to a window.
 */
class RichContentBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), DslContainer {
    /** 绑定的 AI 消息数据；消息切换时刷新渲染版本 */
    var aiMessageItem: ChatMessageItem?
        get() = messageItem
        set(value) {
            // Message IDs are compared before assigning, so refreshRenderVersion runs while the
            // getter still returns the outgoing item and clears retry flags in that item's extras;
            // rebinding an item with the same ID, even a different object, keeps the version.
            val oldMessageId = messageItem?.message?.messageId
            val newMessageId = value?.message?.messageId
            if (oldMessageId != newMessageId) refreshRenderVersion()
            messageItem = value
        }

    /**
     * Backing field for aiMessageItem; release() clears it directly, so that path does not go
     * through the setter's ID comparison.
     */
    private var messageItem: ChatMessageItem? = null

    /** 加词点击回调 */
    var onKeywordClick: ((String) -> Unit)? = null

    /** 创建时间（毫秒时间戳），用于判断消息是否超过 1 天 */
    var createTime: Long? = null

    /** 发送消息回调 */
    var onSendMessage: ((displayMessage: String, hiddenQuery: String, templateName: String, callback: ((Boolean) -> Unit)?) -> Boolean)? = null

    /** 自定义 action 回调 */
    var onCustomAction: ((action: Int, jsonStr: String) -> Boolean)? = null

    /** 备注提交回调（training_plan_bind_note 按钮），参数: (dayId, noteId, recordedText) */
    var onBindNoteSubmit: ((dayId: String, noteId: String, desc: String) -> Unit)? = null

    /** 内容区构建完成回调 */
    var onFinished: (() -> Unit)? = null

    /** DSL 渲染版本，释放或消息切换时递增，用于丢弃过期的异步更新 */
    var renderVersion: Long = 0L

    var onPickerRequest: ((targetBlockId: String, callback: (Boolean) -> Unit) -> Unit)? = null

    /** JS 桥 uniqueId -> 内容块下标 */
    val blockIndexById: MutableMap<String, Int> = LinkedHashMap()

    /** 文本块中可点击的关键词 */
    var keywords: List<String> = emptyList()
    /**
     * ID of the message currently laid out; updateBlocks compares it to decide on a rebuild, and
     * it prefixes impression and exposure keys. It is empty after release().
     */
    var messageId: String = ""
    /**
     * Source blocks of the latest update, in render-model order; index i here matches
     * blockEntries[i] and key i in the message extras map.
     */
    var blocks: List<RichContent> = emptyList()

    /** 会话局部的卡片曝光去重 key（messageId + 卡片业务 id/index） */
    val shownCardKeys: MutableSet<String> = LinkedHashSet()
    /**
     * One entry per block, including unsupported ones, so position i refers to blocks[i];
     * unsupported entries hold a placeholder View that is never added to the layout.
     */
    val blockEntries: MutableList<BlockEntry> = ArrayList()

    /** 当前会话仍在等待曝光的埋点任务，整段消息替换/释放时必须清理。 */
    val pendingExposures: MutableMap<String, ExposureWatcher> = LinkedHashMap()

    /**
     * spacerView is null for the first block and for unsupported blocks; renderable false marks
     * the placeholder case, whose views stay GONE and outside the layout.
     */
    data class BlockEntry(
        val contentView: View,
        val spacerView: View?,
        val renderable: Boolean,
    )

    /** 卡片交互事件模型 */
    sealed class BlockEvent {
        // BindRecord and CheckIn carry the card's container and block so a click on an expired
        // message can re-render that daily card instead of acting.
        data class BindRecord(val container: FrameLayout, val item: RichContent) : BlockEvent()
        data class CheckIn(val container: FrameLayout, val item: RichContent) : BlockEvent()
        data class Daily(val day: TrainingDay) : BlockEvent()

        /** 动态渲染的 DSL 卡片事件（通用调度入口） */
        data class Dsl(
            val blockIndex: Int,
            val type: String,
            val data: Any?,
            val container: FrameLayout,
            val item: RichContent,
        ) : BlockEvent()

        data class Keyword(val text: String) : BlockEvent()
        // index is the candidate's position in the card (0 for the single style), and style is the
        // card style reported as card_type.
        data class Plan(val candidate: TPlanCandidate, val index: Int, val style: String) : BlockEvent()

        /** 训练汇总 RN 组件点击事件 */
        data class Summary(
            val componentType: String,
            val cardId: String,
            val cardType: String,
            val noteId: String?,
        ) : BlockEvent()
    }

    /** 在预绘制时检查可见性，首次满足条件时触发曝光并自行注销。 */
    inner class ExposureWatcher(
        val key: String,
        val targetView: View,
        val condition: () -> Boolean,
        val action: () -> Unit,
    ) : ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        /**
         * The observer the pre-draw listener was added to, kept so removal targets that same
         * observer even after the view's own observer changes.
         */
        var observer: ViewTreeObserver? = null
        /**
         * Set at the start of cancel, so the posted check and any queued pre-draw callback do
         * nothing after the first hit or after a cancel.
         */
        var done = false

        /**
         * Stops both callbacks, then drops the map entry only when the key still points to this
         * watcher, so cancelling an older watcher never removes a newer one registered under the
         * same key.
         */
        fun cancel() {
            done = true
            detachPreDrawListener()
            targetView.removeOnAttachStateChangeListener(this)
            if (pendingExposures[key] === this) pendingExposures.remove(key)
        }

        /**
         * A dead observer can no longer be changed, so removal is attempted only on a live one;
         * the reference is cleared either way.
         */
        fun detachPreDrawListener() {
            observer?.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
            observer = null
        }

        /**
         * The attach listener is added first; if the view is already attached no attach callback
         * will come, so the pre-draw listener is registered right away.
         */
        fun attach() {
            targetView.addOnAttachStateChangeListener(this)
            if (targetView.isAttachedToWindow) onViewAttachedToWindow(targetView)
            // 注册后主动检查一次可见性
            targetView.post { onPreDraw() }
        }

        /**
         * Always returns true so drawing is never cancelled; the action runs before cancel, so
         * while it runs the watcher is still listed in pendingExposures.
         */
        override fun onPreDraw(): Boolean {
            if (!done && condition()) {
                action()
                cancel()
            }
            return true
        }

        /**
         * Detaches first so repeated attach callbacks never stack listeners, then registers on the
         * view's current observer, which can differ after a reattach.
         */
        override fun onViewAttachedToWindow(v: View) {
            detachPreDrawListener()
            observer = targetView.viewTreeObserver.takeIf { it.isAlive }?.also {
                it.addOnPreDrawListener(this)
            }
        }

        /**
         * Only the pre-draw listener is removed; the attach listener stays, so a reattached view
         * resumes watching until the exposure fires or cancel is called.
         */
        override fun onViewDetachedFromWindow(v: View) = detachPreDrawListener()
    }

    /**
     * Children stack top to bottom; with clipChildren and clipToPadding off, card content may draw
     * outside its own bounds and into this view's padding.
     */
    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
    }

    /** 埋点上报失败只记录日志，不影响卡片交互 */
    fun trackCardEvent(
        point: ChatTrackPoint,
        day: TrainingDay? = null,
        dayId: String? = day?.dayId,
        postrunOptionType: String? = null,
        clickTarget: String? = null,
        isClickable: Boolean? = null,
    ) {
        // Both IDs are read before building the event; replyMessageId is null when no item is
        // bound and is passed on that way.
        val currentMessageId = messageId
        val replyMessageId = aiMessageItem?.message?.replyMessageId
        // The whole build and send runs inside runCatching, so a tracker failure ends in the log
        // line below and never reaches the caller.
        runCatching {
            val builder = TrackEvent2.EventBuilder()
            builder.eventId = point.pointId
            builder.module = point.module
            builder.action = point.action
            builder.page = "chatbox"
            builder.putString("message_id", currentMessageId)
            builder.putString("reply_message_id", replyMessageId)
            // Each point adds its own fields on top of the shared ones; plan and day IDs fall back
            // to empty strings, e.g. REST_CHECK_IN_CLICK with no day sends plan_id as "".
            when (point) {
                ChatTrackPoint.REST_CHECK_IN_CLICK, ChatTrackPoint.REST_CHECK_IN_EXPOSE -> {
                    builder.putString("plan_id", day?.planId ?: "")
                }

                // Bind-record points send plan and day IDs; only the click adds healthkit_id, the
                // exposure never does.
                ChatTrackPoint.BIND_RECORD_CLICK, ChatTrackPoint.BIND_RECORD_EXPOSE -> {
                    builder.putString("plan_id", day?.planId ?: "")
                    builder.putString("day_id", dayId ?: "")
                    if (point == ChatTrackPoint.BIND_RECORD_CLICK) {
                        builder.putString("healthkit_id", day?.healthRecord?.healthkitId ?: "")
                    }
                }

                ChatTrackPoint.REST_POSTRUN_CLICK, ChatTrackPoint.REST_POSTRUN_EXPOSE -> {
                    builder.putString("day_id", dayId ?: "")
                    // A blank option type is left out rather than sent as an empty string.
                    postrunOptionType?.takeIf { it.isNotBlank() }?.let {
                        builder.putString("postrun_option_type", it)
                    }
                    // click_target belongs only to the post-run click and is sent only when
                    // non-blank, e.g. "left" or "right" from a bind-note button.
                    if (point == ChatTrackPoint.REST_POSTRUN_CLICK && clickTarget != null) {
                        clickTarget.takeIf { it.isNotBlank() }?.let {
                            builder.putString("click_target", it)
                        }
                    }
                }

                // Bind-button points send only the shared fields.
                ChatTrackPoint.BIND_BUTTON_CLICK, ChatTrackPoint.BIND_BUTTON_EXPOSE -> Unit
            }
            // is_clickable is added only for impression-type points and only when the caller
            // passes a value.
            if (point.action == EventType.IMPRESSION && isClickable != null) {
                builder.putBoolean("is_clickable", isClickable)
            }
            TrackerFactory.getTracker().track(builder)
        }.exceptionOrNull()?.let {
            AppLog.logError("ChatEventTracker", "track point=${point.pointId} failed", it)
        }
    }

    /**
     * Fills the container at index for plan cards and daily cards and ignores other types; it
     * reads blocks and blockEntries by the same index and returns without effect until
     * updateBlocks has built an entry there.
     */
    private fun setCardContent(index: Int) {
        val block = blocks.getOrNull(index) ?: return
        val type = block.type
        if (type == "training_plan_card") {
            val container = blockEntries.getOrNull(index)?.contentView as? FrameLayout ?: return
            val cardData = block.trainingPlanCardData ?: return
            // Only the literal "single" style gets the one-card layout; a null or any other style
            // goes to the list branch, where a null style is reported as "multi".
            if (cardData.cardStyle == "single") {
                // The existing card is reused when the container already holds one; otherwise the
                // container is emptied first, e.g. dropping a list view left by an earlier multi
                // style.
                val cardView = container.getChildAt(0) as? SinglePlanCardView
                    ?: SinglePlanCardView(context).also {
                        container.removeAllViews()
                        container.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                    }
                val cardStyle = cardData.cardStyle ?: "single"
                // Only the first candidate is shown; with no candidates the card is hidden but
                // stays in the container.
                val candidate = cardData.candidates?.firstOrNull()
                val onPlanClick: (TPlanCandidate) -> Unit = { onBlockClick(BlockEvent.Plan(it, 0, cardStyle)) }
                val onPlanShow: (TPlanCandidate) -> Unit = { trackPlanCardShow(it, 0, cardStyle) }
                if (candidate == null) {
                    cardView.visibility = View.GONE
                } else {
                    cardView.visibility = View.VISIBLE
                    val binding = cardView.binding
                    val state = ProcessState.fromValue(candidate.status)
                    // A generating candidate shows a 116 dp shimmer in place of the content; the
                    // shimmer is created once, kept on the card, and hidden again when a later
                    // status arrives.
                    if (state == ProcessState.GENERATING) {
                        binding.content.visibility = View.GONE
                        if (cardView.shimmerView == null) {
                            val shimmer = ShimmerCardView(cardView.context)
                            shimmer.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116f, Resources.getSystem().displayMetrics).toInt(),
                            )
                            cardView.shimmerView = shimmer
                            cardView.addView(shimmer)
                        }
                        cardView.shimmerView?.visibility = View.VISIBLE
                    } else {
                        cardView.shimmerView?.visibility = View.GONE
                        binding.content.visibility = View.VISIBLE
                        // Loading is cleared only for these settled states; in any other state,
                        // such as GENERATED, loading keeps its previous value, and while loading
                        // the border gets null instead of the state.
                        if (state == ProcessState.SELECTED || state == ProcessState.PENDING_START || state == ProcessState.IN_PROGRESS ||
                            state == ProcessState.COMPLETED || state == ProcessState.ENDED_INCOMPLETED || state == ProcessState.DEPRECATED
                        ) {
                            cardView.loading = false
                        }
                        binding.generatedBadge.visibility = if (state == ProcessState.GENERATED) View.VISIBLE else View.GONE
                        val activityTagUrl = candidate.activityTagUrl
                        // A missing or blank tag URL hides the tag image instead of loading into
                        // it.
                        if (activityTagUrl == null || activityTagUrl.isBlank()) {
                            binding.activityTag.visibility = View.GONE
                        } else {
                            binding.activityTag.visibility = View.VISIBLE
                            Glide.with(cardView.context).load(candidate.activityTagUrl).into(binding.activityTag)
                        }
                        cardView.updateBorder(if (cardView.loading) null else state)
                        // The click listener is set again on every update, so it always captures
                        // the latest candidate object.
                        binding.singleCardBg.setOnClickListener { onPlanClick(candidate) }
                        val imageUrl = candidate.iconUrl
                        if (imageUrl != null && !imageUrl.isBlank()) {
                            binding.singleCardIcon.visibility = View.VISIBLE
                            Glide.with(cardView.context).load(candidate.iconUrl).into(binding.singleCardIcon)
                        } else {
                            binding.singleCardIcon.visibility = View.GONE
                        }
                        binding.singleCardTitle.text = candidate.planName ?: ""
                        binding.singleCardTitle.fontWeight = 600
                        // The gradient needs the text's measured width, so it is set after layout;
                        // an empty title measures 0 and keeps the plain paint, and CLAMP extends
                        // the last colour past the text width.
                        binding.singleCardTitle.doOnLayout {
                            val width = binding.singleCardTitle.paint.measureText(binding.singleCardTitle.text.toString()).takeIf { it > 0f }
                            if (width != null) {
                                binding.singleCardTitle.paint.shader = LinearGradient(
                                    0f, 0f, width, 0f,
                                    intArrayOf(-3735630, -1), null, Shader.TileMode.CLAMP,
                                )
                                binding.singleCardTitle.invalidate()
                            }
                        }
                        cardView.updateStatus(state)
                        val distance = candidate.totalKm
                        if (distance != null) {
                            // Adding 0.5 before truncating rounds to the nearest whole km for
                            // non-negative values: 42.5 shows 43, 42.4 shows 42.
                            binding.singleCardStatKmValue.text = (distance + 0.5).toInt().toString()
                            binding.singleCardStatKmValue.fontWeight = 700
                            binding.singleCardStatKm.visibility = View.VISIBLE
                        } else {
                            // INVISIBLE rather than GONE keeps the stat's slot, so the other stats
                            // keep their positions.
                            binding.singleCardStatKm.visibility = View.INVISIBLE
                        }
                        val weekCount = candidate.totalWeeks
                        if (weekCount != null) {
                            binding.singleCardStatWeeksValue.text = weekCount.toString()
                            binding.singleCardStatWeeksValue.fontWeight = 700
                            binding.singleCardStatWeeks.visibility = View.VISIBLE
                        } else {
                            binding.singleCardStatWeeks.visibility = View.INVISIBLE
                        }
                        val trainingCount = candidate.totalSessions
                        if (trainingCount != null) {
                            binding.singleCardStatSessionsValue.text = trainingCount.toString()
                            binding.singleCardStatSessionsValue.fontWeight = 700
                            binding.singleCardStatSessions.visibility = View.VISIBLE
                        } else {
                            binding.singleCardStatSessions.visibility = View.INVISIBLE
                        }
                        // The row is hidden, still taking space, only when all three stats are
                        // missing; any single present stat keeps it visible.
                        val hasStats = !(distance == null && weekCount == null && trainingCount == null)
                        binding.singleCardStatsRow.visibility = if (hasStats) View.VISIBLE else View.INVISIBLE
                        // doOnAttach runs at once if the card is already attached, otherwise once
                        // on the next attach; trackPlanCardShow drops repeats for the same message
                        // and index.
                        cardView.doOnAttach { onPlanShow(candidate) }
                    }
                }
            } else {
                // Any non-single style renders one PlanCardItemView per candidate inside the list,
                // reusing children already there.
                val listView = container.getChildAt(0) as? MultiPlanCardListView
                    ?: MultiPlanCardListView(context).also {
                        container.removeAllViews()
                        container.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                    }
                val cardStyle = cardData.cardStyle ?: "multi"
                val candidates = cardData.candidates ?: emptyList()
                val onPlanClick: (Int, TPlanCandidate) -> Unit = { position, candidate ->
                    onBlockClick(BlockEvent.Plan(candidate, position, cardStyle))
                }
                val onPlanShow: (Int, TPlanCandidate) -> Unit = { position, candidate ->
                    trackPlanCardShow(candidate, position, cardStyle)
                }
                // Reconciles the child count with the candidates: 3 children and 1 candidate
                // removes 2 views starting at index 1, while 1 child and 3 candidates appends 2
                // new items, each with a top margin of itemSpacing.
                val childCount = listView.childCount
                val size = candidates.size
                if (childCount > size) {
                    listView.removeViews(size, childCount - size)
                }
                for (i in childCount until size) {
                    val itemView = PlanCardItemView(listView.context)
                    val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    if (i > 0) {
                        params.topMargin = listView.itemSpacing
                    }
                    itemView.layoutParams = params
                    listView.addView(itemView)
                }
                // Reused children get their margins reset too, so after an update the first item
                // has 0 top margin and every later one itemSpacing.
                for (i in 0 until minOf(childCount, size)) {
                    val layoutParams = listView.getChildAt(i).layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = if (i > 0) listView.itemSpacing else 0
                    listView.getChildAt(i).layoutParams = layoutParams
                }
                candidates.forEachIndexed { position, candidate ->
                    val itemView = listView.getChildAt(position) as? PlanCardItemView ?: return@forEachIndexed
                    // position is captured per item, so clicks and impressions report each
                    // candidate's index in the list.
                    val onClick: (TPlanCandidate) -> Unit = { onPlanClick(position, it) }
                    val onShow: (TPlanCandidate) -> Unit = { onPlanShow(position, it) }
                    val binding = itemView.binding
                    val state = ProcessState.fromValue(candidate.status)
                    // Same status handling as the single card, with an 88 dp shimmer.
                    if (state == ProcessState.GENERATING) {
                        binding.content.visibility = View.GONE
                        if (itemView.shimmerView == null) {
                            val shimmer = ShimmerCardView(itemView.context)
                            shimmer.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics).toInt(),
                            )
                            itemView.shimmerView = shimmer
                            itemView.addView(shimmer)
                        }
                        itemView.shimmerView?.visibility = View.VISIBLE
                    } else {
                        itemView.shimmerView?.visibility = View.GONE
                        binding.content.visibility = View.VISIBLE
                        if (state == ProcessState.SELECTED || state == ProcessState.PENDING_START || state == ProcessState.IN_PROGRESS ||
                            state == ProcessState.COMPLETED || state == ProcessState.ENDED_INCOMPLETED || state == ProcessState.DEPRECATED
                        ) {
                            itemView.loading = false
                        }
                        itemView.updateBorder(if (itemView.loading) null else state)
                        binding.cardBody.setOnClickListener { onClick(candidate) }
                        val imageUrl = candidate.iconUrl
                        if (imageUrl != null && !imageUrl.isBlank()) {
                            binding.multiCardIcon.visibility = View.VISIBLE
                            Glide.with(itemView.context).load(candidate.iconUrl).into(binding.multiCardIcon)
                        } else {
                            binding.multiCardIcon.visibility = View.GONE
                        }
                        binding.multiCardTitle.text = candidate.planName ?: ""
                        // The post-layout measurement uses the same string the title was given, so
                        // the gradient width matches the drawn text.
                        val titleText = candidate.planName ?: ""
                        binding.multiCardTitle.doOnLayout {
                            val width = binding.multiCardTitle.paint.measureText(titleText).takeIf { it > 0f }
                            if (width != null) {
                                // Three stops: the first colour at the left edge, blending into
                                // the second by 20% of the text width, which then holds to the
                                // end.
                                binding.multiCardTitle.paint.shader = LinearGradient(
                                    0f, 0f, width, 0f,
                                    intArrayOf(-3735630, -1, -1), floatArrayOf(0f, 0.2f, 1f),
                                    Shader.TileMode.CLAMP,
                                )
                                binding.multiCardTitle.invalidate()
                            }
                        }
                        itemView.updateStatus(state)
                        val summary = candidate.description
                        if (summary != null && !summary.isBlank()) {
                            binding.multiCardDescription.visibility = View.VISIBLE
                            // Numbers to highlight are the plan totals as text: weeks and sessions
                            // as integers, distance without a decimal when whole (42.0 becomes
                            // "42") or with one decimal otherwise (21.5 stays "21.5").
                            val numbers = buildList {
                                candidate.totalWeeks?.let { add(it.toInt().toString()) }
                                candidate.totalSessions?.let { add(it.toInt().toString()) }
                                candidate.totalKm?.let { distance ->
                                    val value = distance.toFloat()
                                    add(if (value % 1f == 0f) value.toInt().toString() else "%.1f".format(value))
                                }
                            }
                            // Every occurrence of those numbers in the description is coloured;
                            // with no totals the description is shown plain, and a blank
                            // description hides the view.
                            val builder = SpannableStringBuilder(summary)
                            if (numbers.isNotEmpty()) {
                                // 数字高亮：长的优先匹配
                                val pattern = numbers.sortedWith(compareByDescending<String> { it.length })
                                    .joinToString("|") { Regex.escape(it) }
                                // Longest-first alternation makes "120" match as one number rather
                                // than "12" followed by "0" when weeks is 12 and distance is 120;
                                // each match gets its own colour span.
                                Regex(pattern).findAll(summary).forEach { match ->
                                    builder.setSpan(ForegroundColorSpan(-1), match.range.first, match.range.last + 1, 33)
                                }
                            }
                            binding.multiCardDescription.text = builder
                        } else {
                            binding.multiCardDescription.visibility = View.GONE
                        }
                        // Same attach-driven impression as the single card, reported with this
                        // item's position.
                        itemView.doOnAttach { onShow(candidate) }
                    }
                }
            }
        } else if (type == "daily_training_card") {
            // Daily cards are filled by renderDailyCard on the block's FrameLayout.
            val container = blockEntries.getOrNull(index)?.contentView as? FrameLayout ?: return
            renderDailyCard(container, block)
        }
    }

    /** 监听问卷按钮曝光；同一 key 已在等待时不重复注册 */
    fun watchQuestionnaireExposure(
        view: View,
        point: QuestionnaireTracker.Point,
        cardId: String,
        definitionVersion: String? = null,
        questionId: String? = null,
        optionId: String? = null,
        clickTarget: String? = null,
        isVisible: () -> Boolean,
    ) {
        // A blank cardId registers nothing; a watcher already pending under the key is kept rather
        // than replaced, and since a fired watcher removes its own entry, a later call for the
        // same key registers again.
        if (!cardId.isBlank()) {
            val key = "${point.pointId}:$cardId"
            if (!pendingExposures.containsKey(key)) {
                val watcher = ExposureWatcher(key, view, isVisible) {
                    // messageId is read when the exposure fires, not when the watcher is
                    // registered.
                    QuestionnaireTracker.track(point, messageId, cardId, definitionVersion, questionId, optionId, clickTarget)
                }
                pendingExposures[key] = watcher
                watcher.attach()
            }
        }
    }

    /** 处理 DSL 组件上报的 JS 事件 */
    override fun onJsMessageReceived(bridge: DslContext, type: String, data: Any?) {
        // bridge.source is the instance ID that onInstanceChanged in renderDslCard recorded;
        // events from unknown or released instances are dropped here.
        val uniqueId = bridge.source
        val blockIndex = uniqueId?.let { blockIndexById[it] } ?: return
        AppLog.logDebug(TAG, "onJSMessageReceived: type=$type, uniqueId=$uniqueId, blockIndex=$blockIndex")
        // Questionnaire submits are handled here and never forwarded to the DSL view; every other
        // type goes to the instance's onJSMessage below.
        if (type == "assessment_questionnaire_submit") {
            var requestId = ""
            try {
                val block = blocks.getOrNull(blockIndex)
                if (block != null) {
                    val component = block.dslComponentData
                    // Only a block using the questionnaire template acts on a submit; for any
                    // other block the event ends without a reply.
                    if (component != null && component.templateName == "sigma_ob_questionnaire") {
                        // A JSONObject is copied through its string form, so removing
                        // clientRequestId below leaves the caller's object untouched; strings are
                        // parsed and other values go through a Gson round trip.
                        val params = when (data) {
                            is JSONObject -> JSONObject(data.toString())
                            is String -> JSONObject(data)
                            else -> JSONObject(Gson().toJson(data))
                        }
                        // requestId is taken before the identity check, so a failure after this
                        // point can still answer the card with accepted=false.
                        requestId = params.optString("clientRequestId")
                        params.remove("clientRequestId")
                        // The submit must name this view's current, non-blank messageId; a
                        // mismatch throws, and the catch below answers accepted=false.
                        require(!messageId.isBlank() && params.optString("questionnaireMessageId") == messageId) {
                            "Questionnaire message identity mismatch"
                        }
                        // A blank version in the params falls back to the one parsed from the
                        // component's own renderData; here it is used only for logging.
                        val definitionVersion = params.optString("definitionVersion").takeIf { !it.isBlank() }
                            ?: QuestionnaireHelper.definitionVersionOf(component.renderData ?: "")
                        // The hidden query sent on has the form
                        // {"type":"assessment_questionnaire_submit","params":{...}}, with
                        // clientRequestId already removed from params.
                        val payload = JSONObject().put("type", "assessment_questionnaire_submit")
                            .put("params", params).toString()
                        // The callback is read now, so the posted send uses the one bound when the
                        // event arrived even if updateBlocks or release replaces it before the
                        // post runs.
                        val sendMessage = onSendMessage
                        post {
                            AppLog.logDebug(TAG, "handleQuestionnaireSubmit: definitionVersion=$definitionVersion")
                            // accepted is true only when a callback exists and returns true; a
                            // null callback counts as not accepted.
                            val accepted = sendMessage?.invoke("", payload, "sigma_ob_questionnaire", null) == true
                            // The reply goes out only if the instance still maps to the same
                            // block, so a rebuild or release in between drops it.
                            if (uniqueId.let { blockIndexById[it] } == blockIndex) {
                                DslContext.dispatchEvent(bridge, JSONObject().put("requestId", requestId).put("accepted", accepted))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLog.logError(TAG, "handleQuestionnaireSubmit failed: ${e.message}", e)
                // Without a requestId the card cannot match a reply, so none is sent.
                if (!requestId.isBlank()) {
                    val currentIndex = blockIndexById[uniqueId]
                    if (currentIndex != null && currentIndex == blockIndex) {
                        DslContext.dispatchEvent(bridge, JSONObject().put("requestId", requestId).put("accepted", false))
                    }
                }
            }
            return
        }
        // Non-questionnaire events go to the SigDslView stored on the block's container;
        // renderDslCard set its handler to onBlockClick with a Dsl event.
        val entry = blockEntries.getOrNull(blockIndex) ?: return
        val container = entry.contentView as? FrameLayout ?: return
        val dslView = container.getTag(R.id.tag_dsl_instance) as? SigDslView ?: return
        dslView.onJSMessage?.invoke(blockIndex, type, data)
    }

    /**
     * 更新内容块数据并按类型渲染。
     * @param messageId AI 消息 ID
     * @param createTime 消息创建时间（毫秒时间戳）
     * @param renderModels 内容块快照列表 + 渲染状态
     * @param onSendMessage 发送消息回调
     * @param onCustomAction 自定义 action 回调
     */
    fun updateBlocks(
        messageId: String,
        createTime: Long?,
        renderModels: List<ContentBlockRenderModel>,
        onSendMessage: ((String, String, String, ((Boolean) -> Unit)?) -> Boolean)?,
        onCustomAction: ((Int, String) -> Boolean)?,
        onBindNoteSubmit: ((String, String, String) -> Unit)?,
        onFinished: (() -> Unit)?,
        onPickerRequest: ((String, (Boolean) -> Unit) -> Unit)?,
    ) {
        // Callbacks and createTime are replaced on every call before any view work, so cards
        // rendered below read the new values.
        this.onSendMessage = onSendMessage
        this.onCustomAction = onCustomAction
        this.onBindNoteSubmit = onBindNoteSubmit
        this.onFinished = onFinished
        this.onPickerRequest = onPickerRequest
        this.createTime = createTime
        // Impression keys belong to one message, so they are reset when the message changes; card
        // 0 of a new message is then reported again.
        if (this.messageId != messageId) {
            shownCardKeys.clear()
        }
        val contentBlocks = renderModels.map { it.source }

        // A rebuild happens when the message ID changes, the block count differs from the existing
        // entries, or the type sequence differs: [text, dsl_component] updated to [text,
        // dsl_component] reuses views, while [text] to [text, training_plan_card] rebuilds them
        // all.
        val isStructureChange = this.messageId != messageId ||
                (blockEntries.size != contentBlocks.size) ||
                (blocks.map { it.type } != contentBlocks.map { it.type })
        if (isStructureChange) {
            // 结构变化时重建全部子 View
            clearPendingExposures()
            // releaseDslViews walks blockEntries to find tagged containers, so it must run before
            // the entries are cleared; it also bumps renderVersion and empties blockIndexById.
            releaseDslViews()
            blockEntries.forEach { (it.contentView as? TypingTextView)?.reset() }
            removeAllViews()
            blockEntries.clear()
            // messageId and blocks are switched before views are built, so keys and lookups made
            // while building use the new message.
            this.messageId = messageId
            this.blocks = contentBlocks
            contentBlocks.onEachIndexed { i, block ->
                val componentType = block.rnComponentData?.componentType.orEmpty()
                // A block is renderable when its type is supported and, for rn_component, its
                // componentType has a default height; an rn_component with an unknown
                // componentType keeps a placeholder.
                val renderable = block.type in supportedTypes &&
                        (block.type != "rn_component" || componentType in componentHeights)
                if (!renderable) {
                    AppLog.logWarn(TAG, "Unsupported content block: type=${block.type}, componentType=$componentType, index=$i, keep placeholder")
                }
                // Spacers separate renderable blocks after the first: 8 dp tall and GONE until the
                // render pass shows them with a visible block.
                val spacer = if (renderable && i > 0) View(context).apply {
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                    )
                    visibility = GONE
                } else {
                    null
                }
                // Unsupported blocks get a bare View that is stored in blockEntries but never
                // added, keeping indices aligned with blocks.
                val view = if (!renderable) {
                    View(context)
                } else when (block.type) {
                    "training_plan_card" -> FrameLayout(context)

                    "rn_component" -> {
                        // 根据 componentType 查找对应高度，可被远端配置覆盖
                        val rnComponentType = block.rnComponentData?.componentType ?: ""
                        // Height starts from the default table (152 dp when absent) and is
                        // replaced by remote config shaped like
                        // {"TrainingSummaryComponent":{"height":180}}, which gives 180 dp; empty
                        // config, a missing entry or any parse error keeps the default.
                        var height = componentHeights[rnComponentType] ?: 152
                        try {
                            val rawJson = ConfigHolder.instance.getValue(
                                "",
                                "sig_chat_ai_rn_component_layout_info",
                                object : TypeToken<String>() {}.type,
                            ) as String
                            AppLog.logDebug(
                                "ConfigSyncManager",
                                "getRnComponentHeight: switchKey=sig_chat_ai_rn_component_layout_info, rawJson='$rawJson', componentType=$rnComponentType",
                            )
                            if (rawJson.isEmpty()) {
                                AppLog.logDebug("ConfigSyncManager", "getRnComponentHeight: json is empty, use defaultHeight=$height")
                            } else {
                                val json = Gson().fromJson(rawJson, JsonObject::class.java)
                                val parsedHeight = json?.getAsJsonObject(rnComponentType)?.get("height")?.asInt
                                val result = parsedHeight ?: height
                                AppLog.logDebug("ConfigSyncManager", "getRnComponentHeight: parsed height=$parsedHeight, result=$result")
                                height = result
                            }
                        } catch (e: Exception) {
                            AppLog.logError("ConfigSyncManager", "getRnComponentHeight 解析失败: ${e.message}", e)
                        }
                        // The container's height is fixed in dp at creation; the summary card
                        // added later fills it with MATCH_PARENT.
                        FrameLayout(context).apply {
                            layoutParams = LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), Resources.getSystem().displayMetrics).toInt(),
                            )
                        }
                    }

                    "dsl_component" -> FrameLayout(context).apply {
                        // 动态渲染的 DSL 容器：matchParent 宽度 + wrapContent 高度
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        )
                    }

                    "text" -> TypingTextView(context).apply {
                        // Keywords are applied when the text view is created, so keywords set
                        // later reach text views only after the next rebuild.
                        setKeywords(keywords) { keyword ->
                            onBlockClick(BlockEvent.Keyword(keyword))
                        }
                    }

                    "daily_training_card" -> FrameLayout(context)

                    else -> return@onEachIndexed
                }
                // Every new view starts GONE; the render pass below shows it only when its model
                // is visible.
                view.visibility = View.GONE
                blockEntries += BlockEntry(view, spacer, renderable)
                if (renderable) {
                    spacer?.let(::addView)
                    // rn_component keeps its own fixed-height params; every other block is added
                    // at full width with wrap-content height.
                    if (block.type == "rn_component") {
                        addView(view)
                    } else {
                        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    }
                }
            }
        } else {
            // Same structure: existing views are reused and only the block data is swapped.
            this.blocks = contentBlocks
        }

        // 根据渲染状态逐个处理子 View 的显隐与内容
        renderModels.onEachIndexed { i, item ->
            val entry = blockEntries.getOrNull(i) ?: return@onEachIndexed
            val renderable = entry.renderable
            val spacer = entry.spacerView
            val view = entry.contentView

            // Content is applied only to visible, renderable blocks; others are hidden along with
            // their spacer, e.g. a block the model has not made visible yet stays GONE.
            if (renderable && item.visible) {
                view.visibility = View.VISIBLE
                // Spacers exist only for i > 0, so this check follows how they were created.
                spacer?.visibility = if (i > 0) VISIBLE else GONE
                val source = item.source
                when (source.type) {
                    "training_plan_card" -> setCardContent(i)

                    "rn_component" -> {
                        val block = blocks.getOrNull(i) ?: return@onEachIndexed
                        val rnData = block.rnComponentData ?: return@onEachIndexed
                        val container = blockEntries.getOrNull(i)?.contentView as? FrameLayout ?: return@onEachIndexed
                        // The summary card is built once per container: later updates with the
                        // same structure do not redraw it, and the impression below is sent only
                        // at that build.
                        if (container.childCount != 0) return@onEachIndexed
                        val props = rnData.props
                        // noteId is read from props.noteStruct.noteId only when both have the
                        // expected JSON kinds; otherwise it stays null and a click is only
                        // tracked.
                        val noteId = props?.get("noteStruct")
                            ?.takeIf { it.isJsonObject }
                            ?.asJsonObject
                            ?.get("noteId")
                            ?.takeIf { it.isJsonPrimitive }
                            ?.asString
                        val cardType = block.type ?: ""
                        val componentType = rnData.componentType ?: ""
                        val cardId = rnData.cardId ?: ""
                        TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                            eventId = 108019
                            pageName = "Chatbox_rn_card_show"
                            eventType = EventType.IMPRESSION
                            putString("card_type", cardType)
                            putString("component_type", componentType)
                            putString("card_id", cardId)
                        })

                        val card = TrainingSummaryCardView(context)
                        val onSummaryClick = {
                            onBlockClick(BlockEvent.Summary(componentType, cardId, cardType, noteId))
                        }
                        // With null props the card is added without content or a click handler.
                        if (props != null) {
                            val title = TrainingSummaryCardView.getStringProperty(props, "title")
                            val subtitle = TrainingSummaryCardView.getStringProperty(props, "subtitle")
                            val score = TrainingSummaryCardView.getFloatProperty(props, "score")
                            val lastScore = TrainingSummaryCardView.getFloatProperty(props, "lastScore")
                            val colorWord = TrainingSummaryCardView.getStringProperty(props, "colorWord")
                            val colorKey = TrainingSummaryCardView.getStringProperty(props, "colorKey")
                            // stageIndex defaults to 0 and is clamped to 0..4: 7 becomes 4 and -1
                            // becomes 0.
                            val stageIndex = (props.get("stageIndex")
                                ?.takeIf { it.isJsonPrimitive }
                                ?.asInt ?: 0).coerceIn(0, 4)
                            val noteStruct = props.get("noteStruct")?.takeIf { it.isJsonObject }?.asJsonObject

                            // colorKey takes precedence over colorWord; an unparseable value keeps
                            // the default colour assigned on this line.
                            var color = -7829368
                            try {
                                color = Color.parseColor(colorKey ?: colorWord ?: "#888888")
                            } catch (_: Exception) {
                            }
                            val binding = card.binding
                            binding.summaryLeftAccent.setBackgroundColor(color)
                            binding.summaryTitle.text = title.orEmpty()
                            binding.summarySubtitle.text = subtitle.orEmpty()
                            binding.summarySubtitle.visibility = if (subtitle.isNullOrEmpty()) GONE else VISIBLE
                            if (score != null) {
                                binding.summaryScoreArea.visibility = VISIBLE
                                // The score is shown as a whole percentage: 0.876 displays 88.
                                binding.summaryScoreText.text = (score * 100).roundToInt().toString()
                                card.stageIndex = stageIndex
                                card.score = score
                                card.composeView.setContent { TrainingSummaryScoreContent(card) }
                                // The delta shows only for an improvement: score 0.876 over
                                // lastScore 0.80 gives 8, while a drop, an equal score, no
                                // lastScore, or a rise that rounds to 0 hides the row.
                                val delta = if (lastScore != null && score > lastScore) ((score - lastScore) * 100).roundToInt() else null
                                if (delta != null && delta > 0) {
                                    binding.summaryDeltaRow.visibility = View.VISIBLE
                                    binding.summaryDeltaValue.text = delta.toString()
                                } else {
                                    binding.summaryDeltaRow.visibility = GONE
                                }
                            } else {
                                binding.summaryScoreArea.visibility = GONE
                            }
                            if (noteStruct != null) {
                                binding.summaryDivider.visibility = VISIBLE
                                binding.summaryNoteRow.visibility = VISIBLE
                                val imgUrl = TrainingSummaryCardView.getStringProperty(noteStruct, "imgUrl")
                                val noteTitle = TrainingSummaryCardView.getStringProperty(noteStruct, "title")
                                val distance = TrainingSummaryCardView.getFloatProperty(noteStruct, "distance")
                                val duration = TrainingSummaryCardView.getStringProperty(noteStruct, "duration")
                                val avgPaceStr = TrainingSummaryCardView.getStringProperty(noteStruct, "avgPaceStr")
                                // Images load with center crop and 8 dp rounded corners; with no
                                // URL the image view is left untouched.
                                if (!imgUrl.isNullOrEmpty()) {
                                    Glide.with(binding.summaryNoteImage)
                                        .load(imgUrl)
                                        .transform(
                                            CenterCrop(),
                                            RoundedCorners(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()),
                                        )
                                        .into(binding.summaryNoteImage)
                                }
                                binding.summaryNoteTitle.text = noteTitle.orEmpty()
                                binding.summaryNoteTitle.visibility = if (noteTitle.isNullOrEmpty()) GONE else VISIBLE
                                // Stats are joined with three spaces, skipping missing ones;
                                // distance uses two decimals in Locale.US, so 5.0 gives "5.00"
                                // followed by the unit text.
                                val stats = listOfNotNull(distance?.let { "%.2f公里".format(Locale.US, it) }, duration, avgPaceStr)
                                binding.summaryNoteStats.text = stats.joinToString("   ")
                                binding.summaryNoteStats.visibility = if (stats.isEmpty()) GONE else VISIBLE
                            } else {
                                binding.summaryDivider.visibility = GONE
                                binding.summaryNoteRow.visibility = GONE
                            }
                            // Debounced, so rapid taps produce a single Summary event.
                            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(card, View.OnClickListener { onSummaryClick() })
                        }
                        container.addView(card, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        ))
                    }

                    "dsl_component" -> {
                        // DSL cards render on every update and reuse the SigDslView already stored
                        // on the container.
                        renderDslCard(view as? FrameLayout, source, i)
                    }

                    "text" -> {
                        val textView = view as? TypingTextView ?: return@onEachIndexed
                        // A text block counts as typing until its model is marked completed.
                        val isTyping = !item.completed
                        val streamingText = blockText(source)
                        val displayedText = item.displayedText
                        // While typing and attached, updates are coalesced: the newest pending
                        // content replaces the old one, and a flush is scheduled on the next
                        // animation frame only when none was pending, so several updates within a
                        // frame cause a single apply.
                        if (isTyping && textView.isAttachedToWindow) {
                            val hasPendingContent = textView.pendingContent != null
                            textView.pendingContent = TypingTextView.PendingStreamingContent(displayedText, streamingText)
                            if (!hasPendingContent) textView.postOnAnimation(textView.flushRunnable)
                        } else {
                            // Finished or detached text is applied at once, and any queued flush
                            // is cancelled first so stale content cannot land afterwards.
                            textView.removeCallbacks(textView.flushRunnable)
                            textView.pendingContent = null
                            textView.applyStreamingText(displayedText, streamingText, isTyping)
                        }
                    }

                    "daily_training_card" -> setCardContent(i)
                }
            } else {
                view.visibility = View.GONE
                spacer?.visibility = View.GONE
            }
        }
    }

    /**
     * Cancels from a copy because each cancel removes its own entry from the map during the loop;
     * clear then drops anything left.
     */
    fun clearPendingExposures() {
        pendingExposures.values.toList().forEach { it.cancel() }
        pendingExposures.clear()
    }

    /**
     * 释放当前会话内所有 SigDslView 的底层资源并解除注册，同时清除容器上的 tag。
     */
    fun releaseDslViews() {
        // The version is bumped first, so tokens and posted renders tied to these views stop being
        // current.
        refreshRenderVersion()
        blockEntries.forEach { entry ->
            val contentView = entry.contentView as? FrameLayout ?: return@forEach
            val sigDslView = contentView.getTag(R.id.tag_dsl_instance) as? SigDslView
            if (sigDslView != null) {
                // Each DSL view is unhooked from the shared registry (its listener and its source
                // mapping), its renderer destroyed, and its callbacks and data cleared so a reuse
                // starts empty.
                val registry = DslEngineHolder.registry
                registry.listeners.remove(sigDslView)
                sigDslView.renderResult?.source?.let { registry.mapping.remove(it) }
                sigDslView.renderResult?.renderer?.onDestroy()
                sigDslView.removeAllViews()
                sigDslView.onJSMessage = null
                sigDslView.cardData = null
                sigDslView.renderResult = null
                sigDslView.cardId = ""
            }
            // 清除 tag 避免复用时持有旧引用
            contentView.setTag(R.id.tag_dsl_instance, null)
            contentView.setTag(R.id.tag_dsl_component_state, null)
        }
        // Instance IDs are cleared last, so JS messages arriving afterwards find no block and are
        // dropped.
        blockIndexById.clear()
    }

    /**
     * 渲染 DSL 动态卡片。
     * renderData 优先取消息 extras 中的写回值，其次取组件自带 renderData。
     * 消息超过 1 天时卡片转为不可交互状态。
     */
    fun renderDslCard(container: FrameLayout?, contentBlock: RichContent?, blockIndex: Int) {
        // A null container or block, or a block without DSL data, renders nothing.
        if (container == null || contentBlock == null) return
        val component = contentBlock.dslComponentData ?: return
        // When SellaVel is not ready the card falls back right away, which hides its container.
        if (!SellaVel.InstanceHolder.isInstalled) {
            showDslFallback(container, component, "SellaVel not initialized")
            return
        }
        // Data source order: the value saved in the message extras for this index, then the
        // component's own renderData, then "{}"; a negative index skips the extras lookup.
        var renderData: String = (if (blockIndex >= 0) getRenderData(blockIndex) else null)
            ?: component.renderData ?: "{}"
        // Questionnaire cards get this message's ID and two flags injected into their data;
        // invalid JSON is logged and the data is rendered unchanged.
        if (component.templateName == "sigma_ob_questionnaire") {
            try {
                renderData = JSONObject(renderData).put("questionnaireMessageId", messageId)
                    .put("enableDraftPersistence", true)
                    .put("supportsSendAcceptance", true).toString()
            } catch (e: Exception) {
                AppLog.logError(TAG, "injectQuestionnaireData failed: ${e.message}", e)
            }
        }
        // Expiry changes only the data handed to the renderer; the extras and the block keep the
        // unexpired data.
        val expired = isOlderThanOneDay()
        val templateName = component.templateName
        var finalRenderData = renderData
        if (expired) {
            // Non-object or unparseable data is replaced by an empty object, so an expired card of
            // another template would then render just {"interactionStatus":"expired"}.
            val json = runCatching {
                JsonParser.parseString(finalRenderData).takeIf { it.isJsonObject }?.asJsonObject
            }.getOrNull() ?: JsonObject()
            // Expired bind-note cards lose both buttons unless a choice was already recorded
            // (recordedType 1 or 2), in which case the data passes through unchanged.
            if (templateName == "training_plan_bind_note") {
                val recordedType = runCatching { json.get("recordedType")?.asInt }.getOrNull()
                if (recordedType != 1 && recordedType != 2) {
                    json.remove("leftBtn")
                    json.remove("rightBtn")
                    finalRenderData = json.toString()
                }
            } else {
                json.addProperty("interactionStatus", "expired")
                finalRenderData = json.toString()
            }
        }
        val cardId = component.cardId
        // An empty cardId is replaced by one built from the message and position, e.g. "m1_dsl_2"
        // for message m1 at block 2.
        val renderComponent = component.copy(
            cardId = if (cardId.isEmpty()) "${messageId}_dsl_$blockIndex" else cardId,
            renderData = finalRenderData,
        )
        AppLog.logDebug(TAG, "doRenderDslCard: blockIndex=$blockIndex, template=${renderComponent.templateName}")
        // A SigDslView already tagged on the container is reused; otherwise one is created and
        // tagged, and its JS handler is set only then, keeping the container and block passed on
        // that first render.
        val dslView = container.getTag(R.id.tag_dsl_instance) as? SigDslView
            ?: SigDslView(context).also { created ->
                container.removeAllViews()
                container.addView(created, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                container.setTag(R.id.tag_dsl_instance, created)
                created.onJSMessage = { index, type, data ->
                    onBlockClick(BlockEvent.Dsl(index, type, data, container, contentBlock))
                }
            }
        // These callbacks are reassigned on every render, so they use this call's blockIndex and
        // component.
        dslView.onHeightChanged = { container.requestLayout() }
        dslView.onRenderFailed = { reason -> showDslFallback(container, component, reason.toString()) }
        // Each state change is saved into the extras under blockIndex, so the next render starts
        // from it, and both exposure checks are re-run against the new state.
        dslView.onStateChanged = { state ->
            saveRenderData(blockIndex, state)
            trackQuestionnaireExposure(dslView, component, state)
            trackBindNoteExposure(dslView, component, state)
        }
        // A new instance ID is mapped to this block for onJsMessageReceived, and exposures are
        // checked against the data just sent to the renderer.
        dslView.onInstanceChanged = { instanceId ->
            blockIndexById[instanceId] = blockIndex
            trackQuestionnaireExposure(dslView, component, finalRenderData)
            trackBindNoteExposure(dslView, component, finalRenderData)
        }
        dslView.trackingDslData = component
        dslView.render(renderComponent)
    }

    /**
     * Reports the daily impression, reuses or swaps the rest or normal card view, binds it, and
     * registers the exposure watchers this day qualifies for.
     */
    fun renderDailyCard(container: FrameLayout, block: RichContent) {
        val day = block.dailyTrainingCardData ?: return
        // The impression needs the bound item to be this message; add returns false on a repeat,
        // so each day is reported once per message.
        val message = aiMessageItem?.message?.takeIf { it.messageId == messageId }
        if (message != null && shownCardKeys.add("${messageId}_daily_${day.dayId}")) {
            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                eventId = 103895
                eventType = EventType.IMPRESSION
                page = "chatbox"
                module = "Chatbox_sig_card_show"
                putString("plan_id", day.planId)
                putString("day_id", day.dayId)
                putString("message_id", message.messageId)
                putString("reply_message_id", message.replyMessageId)
            })
        }
        val exposureKey = "${messageId}_daily_${day.dayId}"
        // A bind record is possible only on a non-rest day whose bindButtonStatus is 1 or 2. Daily
        // click handling checks the same condition.
        val canBindRecord = day.isRest != true && (day.bindButtonStatus == 1 || day.bindButtonStatus == 2)
        // Watchers for this day are cancelled first, so a re-render, such as one from an expired
        // click, registers only the exposures that still apply.
        for (point in listOf(ChatTrackPoint.REST_CHECK_IN_EXPOSE, ChatTrackPoint.BIND_RECORD_EXPOSE, ChatTrackPoint.BIND_BUTTON_EXPOSE)) {
            pendingExposures["${point.pointId}:$exposureKey"]?.cancel()
        }
        val onDayClick = { onBlockClick(BlockEvent.Daily(day)) }
        if (day.isRest == true) {
            // The child is replaced when its type no longer matches, e.g. when a normal day
            // becomes a rest day.
            val cardView = container.getChildAt(0) as? TrainingDayRestCardView
                ?: TrainingDayRestCardView(context).also {
                    container.removeAllViews()
                    container.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                }
            cardView.bind(
                day,
                onDayClick,
                { onBlockClick(BlockEvent.CheckIn(container, block)) },
                isExpired = isOlderThanOneDay(),
            )
            // The check-in exposure is watched only when the card shows check-in.
            if (day.showCheckIn) {
                watchExposure(cardView, ChatTrackPoint.REST_CHECK_IN_EXPOSE, exposureKey, onFirstVisible = {
                    trackCardEvent(ChatTrackPoint.REST_CHECK_IN_EXPOSE, day)
                })
            }
        } else {
            val cardView = container.getChildAt(0) as? TrainingDayNormalCardView
                ?: TrainingDayNormalCardView(context).also {
                    container.removeAllViews()
                    container.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                }
            cardView.bind(
                day,
                onClick = onDayClick,
                isExpired = isOlderThanOneDay(),
                onBindClick = { onBlockClick(BlockEvent.BindRecord(container, block)) },
            )
            // The record exposure uses the whole card's visibility; the button exposure below
            // watches the button view itself and is skipped for expired messages.
            if (canBindRecord) {
                watchExposure(cardView, ChatTrackPoint.BIND_RECORD_EXPOSE, exposureKey, onFirstVisible = {
                    trackCardEvent(ChatTrackPoint.BIND_RECORD_EXPOSE, day)
                })
            }
            if (canBindRecord && !isOlderThanOneDay()) {
                watchExposure(
                    cardView.bindButtonView,
                    ChatTrackPoint.BIND_BUTTON_EXPOSE,
                    exposureKey,
                    { isViewVisible(cardView.bindButtonView) },
                    { trackCardEvent(ChatTrackPoint.BIND_BUTTON_EXPOSE) },
                )
            }
        }
    }

    /**
     * Reads one field of the left (actionType 1) or right (actionType 2) button from the block's
     * current data, extras first; actionType 2 with key "text" reads rightBtn.text, while any
     * other actionType, missing data or bad JSON gives "".
     */
    fun getBindNoteButtonField(blockIndex: Int, actionType: Int, key: String): String {
        val block = blocks.getOrNull(blockIndex) ?: return ""
        val dslData = block.dslComponentData ?: return ""
        val renderData = getRenderData(blockIndex) ?: dslData.renderData ?: return ""
        val btnKey = when (actionType) {
            1 -> "leftBtn"
            2 -> "rightBtn"
            else -> return ""
        }
        return try {
            JSONObject(renderData).optJSONObject(btnKey)?.optString(key).orEmpty()
        } catch (e: Exception) {
            AppLog.logWarn(TAG, "extractBindNoteBtnField parse failed key=$key: ${e.message}")
            ""
        }
    }

    /** 获取块写回到消息 extras 中的 renderData */
    fun getRenderData(blockIndex: Int): String? = aiMessageItem?.extras?.get(blockIndex)

    /**
     * Single dispatch point for card events: each kind is logged, then tracked, and either
     * navigates or sends a message.
     */
    fun onBlockClick(event: BlockEvent) {
        AppLog.logDebug(TAG, "handleClick: messageId=$messageId event=${
            when (event) {
                is BlockEvent.Plan -> "plan cardIndex=${event.index} cardStyle=${event.style}"
                is BlockEvent.Daily -> "daily"
                is BlockEvent.Summary -> "summary componentType=${event.componentType}"
                is BlockEvent.Keyword -> "keyword"
                is BlockEvent.CheckIn -> "check_in"
                is BlockEvent.BindRecord -> "bind_record"
                is BlockEvent.Dsl -> "dsl type=${event.type} blockIndex=${event.blockIndex}"
            }
        }")
        when (event) {
            is BlockEvent.Plan -> {
                // Plan clicks do nothing unless the bound item is this view's message.
                val message = aiMessageItem?.message?.takeIf { it.messageId == messageId } ?: return
                val candidate = event.candidate
                val builder = TrackEvent2.EventBuilder().apply {
                    eventId = 103896
                    eventType = EventType.CLICK
                    page = "chatbox"
                    module = "Chatbox_sig_card_click"
                    putString("plan_id", candidate.planId)
                    putString("goal_group_id", candidate.goalGroupId)
                    putString("plan_complete", (candidate.status == ProcessState.COMPLETED.value).toString())
                    putString("message_id", message.messageId)
                    putString("reply_message_id", message.replyMessageId)
                    putString("card_index", event.index.toString())
                    putString("card_type", event.style)
                }
                // activity_tag_url is sent only when non-blank.
                candidate.activityTagUrl?.takeIf { it.isNotBlank() }?.let {
                    builder.putString("activity_tag_url", it)
                }
                TrackerFactory.getTracker().track(builder)
                FlooRouter.build("sigma://rn/snitch-rn/training-plan-detail")
                    .withString("plan_id", candidate.planId)
                    .withString("group_id", candidate.goalGroupId)
                    .withString("page_from", "chatbox")
                    .navigate(false)
            }

            is BlockEvent.Daily -> {
                val message = aiMessageItem?.message?.takeIf { it.messageId == messageId } ?: return
                val day = event.day
                // Same bind-record condition as renderDailyCard, so the click point fires only for
                // days that could show the record exposure.
                if (day.isRest != true && (day.bindButtonStatus == 1 || day.bindButtonStatus == 2)) {
                    trackCardEvent(ChatTrackPoint.BIND_RECORD_CLICK, day)
                }
                TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                    eventId = 103896
                    eventType = EventType.CLICK
                    page = "chatbox"
                    module = "Chatbox_sig_card_click"
                    putString("plan_id", day.planId)
                    putString("day_id", day.dayId)
                    putString("message_id", message.messageId)
                    putString("reply_message_id", message.replyMessageId)
                })
                FlooRouter.build("sigma://rn/snitch-rn/training-day-detail")
                    .withString("day_id", day.dayId)
                    .withString("plan_id", day.planId)
                    .withString("page_from", "chatbox")
                    .navigate(false)
            }

            is BlockEvent.Keyword -> {
                onKeywordClick?.invoke(event.text)
            }

            is BlockEvent.Summary -> {
                // 训练汇总卡片点击：上报后有 noteId 时跳转笔记详情
                TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                    eventId = 108020
                    pageName = "Chatbox_rn_card_click"
                    eventType = EventType.CLICK
                    putString("component_type", event.componentType)
                    putString("card_id", event.cardId)
                    putString("card_type", event.cardType)
                })
                val noteId = event.noteId
                // Navigation needs a noteId; without one the click is only tracked.
                if (!noteId.isNullOrEmpty()) {
                    FlooRouter.build("sigma://rn/snitch-rn/note-detail?noteId=$noteId&custom_backgroundColor=%230E0E11")
                        .navigate(false)
                }
            }

            is BlockEvent.CheckIn -> {
                // Expired messages do not check in; the card is re-rendered instead, which binds
                // it in its expired form.
                if (isOlderThanOneDay()) {
                    renderDailyCard(event.container, event.item)
                    return
                }
                val item = event.item
                val dayId = item.dailyTrainingCardData?.dayId ?: ""
                // Without a dayId nothing is tracked or sent.
                if (dayId.isEmpty()) {
                    AppLog.logWarn(TAG, "restCard onCheck: empty dayId, skip")
                    return
                }
                trackCardEvent(ChatTrackPoint.REST_CHECK_IN_CLICK, item.dailyTrainingCardData)
                val hiddenQuery = com.lorvodex.v8runtime.utils.MiscUtils.toJsonPair("training_check_in", HiddenQueryParams(dayId = dayId), messageId)
                AppLog.logDebug(TAG, "restCard onCheck: dayId=$dayId referMessageUuid=$messageId")
                // The localized check-in text is the visible message, paired with the hidden query
                // built from the day and this message's ID.
                onSendMessage?.invoke(LanguageManager.getLocalizedString(R.string.aiChat_checkIn), hiddenQuery, "training_goal_select_card", null)
            }

            is BlockEvent.BindRecord -> {
                // Expired messages do not open the picker; the card is re-rendered in its expired
                // form instead.
                if (isOlderThanOneDay()) {
                    renderDailyCard(event.container, event.item)
                    return
                }
                trackCardEvent(ChatTrackPoint.BIND_BUTTON_CLICK)
                FlooRouter.build("sigma://rn/snitch-rn/note-picker")
                    .withInt(1, "maxCount")
                    .withString("title", LanguageManager.getLocalizedString(R.string.aiChat_bindUsageRecord))
                    .withString("source", messageId)
                    .withString("confirmText", LanguageManager.getLocalizedString(R.string.aiChat_bind))
                    .withInt(5, "scene")
                    .withBoolean("background_transparent_v2", true)
                    .withBoolean("needNewRootNavigation", true)
                    .withBoolean("statusbar_transparent", true)
                    .navigate(false)
            }

            is BlockEvent.Dsl -> {
                val data = event.data
                when (event.type) {
                    "card_click" -> {
                        // card_click opens the note named by note_id and has no expiry check.
                        if (data == null) return
                        try {
                            // Event data may arrive as a JSONObject, a JSON string, a Map or any
                            // other object, which goes through Gson; a parse failure is logged and
                            // the click is dropped.
                            val json = when (data) {
                                is JSONObject -> data
                                is String -> JSONObject(data)
                                is Map<*, *> -> JSONObject(data)
                                else -> JSONObject(Gson().toJson(data))
                            }
                            val noteId = json.optString("note_id")
                            if (noteId.isEmpty()) {
                                AppLog.logWarn(TAG, "handleBindNoteCardClick: empty noteId, data=$data")
                            } else {
                                AppLog.logDebug(TAG, "handleBindNoteCardClick: noteId=$noteId")
                                FlooRouter.build("sigma://rn/snitch-rn/note-detail?noteId=$noteId&custom_backgroundColor=%230E0E11")
                                    .navigate(false)
                            }
                        } catch (e: Exception) {
                            AppLog.logError(TAG, "handleBindNoteCardClick parse failed: ${e.message}", e)
                        }
                    }

                    "btn_click" -> {
                        // Expired messages re-render the DSL card, which then carries the expired
                        // data, instead of sending.
                        if (isOlderThanOneDay()) {
                            renderDslCard(event.container, event.item, event.blockIndex)
                            return
                        }
                        if (data == null) return
                        try {
                            val json = when (data) {
                                is JSONObject -> data
                                is String -> JSONObject(data)
                                is Map<*, *> -> JSONObject(data)
                                else -> JSONObject(Gson().toJson(data))
                            }
                            // 1 selects the left button and 2 the right; any other value,
                            // including a missing one read as 0, stops here.
                            val recordedType = json.optInt("recordedType", 0)
                            if (recordedType != 1 && recordedType != 2) {
                                AppLog.logWarn(TAG, "handleBindNoteBtnClick: unknown recordedType=$recordedType data=$data")
                                return
                            }
                            // The visible message is the chosen button's text from the render
                            // data; empty text stops before any tracking or sending.
                            val message = getBindNoteButtonField(event.blockIndex, recordedType, "text")
                            if (message.isEmpty()) {
                                AppLog.logWarn(TAG, "handleBindNoteBtnClick: missing btn text, recordedType=$recordedType")
                                return
                            }
                            val noteId = json.optString("note_id")
                            val dayId = json.optString("day_id")
                            val dslData = blocks.getOrNull(event.blockIndex)?.dslComponentData
                            if (dslData != null && dslData.templateName == "training_plan_bind_note") {
                                val renderData = getRenderData(event.blockIndex) ?: dslData.renderData
                                // The option type comes from the current data, extras first; bad
                                // JSON gives null and the click is tracked without it.
                                val postrunOptionType = runCatching {
                                    getExtraActionType(JSONObject(renderData ?: ""))
                                }.getOrNull()
                                trackCardEvent(
                                    ChatTrackPoint.REST_POSTRUN_CLICK,
                                    dayId = dayId,
                                    postrunOptionType = postrunOptionType,
                                    clickTarget = if (recordedType == 1) "left" else "right",
                                )
                            }
                            // The hidden query carries the note, the day and the chosen side, with
                            // actionType equal to recordedType, plus this message's ID.
                            val hiddenQuery = com.lorvodex.v8runtime.utils.MiscUtils.toJsonPair(
                                "bind_sport_note",
                                HiddenQueryParams(noteId = noteId, dayId = dayId, actionType = recordedType),
                                messageId,
                            )
                            val recordedText = getBindNoteButtonField(event.blockIndex, recordedType, "recordedText")
                            AppLog.logDebug(
                                TAG,
                                "handleBindNoteBtnClick: recordedType=$recordedType actionType=$recordedType message=$message noteId=$noteId dayId=$dayId referMessageUuid=$messageId recordedText=$recordedText"
                            )
                            // 立即在端侧将当前渲染态切换为"已记录"
                            updateBindNoteRecordedType(event.blockIndex, recordedType)
                            // The message is sent even when noteId or dayId is empty, whereas the
                            // note submit callback below needs both.
                            onSendMessage?.invoke(message, hiddenQuery, "training_goal_select_card", null)
                            if (noteId.isNotEmpty() && dayId.isNotEmpty()) {
                                onBindNoteSubmit?.invoke(dayId, noteId, recordedText)
                            }
                        } catch (e: Exception) {
                            AppLog.logError(TAG, "handleBindNoteBtnClick parse failed: ${e.message}", e)
                        }
                    }

                    "training_plan_confirm" -> {
                        if (isOlderThanOneDay()) {
                            renderDslCard(event.container, event.item, event.blockIndex)
                            return
                        }
                        if (data == null) return
                        try {
                            val json = when (data) {
                                is JSONObject -> data
                                is String -> JSONObject(data)
                                is Map<*, *> -> JSONObject(data)
                                else -> JSONObject(Gson().toJson(data))
                            }
                            val displayMessage = json.optString("message")
                            val goalGroupId = json.optString("goalId")
                            // selectedDays is copied as ints; non-numeric entries become 0, and a
                            // missing array gives an empty list.
                            val selectedDays = json.optJSONArray("selectedDays")?.let { arr ->
                                ArrayList<Int>(arr.length()).also { list ->
                                    for (k in 0 until arr.length()) list.add(arr.optInt(k))
                                }
                            } ?: emptyList()
                            // 从 renderData 中提取云侧下发的 callbackType
                            val renderData = blocks.getOrNull(event.blockIndex)?.dslComponentData?.renderData
                            // callbackType comes from the component's original renderData, not the
                            // extras copy; missing or invalid data leaves it "".
                            var callbackType = ""
                            if (renderData != null) {
                                callbackType = try {
                                    JSONObject(renderData).optString("callbackType", "")
                                } catch (e: Exception) {
                                    ""
                                }
                            }
                            // Serialized with Gson as a HiddenQueryPayload holding callbackType
                            // and the goal and day selection.
                            val hiddenQuery = Gson().toJson(
                                HiddenQueryPayload(callbackType, HiddenQueryParams(goalGroupId = goalGroupId, selectedDays = selectedDays))
                            )
                            AppLog.logDebug(TAG, "handleTrainingPlanConfirm: message=$displayMessage, goalGroupId=$goalGroupId, hiddenQuery=$hiddenQuery")
                            if (displayMessage.isBlank()) {
                                AppLog.logWarn(TAG, "handleTrainingPlanConfirm: blank message, skip send. data=$data")
                            } else {
                                onSendMessage?.invoke(displayMessage, hiddenQuery, "training_goal_select_card", null)
                            }
                        } catch (e: Exception) {
                            AppLog.logError(TAG, "handleTrainingPlanConfirm parse failed: ${e.message}", e)
                        }
                    }
                }
            }
        }
    }

    /** 递增渲染版本，并清除当前消息 extras 中残留的重试请求标记 */
    fun refreshRenderVersion() {
        // Runs from the aiMessageItem setter on a message change and from releaseDslViews; an
        // extras entry is rewritten only when setRetryRequesting returns a non-null value.
        renderVersion += 1L
        val extras = aiMessageItem?.extras ?: return
        for (entry in extras.entries) {
            if (TrainingPlanUtils.isRetryRequesting(entry.value)) {
                TrainingPlanUtils.setRetryRequesting(entry.value, false)?.let { entry.setValue(it) }
            }
        }
    }

    /**
     * A token is current only when it matches the version, the messageId, the component's cardId
     * and original renderData, and the very same DSL instance on the container; a release, a
     * message switch or a newly created view makes it stale.
     */
    fun isRenderStateCurrent(token: RenderStateToken, blockIndex: Int): Boolean {
        val block = blocks.getOrNull(blockIndex) ?: return false
        val component = block.dslComponentData ?: return false
        val container = blockEntries.getOrNull(blockIndex)?.contentView as? FrameLayout ?: return false
        val currentVersion = renderVersion
        val currentMessageId = messageId
        val instance = container.getTag(R.id.tag_dsl_instance)
        return token.renderVersion == currentVersion &&
                token.messageId == currentMessageId &&
                token.cardId == component.cardId &&
                token.renderData == component.renderData &&
                token.instance === instance
    }

    /** 消息创建是否已超过 1 天 */
    fun isOlderThanOneDay(): Boolean {
        val t = createTime
        val now = System.currentTimeMillis()
        // False for null, zero, negative or future times; otherwise true from exactly 86,400,000
        // ms after creation, so a message created 25 hours ago is expired and one created 23 hours
        // ago is not.
        return t != null && t > 0 && t <= now && (now - t) >= 86_400_000L
    }

    /** 写回块的 renderData（写入消息 extras） */
    fun saveRenderData(blockIndex: Int, renderData: String) {
        val item = aiMessageItem ?: return
        // The extras map is created on the item when absent; a later write to the same index
        // replaces the earlier value.
        val map = item.extras ?: LinkedHashMap<Int, String>().also { item.extras = it }
        map[blockIndex] = renderData
    }

    /**
     * Switches the retry flag in the card's data and re-renders the existing view without a
     * rebuild; false means nothing changed because the token was stale or the data, the flag
     * update or the view was missing.
     */
    fun tryUpdateDslInPlace(
        blockIndex: Int,
        component: DslComponentData,
        expectedRenderState: RenderStateToken,
        retryRequesting: Boolean,
    ): Boolean {
        if (!isRenderStateCurrent(expectedRenderState, blockIndex)) return false
        val currentRenderData = getRenderData(blockIndex) ?: component.renderData ?: return false
        // A null result from setRetryRequesting stops the update before anything is saved.
        val updatedRenderData = TrainingPlanUtils.setRetryRequesting(currentRenderData, retryRequesting) ?: return false
        val container = blockEntries.getOrNull(blockIndex)?.contentView as? FrameLayout ?: return false
        val sigDslView = container.getTag(R.id.tag_dsl_instance) as? SigDslView ?: return false
        saveRenderData(blockIndex, updatedRenderData)
        // The token is checked again inside the post, since a release or message switch can happen
        // before it runs; the saved extras remain either way.
        sigDslView.post {
            if (isRenderStateCurrent(expectedRenderState, blockIndex)) {
                sigDslView.render(component.copy(renderData = updatedRenderData))
            }
        }
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listed in DslEngineHolder.containers only while attached; removal happens on detach
        // below.
        DslEngineHolder.containers.add(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DslEngineHolder.containers.remove(this)
    }

    fun trackPlanCardShow(candidate: TPlanCandidate, index: Int, cardStyle: String) {
        val message = aiMessageItem?.message?.takeIf { it.messageId == messageId } ?: return
        // Reported once per message and card index until shownCardKeys is cleared by a message
        // change or release.
        if (shownCardKeys.add("${messageId}_$index")) {
            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                eventId = 103905
                eventType = EventType.IMPRESSION
                page = "chatbox"
                module = "Chatbox_sig_card_show"
                putString("plan_id", candidate.planId)
                putString("goal_group_id", candidate.goalGroupId)
                putString("plan_complete", (candidate.status == ProcessState.COMPLETED.value).toString())
                putString("message_id", message.messageId)
                putString("reply_message_id", message.replyMessageId)
                putString("card_index", index.toString())
                putString("card_type", cardStyle)
            })
        }
    }

    /** 释放全部子 View、DSL 实例与回调，供列表项回收时调用 */
    fun release() {
        // releaseDslViews walks blockEntries to reach tagged containers, so it runs before the
        // entries are cleared; afterwards the fields go back to their initial values, while
        // onKeywordClick and keywords stay as set.
        clearPendingExposures()
        releaseDslViews()
        blockEntries.forEach { (it.contentView as? TypingTextView)?.reset() }
        removeAllViews()
        blockEntries.clear()
        shownCardKeys.clear()
        messageId = ""
        createTime = null
        blocks = emptyList()
        // The backing field is set directly, so the setter's version bump is skipped;
        // releaseDslViews has already bumped it.
        messageItem = null
        onSendMessage = null
        onBindNoteSubmit = null
        onCustomAction = null
        onFinished = null
        onPickerRequest = null
    }

    /** 设置图表数据提供者到所有 TypingTextView。 */
    internal fun setChartDataProvider(provider: (String) -> ChartData?) {
        // Reaches only text views that exist now; views created by a later rebuild do not get the
        // provider from this call.
        blockEntries.forEach { (it.contentView as? TypingTextView)?.chartDataProvider = provider }
    }

    /**
     * Watches the questionnaire button only when the state has a non-blank selectedQ2 and
     * confirmed is not true; a missing or non-boolean confirmed counts as not confirmed.
     */
    fun trackQuestionnaireExposure(view: SigDslView, component: DslComponentData, renderData: String) {
        if (component.templateName != "sigma_ob_questionnaire") return
        val state = QuestionnaireHelper.parseState(renderData)
        var shouldExpose = false
        if (state != null) {
            val confirmed = state.get("confirmed")
                ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }
                ?.asBoolean == true
            if (!confirmed) {
                val selected = QuestionnaireHelper.getString(state, "selectedQ2")
                if (selected != null && !selected.isBlank()) {
                    shouldExpose = true
                }
            }
        }
        if (shouldExpose) {
            // Goes through watchQuestionnaireExposure, so a watcher already pending for this card
            // is kept rather than replaced.
            watchQuestionnaireExposure(
                view,
                QuestionnaireTracker.Point.QUESTIONNAIRE_BUTTON_EXPOSE,
                component.cardId,
                QuestionnaireHelper.definitionVersionOf(renderData),
                isVisible = { isViewVisible(view) },
            )
        }
    }

    fun trackBindNoteExposure(view: SigDslView, component: DslComponentData, renderData: String) {
        if (component.templateName != "training_plan_bind_note") return
        val cardId = component.cardId
        if (cardId.isBlank()) return
        // Any pending post-run exposure for this card is cancelled before the state is checked, so
        // a state with showButtons false ends the watch.
        pendingExposures["${ChatTrackPoint.REST_POSTRUN_EXPOSE.pointId}:$cardId"]?.cancel()
        val state = runCatching { JSONObject(renderData) }.getOrNull() ?: return
        if (!state.optBoolean("showButtons")) return
        // 状态中没有按钮信息时，回退到组件原始 renderData
        val buttonSource = if (state.optJSONObject("leftBtn") == null && state.optJSONObject("rightBtn") == null) {
            // Falls back to the component's original data when the state has neither button;
            // unparseable original data keeps the state.
            runCatching { JSONObject(component.renderData ?: "") }.getOrDefault(state)
        } else {
            state
        }
        // day_id is read from the state, and the option type is derived with getExtraActionType
        // from the chosen button source.
        watchExposure(view, ChatTrackPoint.REST_POSTRUN_EXPOSE, cardId, onFirstVisible = {
            trackCardEvent(
                ChatTrackPoint.REST_POSTRUN_EXPOSE,
                dayId = state.optString("day_id"),
                postrunOptionType = getExtraActionType(buttonSource),
            )
        })
    }

    /** 注册曝光监听，同一 key 的旧监听会被取消。 */
    fun watchExposure(
        view: View,
        point: ChatTrackPoint,
        key: String,
        isVisible: () -> Boolean = { isViewVisible(view) },
        onFirstVisible: () -> Unit,
    ) {
        // Keys join the point and the caller key, e.g. the bind-record exposure of day d1 in
        // message m1 uses pointId:m1_daily_d1, so renderDailyCard can cancel it by building the
        // same string.
        val exposureKey = "${point.pointId}:$key"
        pendingExposures[exposureKey]?.cancel()
        val watcher = ExposureWatcher(exposureKey, view, isVisible) { onFirstVisible() }
        pendingExposures[exposureKey] = watcher
        watcher.attach()
    }

    /** Tracks a DSL card's exposure once isVisible first holds; a newer registration of the key replaces the older. */
    fun registerExposure(
        view: View,
        type: ExposureTracker.ExposureType,
        cardId: String,
        cardType: String? = null,
        runMode: String? = null,
        status: String? = null,
        extraId: String? = null,
        isVisible: () -> Boolean,
    ) {
        // Keyed as pointId:cardId; extraId is passed to ExposureTracker by name, and the other
        // optional values pass through as given.
        val exposureKey = "${type.pointId}:$cardId"
        pendingExposures[exposureKey]?.cancel()
        val watcher = ExposureWatcher(exposureKey, view, isVisible) {
            ExposureTracker.track(type, cardId, cardType, runMode, status, extraId = extraId)
        }
        pendingExposures[exposureKey] = watcher
        watcher.attach()
    }

    /**
     * Tracks [exposureChoice] for [cardId] once [checkCanShow] first holds while [container] is
     * drawn. The summary card's expand handler passes the card's type, run mode and status as
     * [messageId], [businessCardId] and [summary]. The key is the one registerExposure uses, so the
     * fold handler's cancel finds it.
     */
    fun scheduleQuestionnaireExposure(
        container: View,
        exposureChoice: ExposureTracker.ExposureType,
        cardId: String,
        messageId: String,
        businessCardId: String,
        summary: String,
        checkCanShow: () -> Boolean,
    ) {
        val exposureKey = "${exposureChoice.pointId}:$cardId"
        pendingExposures[exposureKey]?.cancel()
        val watcher = ExposureWatcher(exposureKey, container, checkCanShow) {
            ExposureTracker.track(exposureChoice, cardId, cardType = messageId, runMode = businessCardId, status = summary)
        }
        pendingExposures[exposureKey] = watcher
        watcher.attach()
    }

    /**
     * Writes recordedType into the block's current data, extras first, and re-renders the card so
     * it shows the recorded state; invalid JSON is logged and changes nothing, and with no DSL
     * view only the extras are updated.
     */
    fun updateBindNoteRecordedType(blockIndex: Int, recordedType: Int) {
        val block = blocks.getOrNull(blockIndex) ?: return
        val dslData = block.dslComponentData ?: return
        val current = getRenderData(blockIndex) ?: dslData.renderData ?: "{}"
        val updated = try {
            JSONObject(current).apply { put("recordedType", recordedType) }.toString()
        } catch (e: Exception) {
            AppLog.logError(TAG, "updateBindNoteRecordedType parse renderData failed: ${e.message}", e)
            return
        }
        saveRenderData(blockIndex, updated)
        val entry = blockEntries.getOrNull(blockIndex) ?: return
        val container = entry.contentView as? FrameLayout ?: return
        val sigDslView = container.getTag(R.id.tag_dsl_instance) as? SigDslView ?: return
        // The render is posted to the view's queue, so it runs after the current event handling
        // returns.
        sigDslView.post { sigDslView.render(dslData.copy(renderData = updated)) }
    }

    companion object {
        private const val TAG = "Sig-RichContentBlock"

        /** RN 组件默认高度（dp） */
        @JvmField
        val componentHeights: Map<String, Int> = mapOf("TrainingSummaryComponent" to 152)

        /**
         * Block types updateBlocks builds views for; any other type keeps an unattached
         * placeholder.
         */
        @JvmField
        val supportedTypes: Set<String> = setOf(
            "text", "training_plan_card", "daily_training_card",
            "dsl_component", "rn_component",
        )

        /** View 已挂载、可见且在屏幕上有可见区域 */
        @JvmStatic
        fun isViewVisible(view: View): Boolean {
            // isShown needs this view and all its ancestors visible and attached; the global rect
            // check then needs some pixels on screen, so a card scrolled fully out of view does
            // not count.
            if (view.isAttachedToWindow && view.isShown) {
                val rect = Rect()
                if (view.getGlobalVisibleRect(rect) && !rect.isEmpty) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun getExtraActionType(json: JSONObject): String? {
            // No left button means no extra option, and a left button alone gives "extra_only".
            // With a right button, its text is matched against two fixed labels, then its
            // recordedText against two more, each pair mapping to "extra_advance" or
            // "extra_makeup"; any other text gives null.
            json.optJSONObject("leftBtn") ?: return null
            val rightBtn = json.optJSONObject("rightBtn") ?: return "extra_only"
            val action = rightBtn.optString("text")
            if (action == "提前跑下次") return "extra_advance"
            if (action == "补打卡上次") return "extra_makeup"
            val recorded = rightBtn.optString("recordedText")
            return when (recorded) {
                "已提前跑" -> "extra_advance"
                "已补打卡" -> "extra_makeup"
                else -> null
            }
        }

        @JvmStatic
        fun showDslFallback(container: FrameLayout, data: DslComponentData, reason: String) {
            // Only the block's container is hidden; its spacer and its entry in blockEntries are
            // left unchanged.
            AppLog.logInfo(TAG, "showDslFallback: template=${data.templateName}, reason=$reason")
            // 单卡渲染失败时收起、不占位
            container.visibility = View.GONE
        }
    }
}
