package com.dorbevo.sigma.run.pk

import androidx.fragment.app.Fragment
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import kotlin.reflect.KClass

/**
 * Builds the SchoolCalendarViewModel with the fragment's activity, Mavericks args and the fragment
 * as host. input must be a MavericksStateFactory, and requireActivity throws if the fragment is detached.
 */
@OptIn(InternalMavericksApi::class)
class CalendarStateFactory(private val fragment: Fragment, private val modelClass: KClass<*>, private val viewModelClass: KClass<*>) :
    Function1<Any, SchoolCalendarViewModel> {
    override fun invoke(input: Any): SchoolCalendarViewModel {
        @Suppress("UNCHECKED_CAST")
        val s = input as MavericksStateFactory<SchoolCalendarViewModel, SchoolCalendarState>
        @Suppress("UNCHECKED_CAST")
        return MavericksViewModelProvider.get(
            modelClass.java as Class<out SchoolCalendarViewModel>, SchoolCalendarState::class.java, FragmentViewModelContext(
                fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment
            ), viewModelClass.java.name, false, s
        )
    }
}
