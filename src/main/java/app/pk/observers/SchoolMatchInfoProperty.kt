/*
 * Returns schoolMatchInfo from a receiver cast to SchoolMatchState; any other receiver, null
 * included, makes the cast throw.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolMatchState

object SchoolMatchInfoProperty {
    operator fun get(receiver: Any?): Any? {
        val thisRef = receiver as SchoolMatchState
        return thisRef.schoolMatchInfo
    }
}
