/*
 * Catch handler that shows the failure's message as a toast and emits nothing, so the QQ-friend
 * flow then completes.
 */
package app.ui.dispatch

import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtils

class ShareToQqFriendErrorHandler : suspend (FlowCollector<*>, Throwable) -> Unit {

  override suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
    ToastUtils.showText(throwable.message)
  }
}
