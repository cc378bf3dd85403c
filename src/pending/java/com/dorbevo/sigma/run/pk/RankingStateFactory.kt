package com.dorbevo.sigma.run.pk

import androidx.fragment.app.Fragment
import app.salvage.SalvageHelper
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import mavericks.ClaimOutcome
import mavericks.FragmentHostContext
import mavericks.RenderStartLog
import kotlin.reflect.KClass

/**
 * Builds the SchoolDailyRankingViewModel with the fragment's activity, Mavericks args and the
 * fragment as host. input must be a ClaimOutcome, and requireActivity throws if the fragment is
 * detached.
 */
class RankingStateFactory(private val fragment: Fragment, private val modelClass: KClass<*>, private val viewModelClass: KClass<*>) :
    Function1<Any, SchoolDailyRankingViewModel> {
    override fun invoke(input: Any): SchoolDailyRankingViewModel {
        val s = input as ClaimOutcome
        return RenderStartLog.get(
            modelClass.java, SchoolDailyRankingState::class.java, FragmentHostContext(
                fragment.requireActivity(), SalvageHelper.getMavericksArgs(fragment), fragment
            ), viewModelClass.java.name, stateFactory = s
        )
    }
}
