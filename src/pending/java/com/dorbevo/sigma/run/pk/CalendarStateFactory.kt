package com.dorbevo.sigma.run.pk

import androidx.fragment.app.Fragment
import app.salvage.SalvageHelper
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import mavericks.ClaimOutcome
import mavericks.FragmentHostContext
import mavericks.RenderStartLog
import kotlin.reflect.KClass

/**
 * Builds the SchoolCalendarViewModel with the fragment's activity, Mavericks args and the fragment
 * as host. input must be a ClaimOutcome, and requireActivity throws if the fragment is detached.
 */
class CalendarStateFactory(private val fragment: Fragment, private val modelClass: KClass<*>, private val viewModelClass: KClass<*>) :
    Function1<Any, SchoolCalendarViewModel> {
    override fun invoke(input: Any): SchoolCalendarViewModel {
        val s = input as ClaimOutcome
        return RenderStartLog.get(
            modelClass.java, SchoolCalendarState::class.java, FragmentHostContext(
                fragment.requireActivity(), SalvageHelper.getMavericksArgs(fragment), fragment
            ), viewModelClass.java.name, stateFactory = s
        )
    }
}
