/*
 * Supplies the delegate behind PKRankEndFragment's rankingViewModel property. provideDelegate asks
 * Mavericks' global viewModelDelegateFactory for a lazy SchoolDailyRankingViewModel of
 * SchoolDailyRankingState, and passes along the given state factory and a name from
 * ViewModelNameSupplierB.
 */
package com.dorbevo.sigma.run.pk

import com.airbnb.mvrx.Mavericks
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksDelegateProvider
import kotlin.reflect.KProperty
import kotlin.reflect.KClass

@Suppress("unused")
@OptIn(InternalMavericksApi::class)
class RankingViewModelProvider(private val modelClass: KClass<*>, private val stateFactory: Function1<Any, SchoolDailyRankingViewModel>, private val viewModelClass: KClass<*>) :
    MavericksDelegateProvider<PKRankEndFragment, SchoolDailyRankingViewModel>() {
    /**
     * Called once when the property is bound. The model is created only on the first read of the
     * returned Lazy, through stateFactory.
     */
    override operator fun provideDelegate(thisRef: PKRankEndFragment, property: KProperty<*>): Lazy<SchoolDailyRankingViewModel> {
        val fragment = thisRef
        val k = Mavericks.viewModelDelegateFactory
        return k.createLazyViewModel(
            fragment, property, SchoolDailyRankingViewModel::class, ViewModelNameSupplierB(viewModelClass), SchoolDailyRankingState::class, false, stateFactory
        )
    }
}
