package com.dorbevo.sigma.run.pk

import androidx.fragment.app.Fragment
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import delegates.ViewModelDelegateProvider
import kotlin.reflect.KProperty
import kotlin.reflect.KClass

@Suppress("unused")
class CalendarViewModelProvider(private val modelClass: KClass<*>, private val stateFactory: Function1<Any, SchoolCalendarViewModel>, private val viewModelClass: KClass<*>) :
    ViewModelDelegateProvider<Fragment, SchoolCalendarViewModel>() {
    /**
     * Returns a Lazy backed by stateFactory. That factory calls requireActivity, so the property
     * must be read only while the fragment is attached.
     */
    override operator fun provideDelegate(thisRef: Fragment, property: KProperty<*>): Lazy<SchoolCalendarViewModel> {
        val fragment = thisRef
        val k = com.bellanor.google.protobuf.u_2.e
        ViewModelNameSupplierA(viewModelClass)
        SchoolCalendarState::class

        return k.createLazyViewModel(fragment, stateFactory)
    }
}
