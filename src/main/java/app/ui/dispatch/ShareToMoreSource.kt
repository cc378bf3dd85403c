/*
 * onStart action that emits nothing, so collection begins straight with the upstream block.
 */
package app.ui.dispatch

import kotlinx.coroutines.flow.FlowCollector

class ShareToMoreSource : suspend (FlowCollector<*>) -> Unit {

  override suspend operator fun invoke(collector: FlowCollector<*>) {}
}
