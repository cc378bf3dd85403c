/*
 * Chooses its result by the kind given at construction. Kind 0 runs the fragment's latest action
 * through runOnUiThreadSafely and returns Unit. Kind 1 builds a MessageListAdapter wired to the
 * fragment's view model and registers one binder for each of the four message item classes. Any
 * other kind returns the face Lottie controller's business state, or an empty string when it is
 * null. The AI message binder receives a kind 2 instance of this same class as its string
 * supplier, so it reads the current business state each time it calls it.
 */
package app.chat.support

import chat.CardMessageItem
import chat.ChatMessageItem
import chat.RecommendItem
import chat.StateMessageItem
import com.dorbevo.sigma.chat.adapter.MessageListAdapter
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.binder.CardMessageItemBinder
import com.dorbevo.sigma.chat.binder.RecommendMessageBinder
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder
import com.dorbevo.sigma.chat.page.ChatFragment
import app.dispatch4.DispatchFunction

// ChatFragment provider: kind 1 builds the message list adapter, the other kinds run a UI action or read page state.
class ChatFragmentAdapterProvider(
    private val kind: Int,
    private val fragment: ChatFragment
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            fragment.runOnUiThreadSafely { fragment.applyLatestAction() }
            Unit
        }
        1 -> {
            // Render tracking is left to the view model: the adapter asks isMessageRenderComplete
            // whether to track a message and reports back through consumeMessageRenderComplete.
            MessageListAdapter(
                shouldTrackMessage = fragment.viewModel::isMessageRenderComplete,
                onMessageTracked = fragment.viewModel::consumeMessageRenderComplete
            ).apply {
                // StateMessageItem is drawn by the user-message binder; its events go to the
                // fragment's ItemEvent handler (DispatchFunction case 8).
                registerBinder(StateMessageItem::class, UserMessageItemBinder { itemEvent ->
                    DispatchFunction(fragment, 8).invoke(itemEvent)
                })
                // The casts give each helper the exact function type the binder takes: a
                // no-argument String supplier, and a four-argument context action returning
                // Boolean.
                registerBinder(ChatMessageItem::class, AiMessageItemBinder(
                    fragment.viewModel.conversationRegistry,
                    fragment.faceLottieController,
                    ChatFragmentEventHandler(1, fragment),
                    (ChatFragmentAdapterProvider(2, fragment) as () -> String),
                    (ContextActionHandler(fragment, 0) as (String, String, String, (Boolean) -> Unit) -> Boolean)
                ))
                // Recommendation events and the end of the insertion animation are both passed
                // back to the fragment through method references.
                registerBinder(RecommendItem::class, RecommendMessageBinder(
                    fragment::handlerRecommendMessageEvent,
                    fragment::consumeRecommendInsertionAnimation
                ))
                registerBinder(CardMessageItem::class, CardMessageItemBinder())
            }
        }
        else -> fragment.faceLottieController.businessState.orEmpty()
    }
}
