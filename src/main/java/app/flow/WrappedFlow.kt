package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * The flow that [catch] makes, as a class Java can construct: [upstream]'s failures go to
 * [action], which may emit in their place.
 */
class WrappedFlow<T>(
    upstream: Flow<T>,
    action: suspend FlowCollector<T>.(Throwable) -> Unit,
) : Flow<T> by upstream.catch(action)
