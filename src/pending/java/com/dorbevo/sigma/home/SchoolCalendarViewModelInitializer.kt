package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import com.sellafen.slytherin.biz_common.fragment.collection.ClassMappings
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import k1.a1_2
import k1.g0_2
import k1.p
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class SchoolCalendarViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelClass: c90.c_2<*>,
    private val stateClass: c90.c_2<*>,
) : Lambda<Any?>(1), Function1<g0_2, Any?> {
    public override fun invoke(outcome: g0_2): Any? {
        // The state class passed is always SchoolCalendarState, and stateClass supplies just its
        // getName string. requireActivity throws IllegalStateException if the fragment has no
        // activity.
        return a1_2.a(
            ClassMappings.toJavaClass(viewModelClass),
            SchoolCalendarState::class.java,
            p(fragment.requireActivity(), bc.a_2.b(fragment), fragment),
            ClassMappings.toJavaClass(stateClass).getName(),
            false,
            outcome
        )
    }
}
