/*
 * Reads schoolWinner, a SchoolWinnerInfoVo, from a SchoolWinnerAddressState as a one-argument
 * property reference; get casts first, so a receiver of any other type throws ClassCastException.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.SchoolWinnerAddressState
import kotlin.jvm.internal.PropertyReference1Impl

object SchoolWinnerProperty : PropertyReference1Impl(
    SchoolWinnerAddressState::class.java,
    "schoolWinner",
    "getSchoolWinner()Lcom/dorbevo/sigma/run/bean/vo/SchoolWinnerInfoVo;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SchoolWinnerAddressState).schoolWinner
    }
}
