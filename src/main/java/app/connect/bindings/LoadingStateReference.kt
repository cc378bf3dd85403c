/*
 * Singleton reflective getter for the isLoading flag of SamsungHealthAuthorizationState, whose JVM
 * getter is isLoading()Z.
 */
package app.connect.bindings

import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import kotlin.jvm.internal.PropertyReference1Impl

object LoadingStateReference : PropertyReference1Impl(
    SamsungHealthAuthorizationState::class.java,
    "isLoading",
    "isLoading()Z",
    0,
) {
    /**
     * The cast is unchecked, and the Boolean is returned boxed.
     */
    override fun get(receiver: Any?): Any? = (receiver as SamsungHealthAuthorizationState).isLoading
}
