/*
 * Reads commitAsync from a StepFourState passed as Any?, and throws for other types.
 */
package app.lambdas

import com.dorbevo.sigma.account.state.StepFourState

/**
 * Reference to [StepFourState.commitAsync].
 */
object CommitAsyncReference {
    fun get(o: Any?): Any? = (o as StepFourState).commitAsync
}
