/*
 * Property reference to SchoolUserRankState.schoolUserRankAsync, an Async value. get throws
 * ClassCastException for any other receiver type.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import kotlin.jvm.internal.PropertyReference1Impl

object SchoolUserRankAsyncProperty : PropertyReference1Impl(
    SchoolUserRankState::class.java,
    "schoolUserRankAsync",
    "getSchoolUserRankAsync()Lcom/airbnb/mvrx/Async;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SchoolUserRankState).schoolUserRankAsync
}
