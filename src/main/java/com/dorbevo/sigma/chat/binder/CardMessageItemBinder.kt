/*
 * Renders card messages in the chat list and reports their impressions. onCreateViewHolder
 * inflates the report layout into a CardItemViewHolder. A full bind logs a tracking event, emits
 * extra events for certain card types, and fills the title, tag, subtitle, markdown body and
 * rounded image from message.cardMessageContent. onBindViewHolder handles partial updates by
 * walking the changed property keys and refreshing only the timestamp. Whether the timestamp shows
 * depends on item.dirty and a non-null createTime.
 */
package com.dorbevo.sigma.chat.binder

import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.events.TrackerBizTracker
import chat.CardMessageItem
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import com.dorbevo.sigma.chat.databinding.MessageReportLayoutBinding
import app.training.AppUtils
import adapter.ItemBinder
import app.zalnoren.proto.EventType
import app.config4.TimeText
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class CardMessageItemBinder : ItemBinder<CardMessageItem>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseSigMsgViewHolder<CardMessageItem> {
        val inflate = MessageReportLayoutBinding.inflate(inflater, parent, false)
        return CardItemViewHolder(inflate)
    }

    override fun onBindViewHolder(
        holder: BaseSigMsgViewHolder<CardMessageItem>,
        data: CardMessageItem,
        changedProps: Map<String, Any?>
    ) {
        // A holder of another type makes the partial update a no-op.
        val cardHolder = holder as? CardItemViewHolder
        // Only the "timestamp" key has an effect; every other changed key is ignored.
        for (key in changedProps.keys) {
            when (key) {
                "timestamp" -> cardHolder?.bindTimestamp(data)
            }
        }
    }


    /**
     * 卡片消息ViewHolder
     */
    class CardItemViewHolder(
        val binding: MessageReportLayoutBinding
    ) : BaseSigMsgViewHolder<CardMessageItem>(binding.root) {

        companion object {
            val viewType: Int = 0
        }

        override fun renderContent() {
            // 渲染内容在bind()方法中处理
        }

        override fun bind(item: CardMessageItem) {
            super.bind(item)
            val tracker = TrackerFactory.getTracker()
            val trackBuilder = TrackEvent2.EventBuilder()
            trackBuilder.eventId = 92863
            trackBuilder.eventType = EventType.IMPRESSION
            // Captures IMPRESSION so the fragment event below reuses the same event type.
            val event = trackBuilder.eventType
            val message = item.message
            val cardMessage = message.cardMessageContent
            // When cardMessageContent or a field is null, Kotlin's toString on null sends the
            // literal text "null" as the parameter.
            trackBuilder.addParam("content", cardMessage?.link.toString())
            trackBuilder.addParam("type", cardMessage?.type.toString())
            trackBuilder.addParam("track_params", cardMessage?.trackParams.toString())
            tracker.track(trackBuilder)

            // These type checks are independent, so each matching type adds its own event on top
            // of the impression logged above.
            if (cardMessage?.type == "SCHOOL_ACTIVITY"){
                val showEvent = TrackerBizTracker.TrackerBizEvent("sub_key_sig_school_activity_card_show")
                TrackerBizTracker.events.tryEmit(showEvent)
            }
            if (cardMessage?.type == "SCHOOL_LUCKY_GAME"){
                val showEvent = TrackerBizTracker.TrackerBizEvent("sub_key_sig_school_lucky_game_card_show")
                TrackerBizTracker.events.tryEmit(showEvent)
            }
            if (cardMessage?.type == "FRAGMENT_REACH"){
                // The type comparison makes cardMessage non-null here; a missing or non-numeric
                // fragmentId yields 0, so "?fragmentId=42" gives 42 and "?fragmentId=abc" gives 0.
                val queryParameter = Uri.parse(cardMessage.link).getQueryParameter("fragmentId")
                val longPara = queryParameter?.toLongOrNull() ?: 0L
                val fragmentTracker = TrackerFactory.getTracker()
                // A new builder shadows the outer one, so this second event carries its own id,
                // module and page name.
                val trackBuilder = TrackEvent2.EventBuilder()
                trackBuilder.eventId = 100172
                trackBuilder.module = "chatbox"
                trackBuilder.pageName = "Chatbox_sig_fragment_card"
                trackBuilder.eventType = event
                trackBuilder.addLongParam(longPara, "fragment_id")
                fragmentTracker.track(trackBuilder)
            }



            bindTimestamp(item)

            // Null content renders as an empty string rather than leaving the previous card's
            // text.
            binding.tvMarkdown.setContent(cardMessage?.content ?: "")
            // The 14dp corner radius uses system display metrics and is truncated to whole pixels:
            // at density 2.75 it becomes 38.5 and then 38f.
            AppUtils.loadRoundedImage(
                binding.ivReportAvatar,
                cardMessage?.imageUrl,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f,
                    Resources.getSystem().displayMetrics
                ).toInt().toFloat()
            )
            binding.tvReportTitle.text = cardMessage?.title
            binding.tvReportTag.text = cardMessage?.tag?.content
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            cardMessage?.tag?.color?.let {
                binding.tvReportTag.setTextColor(Color.parseColor(it))
            }
            binding.tvReportSubtitle.text = cardMessage?.subtitle
            // Debounced so rapid repeated taps on the card trigger the listener once.
            ClickUtils.applySingleDebouncing(binding.root, ActionClickListener(item, 7))

        }

        /**
         * Shared by the full bind and the "timestamp" partial update, so both show or hide the
         * timestamp the same way.
         */
        fun bindTimestamp(item: CardMessageItem){
            val time = item.message.createTime
            if (item.dirty && time!=null) {
                binding.tvTimestamp.visibility = View.VISIBLE
                binding.tvTimestamp.text = TimeText.formatTimestamp(time)
            } else {
                binding.tvTimestamp.visibility = View.GONE
            }
        }



    }
}
