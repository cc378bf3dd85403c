/*
 * Adapts a plain String callback into coroutine work.
 */
package com.dorbevo.sigma.chat.page

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 生命周期 complete 回调：在 ViewModel 作用域内启动处理协程。
 */
internal class LifecycleCompleteHandler(
    private val receiver: ChatViewModel,
) : (String) -> Unit {
    override operator fun invoke(completeTaskId: String) {
        // Each call launches onLifecycleComplete in viewModelScope on the view model's dispatcher
        // and returns immediately, so the work is cancelled when the view model is cleared.
        receiver.viewModelScope.launch(
            receiver.dispatcher
        ) {
            receiver.onLifecycleComplete(completeTaskId)
        }
    }
}
