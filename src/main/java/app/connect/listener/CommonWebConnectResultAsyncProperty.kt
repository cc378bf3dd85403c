/*
 * Property reference that selects commonWebViwConnectResultAsync from CommonConnectState, typed as
 * an Async of any value.
 */
package app.connect.listener

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.connect.state.CommonConnectState
import kotlin.reflect.KProperty1

val commonWebViwConnectResultAsyncProperty: KProperty1<CommonConnectState, Async<*>> =
    CommonConnectState::commonWebViwConnectResultAsync
