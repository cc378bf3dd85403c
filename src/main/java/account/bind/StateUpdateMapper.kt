/*
 * Applies a string to an object chosen by kind. Kind 0 copies OnboardingState with nickName set,
 * and kind 1 copies TrainingPlanState with selectedDate set. Kind 2 returns whether a Pair's first
 * element equals the value. Any other kind puts the value as message_id on the same event builder.
 */
package account.bind

import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import app.tracking.TrackEvent2

class StateUpdateMapper(
    private val value: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> (it as OnboardingState).copy(nickName = value)
            1 -> (it as TrainingPlanState).copy(selectedDate = value)
            2 -> ((it as Pair<*, *>).first == value)
            else -> (it as TrackEvent2.EventBuilder).also { builder -> builder.put("message_id", value) }
        }
    }
}
