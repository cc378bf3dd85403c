/*
 * Singleton reflective getter for the appStatusAsync property of CommonConnectState.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.state.CommonConnectState
import kotlin.jvm.internal.PropertyReference1Impl

object AppStatusAsyncReference : PropertyReference1Impl(
    CommonConnectState::class.java,
    "appStatusAsync",
    "getAppStatusAsync()Lcom/airbnb/mvrx/Async;",
    0,
) {
    /**
     * The cast is unchecked, so a receiver of any other type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as CommonConnectState).appStatusAsync
}
