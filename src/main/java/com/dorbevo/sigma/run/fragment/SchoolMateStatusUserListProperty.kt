/*
 * Exposes a SchoolMateStatusState's schoolUserList through one stateless getter.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState

object SchoolMateStatusUserListProperty {
    fun get(receiver: SchoolMateStatusState) = receiver.schoolUserList
}
