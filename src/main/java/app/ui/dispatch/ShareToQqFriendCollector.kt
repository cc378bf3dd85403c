/*
 * Collector for the QQ-friend share flow that discards every emitted value.
 */
package app.ui.dispatch

import kotlinx.coroutines.flow.FlowCollector

object ShareToQqFriendCollector : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {}
}
