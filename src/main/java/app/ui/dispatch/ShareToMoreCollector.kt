/*
 * Collects the share-link flow, casting each value to Boolean and discarding it, so a value of any
 * other type throws.
 */
package app.ui.dispatch

import kotlinx.coroutines.flow.FlowCollector

object ShareToMoreCollector : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    value as Boolean
  }
}
