/*
 * Reads the nullable entry match result out of a user school state; null is passed back as is.
 */
package app.pk.observers

import com.dorbevo.sigma.run.rungame.state.UserSchoolState

internal object EntryMatchResultRef {
    fun get(userSchoolState: UserSchoolState): Boolean? {
        return userSchoolState.entryMatchResult
    }
}
