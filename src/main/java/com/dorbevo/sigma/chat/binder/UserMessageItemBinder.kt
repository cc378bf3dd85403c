/*
 * Binds user chat messages to a row layout. onCreateViewHolder builds a ViewHolder whose bind
 * fills in the text, rich content blocks, quoted reference, send state and timestamp.
 * onBindViewHolder handles partial updates by re-running only the parts named in the payload keys.
 * Every user action (row click, retry, selection menu, long press, reference tap) leaves through
 * the single onAction callback given at construction. Each holder remembers its pending
 * delayed-loading runnable and its last layout listener, so a reused view drops the old ones
 * before new ones are added.
 */
package com.dorbevo.sigma.chat.binder

import com.dorbevo.sigma.view.selection.TextSelectionLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import adapter.ItemBinder
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.StringUtils
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import com.dorbevo.sigma.chat.databinding.MessageUserLayoutBinding
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup
import aichat.ContentBlockRenderModel
import chat.StateMessageItem
import app.resources.LanguageManager
import app.log.AppLog
import app.speech2.ActionItem
import app.chart.model.UserMessage
import app.ui.state.ListItem
import app.config4.TimeText

class UserMessageItemBinder(val onAction: (ItemEvent) -> Unit) :
    ItemBinder<StateMessageItem>() {

    override fun onBindViewHolder(
        holder: BaseSigMsgViewHolder<StateMessageItem>,
        newItem: StateMessageItem,
        payloads: Map<String, Any?>
    ) {
        // A holder of another type is skipped silently.
        val typedItem = newItem
        val vh = holder as? ViewHolder ?: return
        // The new item is stored on the holder before any partial update runs.
        vh.item = typedItem

        // Only the keys matter and the values are ignored. Unknown keys do nothing, and an empty
        // map updates nothing beyond the stored item. "clear_selection" does not redraw the text:
        // renderContent just dismisses the popup and ends the selection.
        payloads.forEach { (key, _) ->
            when (key) {
                "state_update" -> vh.updateSendState(typedItem)
                "timestamp" -> vh.updateTimestamp(typedItem)
                "clear_selection" -> vh.renderContent()
            }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseSigMsgViewHolder<StateMessageItem> {
        val binding = MessageUserLayoutBinding.inflate(inflater, parent, false)
        // The tag is set once per created holder rather than on each bind, since the same view is
        // reused across items.
        binding.tvContent.setTag(
            com.ixrara.slytherin.core.R.id.support_text_selection,
            true
        )
        return ViewHolder(binding, onAction)
    }

    class ViewHolder(
        @JvmField val binding: MessageUserLayoutBinding,
        @JvmField val onAction: (ItemEvent) -> Unit
    ) : BaseSigMsgViewHolder<StateMessageItem>(binding.root) {

        /**
         * Holds the delayed show-loading task for a first send, so a later updateSendState can
         * cancel it before it fires.
         */
        private var retryRunnable: Runnable? = null
        /**
         * Holds the listener added by the previous bind so the next bind can remove it; otherwise
         * each rebind of a reused view would stack one more listener.
         */
        private var layoutChangeListener: View.OnLayoutChangeListener? = null
        /**
         * If a first send turns SENT within 300 ms, the spinner never appears, because
         * updateSendState removes the pending runnable.
         */
        private val retryDelayMs = 300L
        /**
         * Created on first access, which may be the dismiss call in renderContent.
         */
        val bubblePopup by lazy {
            ChatMainBubblePopup(binding.root.context)
        }

        override fun bind(item: StateMessageItem) {
            super.bind(item)

            // A click on the whole row, debounced, reports the bound message as ItemClickItem.
            ClickUtils.applySingleDebouncing(itemView) {
                onAction(ItemEvent.ItemClickItem(item.message))
            }

            layoutChangeListener?.let { itemView.removeOnLayoutChangeListener(it) }
            // This listener only logs the item label on each layout pass.
            val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                AppLog.logInfo("Sig-Binder-VM-UserMsg", "onLayoutChange id: ${item.getLabel()}")
            }
            layoutChangeListener = layoutListener
            itemView.addOnLayoutChangeListener(layoutListener)

            // Tapping the text toggles selection instead of firing the row click.
            ClickUtils.applySingleDebouncing(binding.tvContent) {
                binding.selectionLayout.toggleSelection()
            }

            binding.selectionLayout.isEnabled = true
            binding.selectionLayout.setParentScrollBridge(UserMessageActionListener(this, item))
            binding.selectionLayout.listener = UserMessageSelectionListener(this, item)
            val context = itemView.context
            // listOfNotNull drops any entry whose icon drawable fails to load, so the menu can
            // have zero, one or two actions.
            val menus = listOfNotNull(
                ContextCompat.getDrawable(context, R.drawable.ic_copy_20)?.let { icon ->
                    ActionItem(icon, StringUtils.getString(R.string.aiChat_menuCopy)) { selectText, callback -> true }
                },
                ContextCompat.getDrawable(context, R.drawable.ic_sig_face)?.let { icon ->
                    ActionItem(
                        icon,
                        LanguageManager.getLocalizedString(R.string.aiChat_askSig)
                    ) { selectText, _ ->
                        onAction(ItemEvent.ReferMessage(item, selectText))
                        // Returning true reports the ask action as handled after ReferMessage
                        // carries the selected text out.
                        true
                    }
                }
            )
            TextSelectionLayout.setMenus2(binding.selectionLayout, menus)

            // Forwards the holder, item and touch coordinates and returns true every time.
            binding.selectionLayout.onLongPressInterceptor = { x, y ->
                onAction(
                    ItemEvent.TextSelectionLongPressItem(
                        this,
                        item,
                        x,
                        y
                    )
                )
                true
            }
            // Runs before the content is set, which also cancels any delayed loading left by the
            // previous item on this view.
            updateSendState(item)

            val message = item.message
            // A null content leaves the text view empty.
            binding.tvContent.text = message.userMessageContent?.content
            val richDTOs = message.richContentDTO
            val messageId = message.messageId
            val richCount = richDTOs?.size ?: 0
            val richTypes = richDTOs?.map { it.type }
            AppLog.logInfo(
                "Sig-Binder-VM-UserMsg",
                "bindRichContent: msgId=$messageId localId=${message.localId} richContentSize=$richCount types=$richTypes"
            )
            // A null list and an empty list are treated the same way. release drops blocks
            // left on a reused view.
            val hasRichContent = !richDTOs.isNullOrEmpty()
            val richContentBlock = binding.richContentBlock
            if (!hasRichContent) {
                richContentBlock.visibility = View.GONE
                // release is called on every item without rich content, so a reused view carries
                // no old blocks.
                richContentBlock.release()
            } else {
                richContentBlock.visibility = View.VISIBLE
                // Cleared so the block view is not tied to an AI message when it shows user
                // content.
                richContentBlock.aiMessageItem = null
                // Keys are built from the label and position. A label of 42 with two DTOs gives
                // user_42_0 and user_42_1. Every block is marked visible and completed, and a
                // missing text content shows as an empty string.
                val richContentBlockModels = richDTOs.mapIndexed { index, dto ->
                    ContentBlockRenderModel(
                        key = "user_${item.getLabel()}_$index",
                        source = dto,
                        visible = true,
                        displayedText = dto.textContent?.content.orEmpty(),
                        completed = true
                    )
                }
                // Only the message id and the block models are passed; the other six arguments are
                // null.
                richContentBlock.updateBlocks(
                    messageId,
                    null,
                    richContentBlockModels,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            }

            updateTimestamp(item)
            // Reference
            val referMessage = message.referMessage
            // Checked first, so a deleted reference shows the placeholder even if its text is
            // still present.
            val deleted = referMessage?.referenceDeleted == true
            val referText = referMessage?.message
            val referGroup = binding.groupRefer
            val referTextView = binding.referText
            when {
                deleted -> {
                    referGroup.visibility = View.VISIBLE
                    referTextView.text =
                        LanguageManager.getLocalizedString(R.string.aiChat_deletedReference)
                }

                // A reference with null or empty text falls through to the hidden branch.
                referMessage != null && !referText.isNullOrEmpty() -> {
                    referGroup.visibility = View.VISIBLE
                    referTextView.text = referText
                }

                else -> {
                    referGroup.visibility = View.GONE
                    // The text is cleared so a reused view never shows a stale quote when the
                    // group becomes visible again.
                    referTextView.text = ""
                }
            }

            ClickUtils.applySingleDebouncing(referTextView) {
                // With no reference the tap does nothing; otherwise ReferClick fires for both
                // deleted and present references.
                val model = referMessage ?: return@applySingleDebouncing
                val isReferenceMissing = deleted
                onAction(
                    ItemEvent.ReferClick(item)
                )
            }
        }

        override fun renderContent() {
            bubblePopup.dismiss()
            binding.selectionLayout.endSelection()
        }

        /**
         * Asks the owner, through the callback, to clear the selection for this item when the view
         * is recycled.
         */
        override fun onRecycle() {
            onAction(ItemEvent.ClearSelection(item))
        }

        /**
         * The first step always cancels any pending delayed loading. SENT hides all retry UI.
         * SENDING shows the retry area without the button, and the spinner appears at once for a
         * retry but only after the delay for a first send. FAILED shows the retry button, which
         * sends RePush.
         */
        fun updateSendState(item: StateMessageItem) {
            retryRunnable?.let {
                binding.loadingView.removeCallbacks(it)
                retryRunnable = null
            }
            val message = item.message
            val userContent = message.userMessageContent
            // A message with no user content is treated as already sent.
            val newState = userContent?.sendStatus ?: UserMessage.SendStatus.SENT
            // For example, a retryCount of 0 with SENDING hides the spinner and shows it 300 ms
            // later unless another update cancels it first.
            val isRetry = message.retryCount > 0
            when (newState) {
                UserMessage.SendStatus.SENT -> {
                    binding.retryLayout.visibility = View.GONE
                    binding.retryBtn.visibility = View.GONE
                    binding.loadingView.cancelAnimation()
                    binding.loadingView.visibility = View.GONE
                }

                UserMessage.SendStatus.SENDING -> {
                    binding.retryLayout.visibility = View.VISIBLE
                    binding.retryBtn.visibility = View.GONE
                    if (isRetry) {
                        val loadingView = binding.loadingView
                        loadingView.visibility = View.VISIBLE
                        // The animation is posted so that it starts on a later main-thread pass,
                        // after the visibility change.
                        loadingView.post {
                            loadingView.playAnimation()
                        }
                    } else {
                        binding.loadingView.visibility = View.GONE
                        val runnable = Runnable {
                            binding.loadingView.visibility = View.VISIBLE
                            binding.loadingView.playAnimation()
                        }
                        retryRunnable = runnable
                        binding.loadingView.postDelayed(runnable, retryDelayMs)
                    }
                }

                UserMessage.SendStatus.FAILED -> {
                    binding.retryLayout.visibility = View.VISIBLE
                    binding.retryBtn.visibility = View.VISIBLE
                    binding.loadingView.cancelAnimation()
                    binding.loadingView.visibility = View.GONE
                    // The click handler is set again on each FAILED update, so it always resends
                    // the latest item.
                    ClickUtils.applySingleDebouncing(binding.retryBtn) {
                        onAction(ItemEvent.RePush(item))
                    }
                }
            }
            AppLog.logInfo("Sig-Binder-VM-UserMsg", "newState: $newState id: ${item.getLabel()} isRetry: $isRetry")
        }

        fun updateTimestamp(item: StateMessageItem) {
            val createTime = item.message.createTime
            // The timestamp is shown only when the item is dirty and has a create time; otherwise
            // it is hidden.
            if (item.dirty && createTime != null) {
                binding.tvTimestamp.visibility = View.VISIBLE
                binding.tvTimestamp.text = TimeText.formatTimestamp(createTime)
            } else {
                binding.tvTimestamp.visibility = View.GONE
            }
        }

        companion object {
            const val DEFAULT_FLAG = 0
        }
    }
}
