/*
 * Property reference to StepFourState.commitAsync. Its get reads the field directly and throws
 * ClassCastException for any other receiver type.
 */
package app.account.flow

import com.dorbevo.sigma.account.state.StepFourState
import kotlin.jvm.internal.PropertyReference1Impl

object CommitAsyncProperty : PropertyReference1Impl(
    StepFourState::class.java,
    "commitAsync",
    "getCommitAsync()Lcom/airbnb/mvrx/Async;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as StepFourState).commitAsync
    }
}
