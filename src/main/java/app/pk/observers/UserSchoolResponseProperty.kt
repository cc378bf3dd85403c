/*
 * Returns userSchoolResponse from a receiver cast to UserSchoolState; any other receiver, null
 * included, makes the cast throw.
 */
package app.pk.observers

import com.dorbevo.sigma.run.rungame.state.UserSchoolState

object UserSchoolResponseProperty {
    operator fun get(receiver: Any?): Any? {
        val thisRef = receiver as UserSchoolState
        return thisRef.userSchoolResponse
    }
}
