/*
 * Reads UserSchoolState's schoolInfo, a SchoolInfo, as a one-argument property reference; get
 * casts its receiver first, so other types throw ClassCastException.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import kotlin.jvm.internal.PropertyReference1Impl

object UserSchoolInfoProperty : PropertyReference1Impl(
    UserSchoolState::class.java,
    "schoolInfo",
    "getSchoolInfo()Lcom/dorbevo/sigma/run/rungame/repo/SchoolInfo;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UserSchoolState).schoolInfo
    }
}
