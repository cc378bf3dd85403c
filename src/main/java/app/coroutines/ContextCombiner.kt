/*
 * Folds one element into a context, adding a copyForChild copy for each
 * CopyableThreadContextElement and any other element as is.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement

object ContextCombiner : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(
        context: CoroutineContext,
        element: CoroutineContext.Element
    ): CoroutineContext {
        return if (element is CopyableThreadContextElement<*>) {
            context + element.copyForChild()
        } else {
            context + element
        }
    }
}
