/*
 * Shows a message with up to five tappable suggestion chips, optionally fading the row in. The
 * binder hands two callbacks to each ViewHolder: onSuggestionClick receives every RecommendEvent
 * (view, click and height change), and suggestionFilter decides whether the row starts hidden.
 * bind rebuilds the chips and sets the hidden start state. attach animates a hidden row to full
 * opacity and rest position, and detach resets it so a recycled row is not left transparent.
 */
package com.dorbevo.sigma.chat.binder

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import chat.RecommendItem
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import com.dorbevo.sigma.chat.databinding.MessageSugViewLayoutBinding
import me.simple.fwtv.FontWeightTextView
import adapter.ItemBinder

/**
 * Binder for RecommendItem
 * Displays a message with suggestion items
 */
class RecommendMessageBinder(
    val onSuggestionClick: (RecommendEvent) -> Unit,
    val suggestionFilter: (RecommendItem) -> Boolean
) : ItemBinder<RecommendItem>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseSigMsgViewHolder<RecommendItem> {
        val binding = MessageSugViewLayoutBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, onSuggestionClick, suggestionFilter)
    }

    class ViewHolder(
        val binding: MessageSugViewLayoutBinding,
        val onClick: (RecommendEvent) -> Unit,
        val visibilityFilter: (RecommendItem) -> Boolean
    ) : BaseSigMsgViewHolder<RecommendItem>(binding.root) {

        var hidden = false

        override fun bind(item: RecommendItem) {
            super.bind(item)
            // Reported on every bind, before any content is rendered.
            onClick(RecommendEvent.RecommendView(item))
            binding.apply {
                textView.text = item.text

                // The holder is recycled, so chips from the previous item are cleared before new
                // ones are added.
                suggestionContainer.removeAllViews()

                root.apply {
                    val inflater = LayoutInflater.from(context)

                    // take(5) runs before null texts are skipped, so five suggestions with one
                    // null text yield four chips.
                    item.suggestions.take(5).forEach { suggestion ->
                        val tv = inflater.inflate(
                            R.layout.item_recommend_suggestion,
                            suggestionContainer,
                            false
                        ) as FontWeightTextView
                        val text = suggestion.text ?: return@forEach
                        tv.text = text
                        tv.setOnClickListener { onClick(RecommendEvent.RecommendClick(text)) }

                        suggestionContainer.addView(tv)
                    }
                    // Cancels any running fade so it cannot overwrite the start values set below.
                    animate().cancel()
                    // A true filter result means hidden: alpha 0 and shifted down by 12dp,
                    // converted and truncated the same way as a whole-pixel value.
                    hidden = visibilityFilter(item)
                    alpha = if (hidden) 0f else 1f
                    translationY = if (hidden) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        Resources.getSystem().displayMetrics
                    ).toInt().toFloat() else 0f
                }
            }
        }

        override fun attach() {
            super.attach()
            // The flag is cleared so a later reattach without a new bind does not animate again.
            if (!hidden) return
            hidden = false
            // Deferred to the next animation frame so the hidden start state is drawn before the
            // fade begins.
            binding.root.postOnAnimation {
                binding.root.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .start()
            }
        }

        /**
         * Restores the fully visible resting state so a recycled or reattached row never stays
         * faded or offset.
         */
        override fun detach() {
            binding.apply {
                root.animate().cancel()
                root.alpha = 1f
                root.translationY = 0f
                hidden = false
                super.detach()
            }
        }

        override fun renderContent() {
            // Content is rendered in bind()
        }

        override fun isBusy(): Boolean = true

        override fun onHeightChanged(ev: Rect, newHeight: Int, maxHeight: Int) {
            // Reports this row's message id together with its new height through the same callback
            // used for clicks.
            val messageId = (item as RecommendItem).messageId
            onClick(RecommendEvent.HeightChange(messageId, newHeight))
        }
    }
}
