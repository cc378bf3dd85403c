/*
 * Supplies the delegate behind PKRankEndFragment's schoolCalendarViewModel property. When Kotlin
 * binds the `by` property, provideDelegate asks Mavericks' global viewModelDelegateFactory for a
 * lazy SchoolCalendarViewModel of SchoolCalendarState and hands it the given state factory.
 */
package com.dorbevo.sigma.run.pk

import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import kotlin.reflect.KProperty
import kotlin.reflect.KClass

@Suppress("unused")
@OptIn(InternalMavericksApi::class)
class CalendarViewModelProvider(private val modelClass: KClass<*>, private val stateFactory: Function1<Any, SchoolCalendarViewModel>, private val viewModelClass: KClass<*>) :
    MavericksDelegateProvider<PKRankEndFragment, SchoolCalendarViewModel>() {
    /**
     * Runs once when the property is bound. The returned Lazy builds the model only on its first
     * read, through stateFactory, with the name from ViewModelNameSupplierA.
     */
    override operator fun provideDelegate(thisRef: PKRankEndFragment, property: KProperty<*>): Lazy<SchoolCalendarViewModel> {
        val fragment = thisRef
        val k = Mavericks.viewModelDelegateFactory
        return k.createLazyViewModel(
            fragment, property, SchoolCalendarViewModel::class, ViewModelNameSupplierA(viewModelClass), SchoolCalendarState::class, false, stateFactory
        )
    }
}
